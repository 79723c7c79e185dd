package n4e.core.database;

import java.util.Date;
import java.util.Hashtable;

import n4e.core.list.List4SysUser;
import n4e.core.tool.Tool4DbMessages;
import n4e.core.tool.Tool4Number;
import n4e.core.tool.Tool4String;

/**
 * Base of the classes that read one row of a table: the standard fields every table has, the
 * descriptions of the table that a subclass sets in setWorkFields(), and the state of a load.
 */
public abstract class DbAccessRead {

	public int errCode = 0;
	public String errMess = "";

	protected Tool4DbMessages t4m;
	protected List4SysUser sysUser;
	protected DatabaseConnection conn;
	/** true while the object takes its own connection for a load */
	protected boolean myconn = true;
	protected String dbtablename;
	protected String databasename;
	protected String tblnameofprivk;
	protected String tblnameofpublvk;
	protected String keynameofpublvk;
	protected String tblnameofownerfield;
	protected String indivTableFields;
	protected String privateforeignkey;
	protected String publicforeignkey;
	/** field name of a private foreign key to "Table|null" */
	protected Hashtable privateforeignkeytable = new Hashtable();
	/** field name of a public foreign key to "Table|key field of the child" */
	protected Hashtable publicforeignkeytable = new Hashtable();
	protected boolean success;
	protected boolean hasdata;
	protected String fields4load;
	protected String privfkey4load;
	protected String publfkey4load;
	protected String sqlAdd;
	/** false reads the rows of every client */
	protected boolean read_with_client = true;

	protected String uniqueid;
	protected long version;
	protected Date created;
	protected String creator;
	protected Date changed;
	protected String changedfrom;
	protected int inuse;
	protected String client;

	protected Tool4String t4st = new Tool4String();
	protected Tool4Number t4n = new Tool4Number();

	/**
	 * Sets the table's names and descriptions; called by setSystemUser.
	 */
	public abstract void setWorkFields();

	/**
	 * The definition of a field: its label, type, length or whether it is needed.
	 */
	public abstract String getDefData(String fieldname, String datatype) throws Exception;

	public void setSystemUser(List4SysUser user) {
		sysUser = user;
		client = user.getClientUniqueid();
		setWorkFields();
	}

	public String getUniqueid() { return uniqueid; }
	public void setUniqueid(String input) { uniqueid = input; }
	public long getVersion() { return version; }
	public void setVersion(long input) { version = input; }
	public Date getCreated() { return created; }
	public void setCreated(Date input) { created = input; }
	public String getCreator() { return creator; }
	public void setCreator(String input) { creator = input; }
	public Date getChanged() { return changed; }
	public void setChanged(Date input) { changed = input; }
	public String getChangedfrom() { return changedfrom; }
	public void setChangedfrom(String input) { changedfrom = input; }
	public int getInuse() { return inuse; }
	public void setInuse(int input) { inuse = input; }
	public String getClient() { return client; }
	public void setClient(String input) { client = input; }
}
