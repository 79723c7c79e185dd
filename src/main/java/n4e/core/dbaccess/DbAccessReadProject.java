package n4e.core.dbaccess;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseConnectionSet;
import n4e.core.database.DatabaseManager;
import n4e.core.database.DbAccessRead;
import n4e.core.list.List4SysUser;
import n4e.core.tool.Tool4DbMessages_de;
import n4e.core.tool.Tool4DbMessages_en;
import n4e.core.tool.Tool4DbMessages_es;
import n4e.core.tool.Tool4DbMessages_fr;
import n4e.core.tool.Tool4DbMessages_gr;

/**
 * Reads a row of the table Project by its uniqueid: the standard fields, for a result attribute
 * that refers to the project.
 */
public class DbAccessReadProject extends DbAccessRead {

	/**
	 * possible error codes: 0 no error, -17 no data found, -19 no uniqueid given
	 *
	 * @param conn a database connection provided from outside, or null
	 * @param pUser the user who is requesting
	 * @param uniqueid the uniqueid of the row
	 * @param fieldlist not used: the standard fields are read
	 * @param privfkey not used
	 * @param publfkey not used
	 */
	public DbAccessReadProject(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey)
	throws Exception {
		if (conn != null) {
			this.conn = conn;
			myconn = false;
		}
		setSystemUser(pUser);
		if (sysUser.getUserLanguageCode().equals("de"))
			t4m = new Tool4DbMessages_de(dbtablename);
		else if (sysUser.getUserLanguageCode().equals("fr"))
			t4m = new Tool4DbMessages_fr(dbtablename);
		else if (sysUser.getUserLanguageCode().equals("es"))
			t4m = new Tool4DbMessages_es(dbtablename);
		else if (sysUser.getUserLanguageCode().equals("gr"))
			t4m = new Tool4DbMessages_gr(dbtablename);
		else
			t4m = new Tool4DbMessages_en(dbtablename);
		fields4load = fieldlist;
		success = loadFromTable(uniqueid);
	}

	public void setWorkFields() {
		dbtablename = "Project";
		if (sysUser != null)
			databasename = sysUser.getClientDbsystemforeclient();
	}

	private boolean loadFromTable(String uniqueid) throws Exception {
		hasdata = false;
		if (uniqueid == null) {
			errCode = -19;
			errMess = t4m.getMessage("msg0001", null);
			return false;
		}
		DatabaseConnectionSet myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
		if (myconn)
			conn = myDatabaseConnectionSet.conn();
		String sqlStatement = "SELECT uniqueid,version,created,creator,changed,changedfrom,inuse,client FROM Project WHERE client=? AND uniqueid=?";
		conn.connectionlog("DbAccessReadProject", "sql statement", sqlStatement);
		try (PreparedStatement ps = conn.prepareStatement(sqlStatement)) {
			ps.setString(1, client);
			ps.setString(2, uniqueid);
			ResultSet result = ps.executeQuery();
			if (result.next()) {
				hasdata = true;
				setUniqueid(result.getString(1));
				setVersion(result.getLong(2));
				setCreated(new Date(result.getLong(3)));
				setCreator(result.getString(4));
				setChanged(new Date(result.getLong(5)));
				setChangedfrom(result.getString(6));
				setInuse(result.getInt(7));
				setClient(result.getString(8));
			}
		} finally {
			if (myconn)
				myDatabaseConnectionSet.connClose(conn);
		}
		if (!hasdata) {
			errCode = -17;
			errMess = t4m.getMessage("msg0002", null);
		}
		return hasdata;
	}

	/**
	 * The definition of a field, as the Project table's DbAccessProject gives it.
	 */
	@Override
	public String getDefData(String fieldname, String datatype) throws Exception {
		return new DbAccessProject(sysUser).getDefData(fieldname, datatype);
	}
}
