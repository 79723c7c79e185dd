/*
 * Validates a DbAccessExpSystem before it is stored. checkData copies the record's system columns,
 * name, description and both linked lists into this checker through its setters, then runs ordered
 * checks on the copies and returns false at the first failure. On failure, errCode is set to a
 * negative code and errMess to a text from the Tool4DbMessages given to the constructor. The first
 * flag swaps the uniqueid and client checks for a required name. field_list can also demand a name
 * when it contains ",name,". Exceptions inside the checks become code -1313.
 */
package n4e.core.dbaccess;

import java.util.ArrayList;

import n4e.core.database.DbCheck;
import n4e.core.tool.Tool4DbMessages;
import n4e.core.tool.Tool4Number;

/**
* Validates the data of a DbAccessExpSystem; errors are reported
* through errCode and errMess.
*/
public class DbAccessCheckExpSystem extends DbCheck {
    //BEGIN: Default Block for each checkClass
    public int errCode = 0;
    /**
     * errCode and errMess are set only when a check fails; a true result leaves any earlier error
     * in place, so read them immediately after a false return.
     */
    public String errMess = "";
    private boolean hasdata = false;
    private Tool4Number t4n = new Tool4Number();
    /**
     * Holds whatever the constructor passed. A null value makes the first failing check throw, and
     * that failure is reported as -1313.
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
    
    //Table Fields
    private String name = "";
    private String description = "";
    
    //Data Access Objects
    private ArrayList myDbAccessExpRule = new ArrayList();
    /**
     * Both lists are overwritten with the references returned by dbaccessclass during checkData.
     */
    private ArrayList myDbAccessExpAttribute = new ArrayList();
    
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
    
    public void setName(String input) {
        name = input;
    }
    
    public String getName() {
        return name;
    }
    
    public void setDescription(String input) {
        description = input;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setMyDbAccessExpRule(ArrayList input) {
        myDbAccessExpRule = input;
    }
    
    public ArrayList getMyDbAccessExpRule() {
        return myDbAccessExpRule;
    }
    
    public void setMyDbAccessExpAttribute(ArrayList input) {
        myDbAccessExpAttribute = input;
    }
    
    public ArrayList getMyDbAccessExpAttribute() {
        return myDbAccessExpAttribute;
    }
    
    /**
    * Constructor expects the Tool4DbMessages used to build error messages
    */
    public DbAccessCheckExpSystem(Tool4DbMessages pt4m) {
        //BEGIN: Default Block for each checkClass
        t4m = pt4m;
        //END: Default Block for each checkClass
    }
    
    /**
    * This method checks the data of dbaccessclass
    * @param DbAccessExpSystem dbaccessclass: object to check
    * @return boolean: true, if data is valid, else false
    */
    public boolean checkData(DbAccessExpSystem dbaccessclass, String field_list) {
        // Calls the full form with first set to false, so uniqueid and client are required and
        // name is checked only through field_list.
        return checkData(dbaccessclass, false, field_list);
    }
    
    public boolean checkData(DbAccessExpSystem dbaccessclass, boolean first, String field_list) {
        //Start Checking :-)
        
        //**************** BEGIN OF SYSTEM COLUMN CHECK ****************
        //Copy system columns from dbaccessclass
        setUniqueid(dbaccessclass.getUniqueid());
        // The copy happens before the try block, so a null dbaccessclass throws to the caller
        // instead of producing -1313.
        setVersion(dbaccessclass.getVersion());
        setCreated(dbaccessclass.getCreated());
        setCreator(dbaccessclass.getCreator());
        setChanged(dbaccessclass.getChanged());
        setChangedfrom(dbaccessclass.getChangedfrom());
        setInuse(dbaccessclass.getInuse());
        setClient(dbaccessclass.getClient());
        
        // Becomes true as soon as values are copied, before validation, so it does not mean the
        // data passed.
        hasdata = true;
        
        //**************** END OF SYSTEM COLUMN CHECK ****************
        
		//**************** BEGIN OF DATA COLUMN CHECK ****************
        //Copy data columns from dbaccessclass
        setName(dbaccessclass.getName());
        setDescription(dbaccessclass.getDescription());
        //**************** END OF DATA COLUMN CHECK ****************
        
        //**************** BEGIN OF DATA OBJECT CHECK ****************
        //Copy data objects from dbaccessclass
        setMyDbAccessExpRule(dbaccessclass.getMyDbAccessExpRule());
        setMyDbAccessExpAttribute(dbaccessclass.getMyDbAccessExpAttribute());
        //**************** END OF DATA OBJECT CHECK ****************
        
        try {
            //****************  CUSTOMER CHECK   ****************
            
	        //BEGIN SYSTEM COLUMN
            if(!first) {
	            // For a non-first record, a null or empty uniqueid gives -1000. The order of
	            // checks decides which code is reported when several fields are bad.
	            if(getUniqueid() == null || (getUniqueid() != null && getUniqueid().length() == 0)) {
	                errCode = -1000;
	                errMess = t4m.getMessage("msg0009", null);
	                return false;
	            }
	            // Up to 35 chars pass; 36 gives -1001.
	            if(getUniqueid() != null && getUniqueid().length() > 35) {
	                errCode = -1001;
	                errMess = t4m.getMessage("msg0010", null);
	                return false;
	            }
	             // client must be non-empty (-1002) and at most 35 chars (-1003), like uniqueid.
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
	       // creator and changedfrom may be null; above 35 chars they give -1005 and -1006 whether
	       // or not first is set.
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
            
	        if(first) {
	            // When first is true, the uniqueid and client checks above are skipped, but name
	            // becomes required: null or "" gives -1007.
	            if(getName() == null || (getName() != null && getName().length() == 0)) {
	                errCode = -1007;
	                errMess = t4m.getMessage("msg0116", dbaccessclass.getDefData("name", "label"));
	                return false;
	            }
             }
            
	        // Names in field_list need commas on both sides. ",name,description," makes name
	        // required and gives -1008 when it is empty, while "name,description" does not contain
	        // ",name," and requires nothing. A null field_list throws here and ends as -1313.
	        if(field_list.indexOf(",name,") != -1) {	        
		            if(getName() == null || (getName() != null && getName().length() == 0)) {
		                errCode = -1008;
		                errMess = t4m.getMessage("msg0116", dbaccessclass.getDefData("name", "label"));
		                return false;
		            }
	        }
	       // A name of 31 chars gives -1009. An over-long description below gives the same code,
	       // so only errMess, built from the field's label plus "|30" or "|500", tells which field
	       // failed.
	       if(getName() != null && getName().length() > 30) {
	            errCode = -1009;
	            errMess = t4m.getMessage("msg0117", dbaccessclass.getDefData("name", "label")+"|30");
	            return false;
	        }
            
	       if(getDescription() != null && getDescription().length() > 500) {
	            errCode = -1009;
	            errMess = t4m.getMessage("msg0117", dbaccessclass.getDefData("description", "label")+"|500");
	            return false;
	        }
            

        } catch (Exception e) {
            // Any exception thrown by the checks is printed to standard error and reported as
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
