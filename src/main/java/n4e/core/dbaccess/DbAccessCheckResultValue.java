package n4e.core.dbaccess;

import java.util.Date;

import n4e.core.database.DbCheck;
import n4e.core.tool.Tool4DbMessages;
import n4e.core.tool.Tool4Number;

/**
 * Check of a data for the table ResultValue
 * 
 */

public class DbAccessCheckResultValue extends DbCheck {
	
	/**
	 * 0	... found no error
	 * negative	... error
     */
				
	public int errCode=0;	
	

	/**
	 * error text describes the error code of variable errCode
     */
				
	public String errMess="";
	
	/**
	 * flag whether class contains data
     */
				
	private boolean hasdata=false;
			
	private Tool4Number t4n=new Tool4Number();
	
	/**
	 * class stores all error texts
     */
				
	private Tool4DbMessages t4m=null;
	
	private String uniqueid="";
	/**
	 * <p>
	 * Description of uniqueid<br>
	 * [Primary Key]<br>
	 * [not Empty]<br>
     * Internal identification number for a Summarized Result Value<br>
	 * Identifies each Summarized Result Value in every possible Parent
	 * of the hierarchical structure<br>
	 * Length: 35<br>
	 * </p>
     */
	public void setUniqueid(String input) {
		uniqueid=input;
	}
	
	public String getUniqueid() {
		return uniqueid;
	}

	private long version=0;
	/**
	 * <p>
	 * Description of version<br>
	 * [not Empty]<br>
     * Version No.<br>
	 *  - starts with zero for the first storage<br>
	 *  - incremented with every change<br>
	 * Length: 10<br>
	 * </p>
     */
	public void setVersion(long input) {
		version=input;
	}
	
	public long getVersion() {
		return version;
	}

	private Date created=null;
	/**
	 * <p>
	 * Description of created<br>
	 * [not Empty]<br>
     * Date of creation<br>
	 * [Type: timestamp YYYY-MM-DD hh:mm:ss ]<br>
	 * (PostgreSQL: timestamp(0) without time zone )<br>
	 * </p>
     */
	public void setCreated(Date input) {
		created=input;
	}
	
	public Date getCreated() {
		return created;
	}

	private String creator="";
	/**
	 * <p>
	 * Description of creator<br>
	 * [not Empty]<br>
     * User creating the data record<br>
	 * [Type: Joins to user.uniqueid (invisible)]<br>
	 * Length: 35<br>
	 * </p>
     */
	public void setCreator(String input) {
		creator=input;
	}
	
	public String getCreator() {
		return creator;
	}

	private Date changed=null;
	/**
	 * <p>
	 * Description of changed<br>
	 * [not Empty]<br>
     * Date of the last change<br>
	 * [Type: timestamp YYYY-MM-DD hh:mm:ss ]<br>
	 * (PostgreSQL: timestamp(0) without time zone )<br>
	 * </p>
     */
	public void setChanged(Date input) {
		changed=input;
	}
	
	public Date getChanged() {
		return changed;
	}

	private String changedfrom="";
	/**
	 * <p>
	 * Description of changedfrom<br>
	 * [not Empty]<br>
     * User executing the last change<br>
	 * [Type: Joins to user.uniqueid (invisible)]<br>
	 * Length: 35<br>
	 * </p>
     */
	public void setChangedfrom(String input) {
		changedfrom=input;
	}
	
	public String getChangedfrom() {
		return changedfrom;
	}

	private int inuse=0;
	/**
	 * <p>
	 * Description of inuse<br>
	 * [not Empty]<br>
     * Indicator for Data edited<br>
	 *  - 0 ... is accessible<br>
	 *  - 1 ... in edit mode for a user<br>
	 * Length: 1<br>
	 * </p>
     */
	public void setInuse(int input) {
		inuse=input;
	}
	
	public int getInuse() {
		return inuse;
	}

	private String client="";
	/**
	 * <p>
	 * Description of client<br>
	 * [Primary Key]<br>
	 * [not Empty]<br>
     * Client<br>
	 * The table contains data from different clients which hold independent<br>
	 * data records. The data records of all clients are stored in the same<br>
	 * table.<br>
	 * Length: 35<br>
	 * </p>
     */
	public void setClient(String input) {
		client=input;
	}
	
	public String getClient() {
		return client;
	}

	private String value="";
	/**
	 * <p>
	 * Description of value<br>
	 * [not Empty]<br>
     * Value<br>
	 * Value assigned to a combination of Summarized Parameter Values<br>
	 * Length: 50<br>
	 * </p>
     */
	public void setValue(String input) {
		value=input;
	}
	
	public String getValue() {
		return value;
	}

	private long ruleno=0;
	/**
	 * <p>
	 * Description of ruleno<br>
     * Rule Number<br>
	 *  - number used to identify a rule<br>
	 *  - rules are stored in the rule sets for each Value<br>
	 *  - numbers starting with 1 are for regular rules set for a Value<br>
	 *  - numbers starting with 0 are used for the default rule used for a Value<br>
	 *    if no other rule is applicable<br>
	 * Length: 10<br>
	 * </p>
     */
	public void setRuleno(long input) {
		ruleno=input;
	}
	
	public long getRuleno() {
		return ruleno;
	}

	private DbAccessResultAtt myDbAccessResultAtt=new DbAccessResultAtt();
	/**
	 * <p>
	 * Description of idresultattribute<br>
	 * Internal identification number for a Summarized Parameter Value<br>
	 * Identifies each Summarized Parameter Value in every possible Parent<br>
	 * of the hierarchical structure<br>
	 * Length: 35<br>
	 * </p>
     */
	public void setMyDbAccessResultAtt(DbAccessResultAtt input) {
		myDbAccessResultAtt=input;
	}
	
	public DbAccessResultAtt getMyDbAccessResultAtt() {
		return myDbAccessResultAtt;
	}

	/**
	 * Constructor
	 * <p>
	 * possible error codes: 
	 * <pre>
	 * - not used
	 * </pre>
	 * </p>
	 * 
	 * <p>
	 * possible error text keys: 
	 * <pre>
	 * - not used
	 * </pre>
	 * 
	 * </p>
	 */
	
	public DbAccessCheckResultValue(Tool4DbMessages pt4m) {
		t4m=pt4m;
	}
	
	/**
	 * Check for a DbAccessClass, the not empty fields are checked as well
	 * <p>
	 * see checkData(DbAccessResultValue, boolean, String)
	 * </p>
	 */
	public boolean checkData(DbAccessResultValue dbaccessclass, String field_list) {
		return checkData(dbaccessclass, false,field_list);
	}
	
	/**
	 * Check for a DbAccessClass 
	 * <p>
	 * (1) all variables of the class are assigned to the values of the Class
	 *     DbAccessResultValue to be checked
	 * (2) the first failed check sets errCode and errMess and returns false
	 * (3) an exception sets errCode -1313 and errMess to its message and returns false
	 * </p> 
	 * <p>
	 * possible error codes: 
	 * <pre>
	 * - 0	...found no error
	 * - -1000 ... -1003	...uniqueid or client empty or too long
	 * - -1005, -1006	...creator or changedfrom too long
	 * - -1009	...value too long
	 * - -1313	...exception
	 * </pre>
	 * </p>
	 * <p>
	 * possible error text keys: 
	 * <pre>
	 * - msg0009, msg0010, msg0011, msg0012, msg0013, msg0014, msg0117
	 * </pre>
	 * </p>
	 */
	public boolean checkData(DbAccessResultValue dbaccessclass, boolean first, String field_list) {
		setUniqueid(dbaccessclass.getUniqueid());
		setVersion(dbaccessclass.getVersion());
		setCreated(dbaccessclass.getCreated());
		setCreator(dbaccessclass.getCreator());
		setChanged(dbaccessclass.getChanged());
		setChangedfrom(dbaccessclass.getChangedfrom());
		setInuse(dbaccessclass.getInuse());
		setClient(dbaccessclass.getClient());
		hasdata=true;
		setValue(dbaccessclass.getValue());
		setRuleno(dbaccessclass.getRuleno());
		setMyDbAccessResultAtt(dbaccessclass.getMyDbAccessResultAtt());
		try {
			/*
			 * Check not empty fields only if this is not the first check
			 */
			if (!first) {
				// check Uniqueid
				if (getUniqueid() == null || (getUniqueid() != null && getUniqueid().length() == 0)) {
					errCode=-1000;
					errMess=t4m.getMessage("msg0009",null);
					return false;
				}
				else if (getUniqueid() != null && getUniqueid().length() > 35) {
					errCode=-1001;
					errMess=t4m.getMessage("msg0010",null);
					return false;
				}
				// check Client
				if (getClient() == null || (getClient() != null && getClient().length() == 0)) {
					errCode=-1002;
					errMess=t4m.getMessage("msg0011",null);
					return false;
				}
				else if (getClient() != null && getClient().length() > 35) {
					errCode=-1003;
					errMess=t4m.getMessage("msg0012",null);
					return false;
				}
			}
			
			// check Creator
			if (getCreator() != null && getCreator().length() > 35) {
				errCode=-1005;
				errMess=t4m.getMessage("msg0013",null);
				return false;
			}
			
			// check Changedfrom
			if (getChangedfrom() != null && getChangedfrom().length() > 35) {
				errCode=-1006;
				errMess=t4m.getMessage("msg0014",null);
				return false;
			}
			
			// check Value
			if (getValue() != null && getValue().length() > 50) {
				errCode=-1009;
				errMess=t4m.getMessage("msg0117",dbaccessclass.getDefData("value","label")+"|50");
				return false;
			}
			
		} catch (Exception e) {
			System.err.println(e.getMessage());
			errCode=-1313;
			errMess=e.getMessage();
			return false;
		}
		return true;
	}
}
