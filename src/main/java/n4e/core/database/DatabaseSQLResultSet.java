package n4e.core.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Runs one query. Without a connection given it takes one of the database system and gives it
 * back in closeResultSet().
 */
public class DatabaseSQLResultSet {

	private DatabaseConnectionSet connectionSet;
	private DatabaseConnection conn;
	private boolean myconn = false;
	private boolean debug = false;
	private PreparedStatement statement;
	private ResultSet resultSet;

	public DatabaseSQLResultSet(String dbname, DatabaseConnection conn) throws Exception {
		if (conn == null) {
			connectionSet = DatabaseManager.getDatabaseConnectionSet(dbname);
			conn = connectionSet.conn();
			myconn = true;
		}
		this.conn = conn;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * @param params the values of the statement's parameters in their order; a null one is passed over
	 */
	public ResultSet getResultSet(String sql, String... params) throws Exception {
		if (debug) {
			conn.getDatabaseSystem().writeLine2Log("DatabaseSQLResultSet: " + sql);
		}
		statement = conn.prepareStatement(sql);
		int ndx = 0;
		for (String param : params) {
			if (param != null) statement.setString(++ndx, param);
		}
		resultSet = statement.executeQuery();
		return resultSet;
	}

	public void closeResultSet() throws Exception {
		if (resultSet != null) resultSet.close();
		if (statement != null) statement.close();
		if (myconn) {
			connectionSet.connClose(conn);
			myconn = false;
		}
	}
}
