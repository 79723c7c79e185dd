/*
 * Validates a DbAccessResultAtt before it is stored. The record has no columns of its own here,
 * only system columns and links to a value list, an attribute and a project. checkData copies
 * these into this checker through its setters, then checks only the system columns. It returns
 * false at the first failure, with errCode set to a negative code and errMess to a text from the
 * Tool4DbMessages given to the constructor. The first flag skips the uniqueid and client checks,
 * and exceptions become -1313.
 */
package n4e.core.dbaccess;

import java.util.ArrayList;

import n4e.core.database.DbCheck;
import n4e.core.tool.Tool4DbMessages;
import n4e.core.tool.Tool4Number;

/**
* Validates the data of a DbAccessResultAtt; errors are reported
* through errCode and errMess.
*/
public class DbAccessCheckResultAtt extends DbCheck {
    //BEGIN: Default Block for each checkClass
    public int errCode = 0;
    /**
     * Failure is reported only through these public fields. They are not cleared on success, so a
     * reused checker keeps its last error after a true result.
     */
    public String errMess = "";
    private boolean hasdata = false;
    private Tool4Number t4n = new Tool4Number();
    /**
     * Holds whatever the constructor passed. If it is null, a failing check throws and the result
     * is -1313.
     */
    private Tool4DbMessages t4m = null;
    //END: Default Block for each checkClass
    
    //System Data Fields
    private String uniqueid = "";
    private long version = 0;
    private java.util.Date created = null;
    private String creator = "";
    private java.util.Date changed = null;
    private String changedfrom = "";
    private int inuse = 0;
    private String client = "";
    
    //Data Access Objects
    private ArrayList myDbAccessResultValue = new ArrayList();
    /**
     * The linked objects are replaced by the references returned by dbaccessclass during
     * checkData.
     */
    private DbAccessExpAttribute myDbAccessExpAttribute = new DbAccessExpAttribute();
    private DbAccessProject myDbAccessProject = new DbAccessProject();
    
    public void setUniqueid(String input) {
        uniqueid = input;
    }
    
    public String getUniqueid() {
        return uniqueid;
    }
    
    public void setVersion(long input) {
        version = input;
    }
    
    public long getVersion() {
        return version;
    }
    
    public void setCreated(java.util.Date input) {
        created = input;
    }
    
    public java.util.Date getCreated() {
        return created;
    }
    
    public void setCreator(String input) {
        creator = input;
    }
    
    public String getCreator() {
        return creator;
    }
    
    public void setChanged(java.util.Date input) {
        changed = input;
    }
    
    public java.util.Date getChanged() {
        return changed;
    }
    
    public void setChangedfrom(String input) {
        changedfrom = input;
    }
    
    public String getChangedfrom() {
        return changedfrom;
    }
    
    public void setInuse(int input) {
        inuse = input;
    }
    
    public int getInuse() {
        return inuse;
    }
    
    public void setClient(String input) {
        client = input;
    }
    
    public String getClient() {
        return client;
    }
    
    public void setMyDbAccessResultValue(ArrayList input) {
        myDbAccessResultValue = input;
    }
    
    public ArrayList getMyDbAccessResultValue() {
        return myDbAccessResultValue;
    }
    
    public void setMyDbAccessExpAttribute(DbAccessExpAttribute input) {
        myDbAccessExpAttribute = input;
    }
    
    public DbAccessExpAttribute getMyDbAccessExpAttribute() {
        return myDbAccessExpAttribute;
    }
    
    public void setMyDbAccessProject(DbAccessProject input) {
        myDbAccessProject = input;
    }
    
    public DbAccessProject getMyDbAccessProject() {
        return myDbAccessProject;
    }
    
    /**
    * Constructor expects the Tool4DbMessages used to build error messages
    */
    public DbAccessCheckResultAtt(Tool4DbMessages pt4m) {
        //BEGIN: Default Block for each checkClass
        t4m = pt4m;
        //END: Default Block for each checkClass
    }
    
    /**
    * This method checks the data of dbaccessclass
    * @param DbAccessResultAtt dbaccessclass: object to check
    * @return boolean: true, if data is valid, else false
    */
    public boolean checkData(DbAccessResultAtt dbaccessclass, String field_list) {
        // Checks as a non-first record, so uniqueid and client are required.
        return checkData(dbaccessclass, false, field_list);
    }
    
    public boolean checkData(DbAccessResultAtt dbaccessclass, boolean first, String field_list) {
        //Start Checking :-)
        
        //**************** BEGIN OF SYSTEM COLUMN CHECK ****************
        //Copy system columns from dbaccessclass
        setUniqueid(dbaccessclass.getUniqueid());
        // The copy is outside the try block, so a null dbaccessclass throws to the caller.
        setVersion(dbaccessclass.getVersion());
        setCreated(dbaccessclass.getCreated());
        setCreator(dbaccessclass.getCreator());
        setChanged(dbaccessclass.getChanged());
        setChangedfrom(dbaccessclass.getChangedfrom());
        setInuse(dbaccessclass.getInuse());
        setClient(dbaccessclass.getClient());
        
        // Set before validation, so it stays true even when a check fails.
        hasdata = true;
        
        //**************** END OF SYSTEM COLUMN CHECK ****************
        
        //**************** BEGIN OF DATA OBJECT CHECK ****************
        //Copy data objects from dbaccessclass
        setMyDbAccessResultValue(dbaccessclass.getMyDbAccessResultValue());
        setMyDbAccessExpAttribute(dbaccessclass.getMyDbAccessExpAttribute());
        setMyDbAccessProject(dbaccessclass.getMyDbAccessProject());
        //**************** END OF DATA OBJECT CHECK ****************
        
        try {
            //****************  CUSTOMER CHECK   ****************
            
	        //BEGIN SYSTEM COLUMN
            if(!first) {
	            // Without first, a null or empty uniqueid gives -1000, and checking stops there.
	            if(getUniqueid() == null || (getUniqueid() != null && getUniqueid().length() == 0)) {
	                errCode = -1000;
	                errMess = t4m.getMessage("msg0009", null);
	                return false;
	            }
	            // Over 35 chars gives -1001.
	            if(getUniqueid() != null && getUniqueid().length() > 35) {
	                errCode = -1001;
	                errMess = t4m.getMessage("msg0010", null);
	                return false;
	            }
	             // client must be non-empty (-1002) and at most 35 chars (-1003).
	             if(getClient() == null || (getClient() != null && getClient().length() == 0)) {
	                errCode = -1002;
	                errMess = t4m.getMessage("msg0011", null);
	                return false;
	            }
	            if(getClient() != null && getClient().length() > 35) {
	                errCode = -1003;
	                errMess = t4m.getMessage("msg0012", null);
	                return false;
	            }
            }
	       // creator and changedfrom may be null, but more than 35 chars gives -1005 or -1006 on
	       // every call.
	       if(getCreator() != null && getCreator().length() > 35) {
	            errCode = -1005;
	            errMess = t4m.getMessage("msg0013", null);
	            return false;
	        }
	       if(getChangedfrom() != null && getChangedfrom().length() > 35) {
	            errCode = -1006;
	            errMess = t4m.getMessage("msg0014", null);
	            return false;
	        }
	        //END SYSTEM COLUMN
            
        } catch (Exception e) {
            // An exception from the message lookup is printed to standard error and reported as
            // -1313, with its message as errMess.
            System.err.println(e.getMessage());
            errCode = -1313;
            errMess = e.getMessage();
            return false;
        }
        
        //Everything OK, return true
        return true;
    }
}
