/*
 * Validates a DbAccessExpRule before it is stored. checkData first copies the record's system
 * columns, rule columns and linked objects into this checker's own fields through its setters,
 * then runs a fixed sequence of checks on those copies and stops at the first failure. A failure
 * sets errCode to a negative code and errMess to a text from the Tool4DbMessages given to the
 * constructor, and returns false. Success returns true without touching either field. The first
 * flag skips the uniqueid and client checks, and any exception raised inside the checks becomes
 * code -1313.
 */
package n4e.core.dbaccess;

import java.util.ArrayList;

import n4e.core.database.DbCheck;
import n4e.core.tool.Tool4DbMessages;
import n4e.core.tool.Tool4Number;

/**
* Validates the data of a DbAccessExpRule; errors are reported
* through errCode and errMess.
*/
public class DbAccessCheckExpRule extends DbCheck {
    //BEGIN: Default Block for each checkClass
    public int errCode = 0;
    /**
     * errCode and errMess are written only on failure, so a caller must read them right after a
     * false result; a reused checker still shows the last error after a later true result.
     */
    public String errMess = "";
    private boolean hasdata = false;
    private Tool4Number t4n = new Tool4Number();
    /**
     * Holds whatever the constructor passed. Every failing check calls it, so if it is null the
     * first failure throws inside the try block and ends on the -1313 path instead of its own
     * code.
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
    private long ruleid = 0;
    private int enabled = 0;
    private String description = "";
    private double priorprob = (double) 0;
    
    //Data Access Objects
    private ArrayList myDbAccessExpCondition = new ArrayList();
    /**
     * During checkData this list and object are replaced by whatever references dbaccessclass
     * returns; these defaults only show before the first call.
     */
    private DbAccessExpSystem myDbAccessExpSystem = new DbAccessExpSystem();
    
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
    
    public void setRuleid(long input) {
        ruleid = input;
    }
    
    public long getRuleid() {
        return ruleid;
    }
    
    public void setEnabled(int input) {
        enabled = input;
    }
    
    public int getEnabled() {
        return enabled;
    }
    
    public void setDescription(String input) {
        description = input;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setPriorprob(double input) {
        priorprob = input;
    }
    
    public double getPriorprob() {
        return priorprob;
    }
    
    public void setMyDbAccessExpCondition(ArrayList input) {
        myDbAccessExpCondition = input;
    }
    
    public ArrayList getMyDbAccessExpCondition() {
        return myDbAccessExpCondition;
    }
    
    public void setMyDbAccessExpSystem(DbAccessExpSystem input) {
        myDbAccessExpSystem = input;
    }
    
    public DbAccessExpSystem getMyDbAccessExpSystem() {
        return myDbAccessExpSystem;
    }
    
    /**
    * Constructor expects the Tool4DbMessages used to build error messages
    */
    public DbAccessCheckExpRule(Tool4DbMessages pt4m) {
        //BEGIN: Default Block for each checkClass
        t4m = pt4m;
        //END: Default Block for each checkClass
    }
    
    /**
    * This method checks the data of dbaccessclass
    * @param DbAccessExpRule dbaccessclass: object to check
    * @return boolean: true, if data is valid, else false
    */
    public boolean checkData(DbAccessExpRule dbaccessclass, String field_list) {
        // The two-argument form checks as a non-first record, so uniqueid and client must then be
        // present.
        return checkData(dbaccessclass, false, field_list);
    }
    
    public boolean checkData(DbAccessExpRule dbaccessclass, boolean first, String field_list) {
        //Start Checking :-)
        
        //**************** BEGIN OF SYSTEM COLUMN CHECK ****************
        //Copy system columns from dbaccessclass
        setUniqueid(dbaccessclass.getUniqueid());
        // The copying runs outside the try block, so a null dbaccessclass throws a
        // NullPointerException to the caller rather than returning false with -1313.
        setVersion(dbaccessclass.getVersion());
        setCreated(dbaccessclass.getCreated());
        setCreator(dbaccessclass.getCreator());
        setChanged(dbaccessclass.getChanged());
        setChangedfrom(dbaccessclass.getChangedfrom());
        setInuse(dbaccessclass.getInuse());
        setClient(dbaccessclass.getClient());
        
        // Set before any check runs, so it is true even when the checks below fail.
        hasdata = true;
        
        //**************** END OF SYSTEM COLUMN CHECK ****************
        
		//**************** BEGIN OF DATA COLUMN CHECK ****************
        //Copy data columns from dbaccessclass
        setRuleid(dbaccessclass.getRuleid());
        setEnabled(dbaccessclass.getEnabled());
        setDescription(dbaccessclass.getDescription());
        setPriorprob(dbaccessclass.getPriorprob());

        //**************** END OF DATA COLUMN CHECK ****************
        
        //**************** BEGIN OF DATA OBJECT CHECK ****************
        //Copy data objects from dbaccessclass
        setMyDbAccessExpCondition(dbaccessclass.getMyDbAccessExpCondition());
        setMyDbAccessExpSystem(dbaccessclass.getMyDbAccessExpSystem());
        //**************** END OF DATA OBJECT CHECK ****************
        
        try {
            //****************  CUSTOMER CHECK   ****************
            
	        //BEGIN SYSTEM COLUMN
            if(!first) {
	            // On a non-first check uniqueid must be present: null and "" both give -1000.
	            // Checks run in this order and the first failure returns, so an empty uniqueid
	            // together with a 40-character creator reports only -1000.
	            if(getUniqueid() == null || (getUniqueid() != null && getUniqueid().length() == 0)) {
	                errCode = -1000;
	                errMess = t4m.getMessage("msg0009", null);
	                return false;
	            }
	            // length() counts Java chars: a 35-char id passes, and 36 gives -1001.
	            if(getUniqueid() != null && getUniqueid().length() > 35) {
	                errCode = -1001;
	                errMess = t4m.getMessage("msg0010", null);
	                return false;
	            }
	             // client follows the same two rules as uniqueid, with -1002 when it is missing
	             // and -1003 when it is over 35 chars.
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
	       // creator and changedfrom are checked whatever first is. Null is allowed; only a length
	       // above 35 fails, giving -1005 or -1006.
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
            
	       if(getDescription() != null && getDescription().length() > 300) {
	            // A null description passes, and 301 or more chars gives -1009. The message
	            // argument is the field's label from dbaccessclass followed by "|300", so the
	            // limit is passed along with the label.
	            errCode = -1009;
	            errMess = t4m.getMessage("msg0117", dbaccessclass.getDefData("description", "label")+"|300");
	            return false;
	        }
            

        } catch (Exception e) {
            // Any exception from the checks, for example from t4m or getDefData, is printed to
            // standard error and reported as -1313 with the exception's own message as errMess.
            System.err.println(e.getMessage());
            errCode = -1313;
            errMess = e.getMessage();
            return false;
        }
        
        //Everything OK, return true
        return true;
    }
}
