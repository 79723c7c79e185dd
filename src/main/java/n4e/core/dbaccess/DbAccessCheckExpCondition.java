/*
 * Validates a DbAccessExpCondition, which holds condition, operator and operand texts plus
 * references to a DbAccessExpRule and a DbAccessExpAttribute. checkData copies every field in,
 * then checks the key fields (skipped when first is true), the audit names and the three texts in
 * that order. It returns false at the first broken rule with errCode and errMess set. condition
 * and operator treat "n4eempty" as empty when field_list names them, while operand has no such
 * sentinel, and sort is copied but never checked.
 */
package n4e.core.dbaccess;

import n4e.core.database.DbCheck;
import n4e.core.tool.Tool4DbMessages;
import n4e.core.tool.Tool4Number;

/**
 * Fields mirror the checked object. errCode and errMess are public and stay set until the next
 * failure overwrites them.
 */
public class DbAccessCheckExpCondition extends DbCheck{
	public int errCode = 0;
	public String errMess = "";
	private boolean hasdata = false;
	private Tool4Number t4n = new Tool4Number();
	private Tool4DbMessages t4m = null;
	private String uniqueid = "";
	private long version = 0;
	private java.util.Date created = null;
	private String creator = "";
	private java.util.Date changed = null;
	private String changedfrom = "";
	private int inuse = 0;
	private String client = "";
	/**
	 * Copied with the rest, but no rule limits its value.
	 */
	private long sort = 0;
	private String condition = "";
	private String operator = "";
	private String operand = "";
	private DbAccessExpRule myDbAccessExpRule = new DbAccessExpRule();
	private DbAccessExpAttribute myDbAccessExpAttribute = new DbAccessExpAttribute();
	public void setUniqueid(String input) { uniqueid = input; }
	public String getUniqueid() {	return uniqueid; }	
	public void setVersion(long input) { version = input; }
	public long getVersion() {	return version; }	
	public void setCreated(java.util.Date input) { created = input; }
	public java.util.Date getCreated() {	return created; }	
	public void setCreator(String input) { creator = input; }
	public String getCreator() {	return creator; }	
	public void setChanged(java.util.Date input) { changed = input; }
	public java.util.Date getChanged() {	return changed; }	
	public void setChangedfrom(String input) { changedfrom = input; }
	public String getChangedfrom() {	return changedfrom; }	
	public void setInuse(int input) { inuse = input; }
	public int getInuse() {	return inuse; }	
	public void setClient(String input) { client = input; }
	public String getClient() {	return client; }	
	public void setSort(long input) { sort = input; }
	public long getSort() {	return sort; }	
	public void setCondition(String input) { condition = input; }
	public String getCondition() {	return condition; }	
	public void setOperator(String input) { operator = input; }
	public String getOperator() {	return operator; }	
	public void setOperand(String input) { operand = input; }
	public String getOperand() {	return operand; }	
	public void setMyDbAccessExpRule(DbAccessExpRule input) { myDbAccessExpRule = input; }
	public DbAccessExpRule getMyDbAccessExpRule() {	return myDbAccessExpRule; }	
	public void setMyDbAccessExpAttribute(DbAccessExpAttribute input) { myDbAccessExpAttribute = input; }
	public DbAccessExpAttribute getMyDbAccessExpAttribute() {	return myDbAccessExpAttribute; }	


	/**
	 * The message source is needed only when a rule fails.
	 */
	public DbAccessCheckExpCondition(Tool4DbMessages pt4m){
		t4m = pt4m;
	}

	/**
	 * Same as the full check with first false.
	 */
	public boolean checkData(DbAccessExpCondition dbaccessclass, String field_list){
		return this.checkData(dbaccessclass,false,field_list);
	}
	/**
	 * field_list must wrap each name in commas, for example ",operator,operand,", which makes
	 * operator and operand required. Returns true only when every rule passes.
	 */
	public boolean checkData(DbAccessExpCondition dbaccessclass, boolean first,String field_list){
		this.setUniqueid(dbaccessclass.getUniqueid());
		this.setVersion(dbaccessclass.getVersion());
		this.setCreated(dbaccessclass.getCreated());
		this.setCreator(dbaccessclass.getCreator());
		this.setChanged(dbaccessclass.getChanged());
		this.setChangedfrom(dbaccessclass.getChangedfrom());
		this.setInuse(dbaccessclass.getInuse());
		this.setClient(dbaccessclass.getClient());
		hasdata = true;
		this.setSort(dbaccessclass.getSort());
		this.setCondition(dbaccessclass.getCondition());
		this.setOperator(dbaccessclass.getOperator());
		this.setOperand(dbaccessclass.getOperand());
		// References are stored only; no rule checks the linked rule or attribute.
		this.setMyDbAccessExpRule(dbaccessclass.getMyDbAccessExpRule());
		this.setMyDbAccessExpAttribute(dbaccessclass.getMyDbAccessExpAttribute());
		try{
			// uniqueid and client must be non-empty and at most 35 characters, with codes -1000 to
			// -1003.
			if (!first){
				if (this.getUniqueid() == null || (this.getUniqueid() != null && this.getUniqueid().length() == 0)) {errCode = -1000;errMess = t4m.getMessage("msg0009", null);return false;}
				if (this.getUniqueid() != null && this.getUniqueid().length() > 35) {errCode = -1001;errMess = t4m.getMessage("msg0010", null);return false;}
				if (this.getClient() == null || (this.getClient() != null && this.getClient().length() == 0)) {errCode = -1002;errMess = t4m.getMessage("msg0011", null);return false;}
				if (this.getClient() != null && this.getClient().length() > 35) {errCode = -1003;errMess = t4m.getMessage("msg0012", null);return false;}
			}
			if (this.getCreator() != null && this.getCreator().length() > 35) {errCode = -1005;errMess = t4m.getMessage("msg0013", null);return false;}
			if (this.getChangedfrom() != null && this.getChangedfrom().length() > 35) {errCode = -1006;errMess = t4m.getMessage("msg0014", null);return false;}
			// condition and operator share the codes -1012, -1013 and -1014, so only errMess,
			// which carries the label, shows which one failed.
			if (first && (this.getCondition() == null || (this.getCondition() != null && this.getCondition().length() == 0))) {errCode = -1012;errMess = t4m.getMessage("msg0116",dbaccessclass.getDefData("condition","label"));return false;}
			if (field_list.indexOf(",condition,") != -1) {
				// "n4eempty" fails here as if empty, but only when field_list names condition; the
				// first-mode check above accepts it.
				if (this.getCondition() == null || (this.getCondition() != null && this.getCondition().length() == 0) || (this.getCondition() != null && this.getCondition().equals("n4eempty"))) {errCode = -1013;errMess = t4m.getMessage("msg0116",dbaccessclass.getDefData("condition","label"));return false;}
			}
			if (this.getCondition() != null && this.getCondition().length() > 35) {errCode = -1014;errMess = t4m.getMessage("msg0117",dbaccessclass.getDefData("condition","label")+"|"+35);return false;}
			// operator gets the same three checks and the same 35-character limit as condition.
			if (first && (this.getOperator() == null || (this.getOperator() != null && this.getOperator().length() == 0))) {errCode = -1012;errMess = t4m.getMessage("msg0116",dbaccessclass.getDefData("operator","label"));return false;}
			if (field_list.indexOf(",operator,") != -1) {
				if (this.getOperator() == null || (this.getOperator() != null && this.getOperator().length() == 0) || (this.getOperator() != null && this.getOperator().equals("n4eempty"))) {errCode = -1013;errMess = t4m.getMessage("msg0116",dbaccessclass.getDefData("operator","label"));return false;}
			}
			if (this.getOperator() != null && this.getOperator().length() > 35) {errCode = -1014;errMess = t4m.getMessage("msg0117",dbaccessclass.getDefData("operator","label")+"|"+35);return false;}
			// operand uses -1007, -1008 and -1009 instead: it fails when empty in first mode or
			// when listed, and "n4eempty" counts as a real value.
			if (first && (this.getOperand() == null || (this.getOperand() != null && this.getOperand().length() == 0))) {errCode = -1007;errMess = t4m.getMessage("msg0116",dbaccessclass.getDefData("operand","label"));return false;}
			if (field_list.indexOf(",operand,") != -1) {
				if (this.getOperand() == null || (this.getOperand() != null && this.getOperand().length() == 0)) {errCode = -1008;errMess = t4m.getMessage("msg0116",dbaccessclass.getDefData("operand","label"));return false;}
			}
			// 35 characters pass; 36 give -1009 with the label and "|35".
			if (this.getOperand() != null && this.getOperand().length() > 35) {errCode = -1009;errMess = t4m.getMessage("msg0117",dbaccessclass.getDefData("operand","label")+"|"+35);return false;}
		}catch(Exception e){
			// A null field_list reaches here as a NullPointerException from indexOf; errCode
			// becomes -1313 and errMess the exception text, which may be null.
			System.err.println(e.getMessage());
			errCode=-1313;
			errMess=e.getMessage();
			return false;
		}
		return true;
	}
}
