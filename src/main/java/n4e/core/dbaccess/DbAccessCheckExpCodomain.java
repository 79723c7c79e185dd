/*
 * Validates a DbAccessExpCodomain, which holds one value and a reference to a
 * DbAccessExpAttribute. checkData copies the fields in, then applies the key checks, the
 * audit-name length checks and the rules for value. The first flag drops the uniqueid and client
 * checks and makes value required; field_list can also make value required.
 */
package n4e.core.dbaccess;

import n4e.core.database.DbCheck;
import n4e.core.tool.Tool4DbMessages;
import n4e.core.tool.Tool4Number;

/**
 * Validates a DbAccessExpCodomain. Values are copied in and checked in order, and the
 * first failing rule sets errCode and errMess and returns false. Neither is reset on success.
 */
public class DbAccessCheckExpCodomain extends DbCheck{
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
	private String value = "";
	/**
	 * Replaced during checkData by the attribute reference of the checked object; no rule looks at
	 * it.
	 */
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
	public void setValue(String input) { value = input; }
	public String getValue() {	return value; }	
	public void setMyDbAccessExpAttribute(DbAccessExpAttribute input) { myDbAccessExpAttribute = input; }
	public DbAccessExpAttribute getMyDbAccessExpAttribute() {	return myDbAccessExpAttribute; }	


	/**
	 * Stores the message source used to fill errMess on failure.
	 */
	public DbAccessCheckExpCodomain(Tool4DbMessages pt4m){
		t4m = pt4m;
	}

	/**
	 * Calls the full check with first false, so uniqueid and client are required.
	 */
	public boolean checkData(DbAccessExpCodomain dbaccessclass, String field_list){
		return this.checkData(dbaccessclass,false,field_list);
	}
	/**
	 * field_list is searched for ",value,", so each name needs a comma on both sides. A null list
	 * or a failing message lookup is caught and gives -1313; a null dbaccessclass throws before
	 * the try.
	 */
	public boolean checkData(DbAccessExpCodomain dbaccessclass, boolean first,String field_list){
		this.setUniqueid(dbaccessclass.getUniqueid());
		this.setVersion(dbaccessclass.getVersion());
		this.setCreated(dbaccessclass.getCreated());
		this.setCreator(dbaccessclass.getCreator());
		this.setChanged(dbaccessclass.getChanged());
		this.setChangedfrom(dbaccessclass.getChangedfrom());
		this.setInuse(dbaccessclass.getInuse());
		this.setClient(dbaccessclass.getClient());
		hasdata = true;
		this.setValue(dbaccessclass.getValue());
		this.setMyDbAccessExpAttribute(dbaccessclass.getMyDbAccessExpAttribute());
		try{
			// Existing records need uniqueid and client, each non-empty and at most 35 characters.
			if (!first){
				if (this.getUniqueid() == null || (this.getUniqueid() != null && this.getUniqueid().length() == 0)) {errCode = -1000;errMess = t4m.getMessage("msg0009", null);return false;}
				if (this.getUniqueid() != null && this.getUniqueid().length() > 35) {errCode = -1001;errMess = t4m.getMessage("msg0010", null);return false;}
				if (this.getClient() == null || (this.getClient() != null && this.getClient().length() == 0)) {errCode = -1002;errMess = t4m.getMessage("msg0011", null);return false;}
				if (this.getClient() != null && this.getClient().length() > 35) {errCode = -1003;errMess = t4m.getMessage("msg0012", null);return false;}
			}
			if (this.getCreator() != null && this.getCreator().length() > 35) {errCode = -1005;errMess = t4m.getMessage("msg0013", null);return false;}
			if (this.getChangedfrom() != null && this.getChangedfrom().length() > 35) {errCode = -1006;errMess = t4m.getMessage("msg0014", null);return false;}
			// In first mode an empty value fails here with -1007, before the field_list test would
			// give -1008.
			if (first && (this.getValue() == null || (this.getValue() != null && this.getValue().length() == 0))) {errCode = -1007;errMess = t4m.getMessage("msg0116",dbaccessclass.getDefData("value","label"));return false;}
			// No "n4eempty" sentinel is checked for value, so that literal passes as a real value.
			if (field_list.indexOf(",value,") != -1) {
				if (this.getValue() == null || (this.getValue() != null && this.getValue().length() == 0)) {errCode = -1008;errMess = t4m.getMessage("msg0116",dbaccessclass.getDefData("value","label"));return false;}
			}
			// Up to 50 characters pass in both modes; 51 gives -1009 with the label and "|50" as
			// the message parameter.
			if (this.getValue() != null && this.getValue().length() > 50) {errCode = -1009;errMess = t4m.getMessage("msg0117",dbaccessclass.getDefData("value","label")+"|"+50);return false;}
		}catch(Exception e){
			// errMess takes the exception message, which may be null.
			System.err.println(e.getMessage());
			errCode=-1313;
			errMess=e.getMessage();
			return false;
		}
		return true;
	}
}
