/*
 * Validates a DbAccessExpAttribute before it is written. checkData copies every value of the given
 * object into this checker's fields, then tests them in a fixed order and stops at the first
 * broken rule, leaving a numeric code in errCode and a text from Tool4DbMessages in errMess. The
 * first flag picks the rule set: with first false, uniqueid and client must be present; with first
 * true, those are skipped but name, codomain and valuetype must be non-empty. field_list can make
 * further fields required.
 */
package n4e.core.dbaccess;

import java.util.ArrayList;

import n4e.core.database.DbCheck;
import n4e.core.tool.Tool4DbMessages;
import n4e.core.tool.Tool4Number;

/**
 * Holds copies of the attribute's values so the rules below read them through this class's own
 * getters, which do nothing beyond storing and returning the field.
 */
public class DbAccessCheckExpAttribute extends DbCheck{
	/**
	 * Set only when a rule fails: -1000 to -1014 for a broken rule, -1313 when an exception was
	 * caught. Several rules share a code (-1009 is used for name, question, adddata and
	 * description), so only errMess shows which field failed.
	 */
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
	private String name = "";
	private String codomain = "";
	private String  valuetype = "";
	private int initialattribute = 0;
	private String question = "";
	private String adddata = "";
	private String description = "";
	/**
	 * These lists and the system object start empty but are replaced by whatever the checked
	 * object returns, since the setters store the reference they are given.
	 */
	private ArrayList myDbAccessExpCodomain = new ArrayList();
	private ArrayList myDbAccessExpCondition = new ArrayList();
	private ArrayList myDbAccessResultAtt = new ArrayList();
	private DbAccessExpSystem myDbAccessExpSystem = new DbAccessExpSystem();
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
	public void setName(String input) { name = input; }
	public String getName() {	return name; }	
	public void setCodomain(String input) { codomain = input; }
	public String getCodomain() {	return codomain; }	
	public void setValuetype(String input) { valuetype = input; }
	public String getValuetype() {	return valuetype; }	
	public void setInitialattribute(int input) { initialattribute = input; }
	public int getInitialattribute() {	return initialattribute; }	
	public void setQuestion(String input) { question = input; }
	public String getQuestion() {	return question; }	
	public void setAdddata(String input) { adddata = input; }
	public String getAdddata() {	return adddata; }	
	public void setDescription(String input) { description = input; }
	public String getDescription() {	return description; }	
	public void setMyDbAccessExpCodomain(ArrayList input) { myDbAccessExpCodomain = input; }
	public ArrayList getMyDbAccessExpCodomain() {	return myDbAccessExpCodomain; }	
	public void setMyDbAccessExpCondition(ArrayList input) { myDbAccessExpCondition = input; }
	public ArrayList getMyDbAccessExpCondition() {	return myDbAccessExpCondition; }	
	public void setMyDbAccessResultAtt(ArrayList input) { myDbAccessResultAtt = input; }
	public ArrayList getMyDbAccessResultAtt() {	return myDbAccessResultAtt; }	
	public void setMyDbAccessExpSystem(DbAccessExpSystem input) { myDbAccessExpSystem = input; }
	public DbAccessExpSystem getMyDbAccessExpSystem() {	return myDbAccessExpSystem; }	


	/**
	 * The message source is kept for building errMess and is used only when a rule fails.
	 */
	public DbAccessCheckExpAttribute(Tool4DbMessages pt4m){
		t4m = pt4m;
	}

	/**
	 * Shortcut for the usual case with first false, so uniqueid and client are required.
	 */
	public boolean checkData(DbAccessExpAttribute dbaccessclass, String field_list){
		return this.checkData(dbaccessclass,false,field_list);
	}
	/**
	 * Returns true when every rule passes. field_list must be comma-delimited with a comma before
	 * and after each name, for example ",name,codomain,": the test looks for ",name,", so a list
	 * written "name,codomain" would not require name. A null dbaccessclass fails in the copy step,
	 * outside the try, and the exception reaches the caller.
	 */
	public boolean checkData(DbAccessExpAttribute dbaccessclass, boolean first,String field_list){
		this.setUniqueid(dbaccessclass.getUniqueid());
		this.setVersion(dbaccessclass.getVersion());
		this.setCreated(dbaccessclass.getCreated());
		this.setCreator(dbaccessclass.getCreator());
		this.setChanged(dbaccessclass.getChanged());
		this.setChangedfrom(dbaccessclass.getChangedfrom());
		this.setInuse(dbaccessclass.getInuse());
		this.setClient(dbaccessclass.getClient());
		hasdata = true;
		this.setName(dbaccessclass.getName());
		this.setCodomain(dbaccessclass.getCodomain());
		this.setValuetype(dbaccessclass.getValuetype());
		this.setInitialattribute(dbaccessclass.getInitialattribute());
		this.setQuestion(dbaccessclass.getQuestion());
		this.setAdddata(dbaccessclass.getAdddata());
		this.setDescription(dbaccessclass.getDescription());
		// Only references are stored here; the related lists and system object are carried along,
		// but no rule checks them.
		this.setMyDbAccessExpCodomain(dbaccessclass.getMyDbAccessExpCodomain());
		this.setMyDbAccessExpCondition(dbaccessclass.getMyDbAccessExpCondition());
		this.setMyDbAccessResultAtt(dbaccessclass.getMyDbAccessResultAtt());
		this.setMyDbAccessExpSystem(dbaccessclass.getMyDbAccessExpSystem());
		// Rules run top to bottom and each returns on failure, so reordering them changes which
		// error is reported when several fields are bad.
		try{
			// Without first, the record must already carry a key: uniqueid and client must be
			// non-null, non-empty and at most 35 characters. A 36-character uniqueid gives -1001.
			if (!first){
				if (this.getUniqueid() == null || (this.getUniqueid() != null && this.getUniqueid().length() == 0)) {errCode = -1000;errMess = t4m.getMessage("msg0009", null);return false;}
				if (this.getUniqueid() != null && this.getUniqueid().length() > 35) {errCode = -1001;errMess = t4m.getMessage("msg0010", null);return false;}
				if (this.getClient() == null || (this.getClient() != null && this.getClient().length() == 0)) {errCode = -1002;errMess = t4m.getMessage("msg0011", null);return false;}
				if (this.getClient() != null && this.getClient().length() > 35) {errCode = -1003;errMess = t4m.getMessage("msg0012", null);return false;}
			}
			// Audit names are limited only in length; null or empty passes.
			if (this.getCreator() != null && this.getCreator().length() > 35) {errCode = -1005;errMess = t4m.getMessage("msg0013", null);return false;}
			if (this.getChangedfrom() != null && this.getChangedfrom().length() > 35) {errCode = -1006;errMess = t4m.getMessage("msg0014", null);return false;}
			// With first true, an empty name is reported here with -1007, before the field_list
			// test would give -1008. The message gets the field's label from getDefData.
			if (first && (this.getName() == null || (this.getName() != null && this.getName().length() == 0))) {errCode = -1007;errMess = t4m.getMessage("msg0116",dbaccessclass.getDefData("name","label"));return false;}
			// When field_list asks for name, an empty name fails with -1008 even if first is
			// false.
			if (field_list.indexOf(",name,") != -1) {
				if (this.getName() == null || (this.getName() != null && this.getName().length() == 0)) {errCode = -1008;errMess = t4m.getMessage("msg0116",dbaccessclass.getDefData("name","label"));return false;}
			}
			// The length limit applies in both modes. The message parameter is the label, a "|"
			// and the limit, so a 31-character name gives the label followed by "|30".
			if (this.getName() != null && this.getName().length() > 30) {errCode = -1009;errMess = t4m.getMessage("msg0117",dbaccessclass.getDefData("name","label")+"|"+30);return false;}
			if (first && (this.getCodomain() == null || (this.getCodomain() != null && this.getCodomain().length() == 0))) {errCode = -1012;errMess = t4m.getMessage("msg0116",dbaccessclass.getDefData("codomain","label"));return false;}
			if (field_list.indexOf(",codomain,") != -1) {
				// Here the literal "n4eempty" also counts as empty, unlike the first-mode check
				// above, which accepts it.
				if (this.getCodomain() == null || (this.getCodomain() != null && this.getCodomain().length() == 0) || (this.getCodomain() != null && this.getCodomain().equals("n4eempty"))) {errCode = -1013;errMess = t4m.getMessage("msg0116",dbaccessclass.getDefData("codomain","label"));return false;}
			}
			if (this.getCodomain() != null && this.getCodomain().length() > 35) {errCode = -1014;errMess = t4m.getMessage("msg0117",dbaccessclass.getDefData("codomain","label")+"|"+35);return false;}
			// valuetype repeats the codomain rules and codes -1012, -1013 and -1014 with its own
			// label and a limit of 35.
			if (first && (this.getValuetype() == null || (this.getValuetype() != null && this.getValuetype().length() == 0))) {errCode = -1012;errMess = t4m.getMessage("msg0116",dbaccessclass.getDefData("valuetype","label"));return false;}
			if (field_list.indexOf(",valuetype,") != -1) {
				if (this.getValuetype() == null || (this.getValuetype() != null && this.getValuetype().length() == 0) || (this.getValuetype() != null && this.getValuetype().equals("n4eempty"))) {errCode = -1013;errMess = t4m.getMessage("msg0116",dbaccessclass.getDefData("valuetype","label"));return false;}
			}
			if (this.getValuetype() != null && this.getValuetype().length() > 35) {errCode = -1014;errMess = t4m.getMessage("msg0117",dbaccessclass.getDefData("valuetype","label")+"|"+35);return false;}
			// The free-text fields have no required check, only limits of 300, 300 and 500
			// characters, all reported as -1009.
			if (this.getQuestion() != null && this.getQuestion().length() > 300) {errCode = -1009;errMess = t4m.getMessage("msg0117",dbaccessclass.getDefData("question","label")+"|"+300);return false;}
			if (this.getAdddata() != null && this.getAdddata().length() > 300) {errCode = -1009;errMess = t4m.getMessage("msg0117",dbaccessclass.getDefData("adddata","label")+"|"+300);return false;}
			if (this.getDescription() != null && this.getDescription().length() > 500) {errCode = -1009;errMess = t4m.getMessage("msg0117",dbaccessclass.getDefData("description","label")+"|"+500);return false;}
		}catch(Exception e){
			// Any runtime error in the rules, for example a null field_list, ends here: the text
			// goes to standard error, errCode becomes -1313 and errMess takes the exception
			// message, which may be null.
			System.err.println(e.getMessage());
			errCode=-1313;
			errMess=e.getMessage();
			return false;
		}
		// Reached only when no rule returned; errCode and errMess keep any values from an earlier
		// failed call.
		return true;
	}
}
