/*
 * Validates a DbAccessProject before it is stored. checkData copies the project's system columns,
 * name, projdate, remarks and linked objects into this checker through its setters, then checks
 * the copies in a fixed order and returns false at the first failure. A failure sets errCode to a
 * negative code and errMess to a text from the Tool4DbMessages given to the constructor; success
 * returns true. The first flag skips only the uniqueid and client checks. Exceptions inside the
 * checks are reported as -1313.
 */
package n4e.core.dbaccess;

import java.util.ArrayList;

import n4e.core.database.DbCheck;
import n4e.core.tool.Tool4DbMessages;
import n4e.core.tool.Tool4Number;

/**
* Validates the data of a DbAccessProject; errors are reported
* through errCode and errMess.
*/
public class DbAccessCheckProject extends DbCheck {
    //BEGIN: Default Block for each checkClass
    public int errCode = 0;
    /**
     * Only failing checks write errCode and errMess, so after a true result they still hold any
     * earlier error from this instance.
     */
    public String errMess = "";
    private boolean hasdata = false;
    private Tool4Number t4n = new Tool4Number();
    /**
     * Holds whatever the constructor passed. With null, the first failing check throws, and the
     * caller sees -1313 instead of that check's own code.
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
    /**
     * No check looks at projdate, so any date, including null, passes.
     */
    private java.util.Date projdate = null;
    private String remarks = "";
    
    //Data Access Objects
    private DbAccessExpSystem myDbAccessExpSystem = new DbAccessExpSystem();
    /**
     * The object and list fields take the references returned by dbaccessclass during checkData.
     */
    private ArrayList myDbAccessResultAtt = new ArrayList();
    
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
    
    public void setProjdate(java.util.Date input) {
        projdate = input;
    }
    
    public java.util.Date getProjdate() {
        return projdate;
    }
    
    public void setRemarks(String input) {
        remarks = input;
    }
    
    public String getRemarks() {
        return remarks;
    }
    
    public void setMyDbAccessExpSystem(DbAccessExpSystem input) {
        myDbAccessExpSystem = input;
    }
    
    public DbAccessExpSystem getMyDbAccessExpSystem() {
        return myDbAccessExpSystem;
    }
    
    public void setMyDbAccessResultAtt(ArrayList input) {
        myDbAccessResultAtt = input;
    }
    
    public ArrayList getMyDbAccessResultAtt() {
        return myDbAccessResultAtt;
    }
    
    /**
    * Constructor expects the Tool4DbMessages used to build error messages
    */
    public DbAccessCheckProject(Tool4DbMessages pt4m) {
        //BEGIN: Default Block for each checkClass
        t4m = pt4m;
        //END: Default Block for each checkClass
    }
    
    /**
    * This method checks the data of dbaccessclass
    * @param DbAccessProject dbaccessclass: object to check
    * @return boolean: true, if data is valid, else false
    */
    public boolean checkData(DbAccessProject dbaccessclass, String field_list) {
        // Uses first = false, so uniqueid and client must be present.
        return checkData(dbaccessclass, false, field_list);
    }
    
    public boolean checkData(DbAccessProject dbaccessclass, boolean first, String field_list) {
        //Start Checking :-)
        
        //**************** BEGIN OF SYSTEM COLUMN CHECK ****************
        //Copy system columns from dbaccessclass
        setUniqueid(dbaccessclass.getUniqueid());
        // These copies sit outside the try block: a null dbaccessclass throws to the caller rather
        // than returning false.
        setVersion(dbaccessclass.getVersion());
        setCreated(dbaccessclass.getCreated());
        setCreator(dbaccessclass.getCreator());
        setChanged(dbaccessclass.getChanged());
        setChangedfrom(dbaccessclass.getChangedfrom());
        setInuse(dbaccessclass.getInuse());
        setClient(dbaccessclass.getClient());
        
        // True once data is copied, whether or not the checks that follow pass.
        hasdata = true;
        
        //**************** END OF SYSTEM COLUMN CHECK ****************
        
		//**************** BEGIN OF DATA COLUMN CHECK ****************
        //Copy data columns from dbaccessclass
        setName(dbaccessclass.getName());
        setProjdate(dbaccessclass.getProjdate());
        setRemarks(dbaccessclass.getRemarks());
        //**************** END OF DATA COLUMN CHECK ****************
        
        //**************** BEGIN OF DATA OBJECT CHECK ****************
        //Copy data objects from dbaccessclass
        setMyDbAccessExpSystem(dbaccessclass.getMyDbAccessExpSystem());
        setMyDbAccessResultAtt(dbaccessclass.getMyDbAccessResultAtt());
        //**************** END OF DATA OBJECT CHECK ****************
        
        try {
            //****************  CUSTOMER CHECK   ****************
            
	        //BEGIN SYSTEM COLUMN
            if(!first) {
	            // A non-first project needs a uniqueid: null and "" both give -1000. Because the
	            // first failure returns, later fields are not examined at all.
	            if(getUniqueid() == null || (getUniqueid() != null && getUniqueid().length() == 0)) {
	                errCode = -1000;
	                errMess = t4m.getMessage("msg0009", null);
	                return false;
	            }
	            // Length above 35 chars gives -1001; exactly 35 passes.
	            if(getUniqueid() != null && getUniqueid().length() > 35) {
	                errCode = -1001;
	                errMess = t4m.getMessage("msg0010", null);
	                return false;
	            }
	             // client is checked like uniqueid: -1002 when null or empty, -1003 above 35
	             // chars.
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
	       // creator and changedfrom are checked on every call; null passes, and more than 35
	       // chars gives -1005 or -1006.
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
            
	       if(getName() != null && getName().length() > 50) {
	            // name is optional here: null or "" passes, and only 51 or more chars fail, giving
	            // -1009 with the label plus "|50" as the message argument.
	            errCode = -1009;
	            errMess = t4m.getMessage("msg0117", dbaccessclass.getDefData("name", "label")+"|50");
	            return false;
	        }
            
	       // remarks over 500 chars also give -1009, so errMess is what tells name and remarks
	       // apart.
	       if(getRemarks() != null && getRemarks().length() > 500) {
	            errCode = -1009;
	            errMess = t4m.getMessage("msg0117", dbaccessclass.getDefData("remarks", "label")+"|500");
	            return false;
	        }
            

        } catch (Exception e) {
            // An exception from getMessage or getDefData is printed to standard error and reported
            // as -1313, with its message copied into errMess.
            System.err.println(e.getMessage());
            errCode = -1313;
            errMess = e.getMessage();
            return false;
        }
        
        //Everything OK, return true
        return true;
    }
}
