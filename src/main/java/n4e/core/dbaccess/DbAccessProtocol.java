/*
 * Builds one Protocol row, which records an action on a row of another table, and inserts it. The
 * constructor sets the user; through setWorkFields this picks the Protocol table and the
 * connection set of the client's database system, and the user's language code picks the message
 * texts. Callers fill the fields with the setters and then call putToSink. putToSink writes the
 * row either on a connection it is given or on one of its own, which it commits or rolls back and
 * then hands back.
 */
package n4e.core.dbaccess;

import java.rmi.server.UID;
import java.sql.PreparedStatement;
import java.util.Date;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseManager;
import n4e.core.database.DbAccess;
import n4e.core.list.List4SysUser;
import n4e.core.tool.Tool4DbMessages_de;
import n4e.core.tool.Tool4DbMessages_en;
import n4e.core.tool.Tool4DbMessages_es;
import n4e.core.tool.Tool4DbMessages_fr;
import n4e.core.tool.Tool4DbMessages_gr;
import n4e.core.tool.Tool4Throwable;

/**
 * A row of the table Protocol, which records an action on a row of another table, such as its
 * delete. It is written to the database system of the user it is given.
 */
public class DbAccessProtocol extends DbAccess {

	private String name = "";
	private String protocoltype = "";
	private Date actiondate = null;
	private String tableuid = "";
	private String shorttext = "";
	private String text = "";

	public void setName(String input) { name = input; }
	public String getName() { return name; }
	public void setProtocoltype(String input) { protocoltype = input; }
	public String getProtocoltype() { return protocoltype; }
	public void setActiondate(Date input) { actiondate = input; }
	public Date getActiondate() { return actiondate; }
	public void setTableuid(String input) { tableuid = input; }
	public String getTableuid() { return tableuid; }
	public void setShorttext(String input) { shorttext = input; }
	public String getShorttext() { return shorttext; }
	public void setText(String input) { text = input; }

	/**
	 * A new protocol row for the user; uniqueid, fieldlist and the foreign keys are not used.
	 */
	public DbAccessProtocol(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
		// setSystemUser calls setWorkFields, so dbtablename is already "Protocol" when the message
		// tools below are built with it.
		setSystemUser(pUser);
		if (sysUser.getUserLanguageCode().equals("de")) t4m = new Tool4DbMessages_de(dbtablename);
		else if (sysUser.getUserLanguageCode().equals("fr")) t4m = new Tool4DbMessages_fr(dbtablename);
		else if (sysUser.getUserLanguageCode().equals("es")) t4m = new Tool4DbMessages_es(dbtablename);
		else if (sysUser.getUserLanguageCode().equals("gr")) t4m = new Tool4DbMessages_gr(dbtablename);
		else t4m = new Tool4DbMessages_en(dbtablename);
	}

	public void setWorkFields() {
		dbtablename = "Protocol";
		if (sysUser != null) {
			databasename = sysUser.getClientDbsystemforeclient();
			// This is set only when there is a user; putToSink needs it whenever it is called
			// without a connection.
			myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
		}
		indivTableFields = ",name,protocoltype,actiondate,tableuid,shorttext,text,";
	}

	/**
	 * Inserts the row; opens an own connection if none is given.
	 */
	public boolean putToSink(DatabaseConnection conn) throws Exception {
		// A connection of its own runs with auto-commit off, so the insert is committed or rolled
		// back here. On a given connection, the transaction stays with the caller.
		boolean ownconn = false;
		if (conn == null) {
			conn = myDatabaseConnectionSet.conn();
			conn.setAutoCommit(false);
			ownconn = true;
		}
		// A uniqueid set beforehand is kept; a null or blank one is replaced by a new UID string.
		uniqueid = (uniqueid == null || uniqueid.trim().length() == 0) ? new UID().toString() : uniqueid;
		version = 0;
		created = new Date();
		creator = sysUser.getUserUniqueid();
		// A new row has no changed or changedfrom and an inuse of 0. Dates are stored as
		// milliseconds since the epoch.
		String sqlStatement = "INSERT INTO Protocol (uniqueid,version,created,creator,changed,changedfrom,inuse,client,"
				+ "name,protocoltype,actiondate,tableuid,shorttext,text) VALUES (?,?,?,?,null,null,0,?,?,?,?,?,?,?)";
		conn.connectionlog("DbAccessProtocol", "sql statement", sqlStatement);
		try (PreparedStatement ps = conn.prepareStatement(sqlStatement)) {
			ps.setString(1, uniqueid);
			ps.setLong(2, version);
			ps.setLong(3, created.getTime());
			ps.setString(4, creator);
			ps.setString(5, client);
			ps.setString(6, name);
			ps.setString(7, protocoltype);
			// actiondate has to be set before this call, because getTime is read from it.
			ps.setLong(8, actiondate.getTime());
			ps.setString(9, tableuid);
			ps.setString(10, shorttext);
			ps.setString(11, text);
			ps.execute();
			if (ownconn) conn.commit();
		} catch (Exception ex) {
			// The failure's call stack is written at SEVERE level and flushed before the exception
			// is rethrown.
			conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
			conn.getDatabaseSystem().flushLog();
			if (ownconn) conn.rollback();
			throw ex;
		} finally {
			// This runs after the commit or rollback, and it puts the connection back on the free
			// list for the next caller.
			if (ownconn) myDatabaseConnectionSet.connClose(conn);
		}
		hasdata = true;
		// 100 marks a successful insert, together with the text of msg0006.
		errCode = 100;
		errMess = t4m.getMessage("msg0006", null);
		return true;
	}

	/**
	 * Protocol rows are written by the program, not edited in forms: no field has a definition.
	 */
	public String getDefData(String fieldname, String datatype) throws Exception {
		return "";
	}
}
