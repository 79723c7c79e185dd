package n4e.core.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * A JDBC connection of a database system.
 */
public class DatabaseConnection {

	private final DatabaseConnectionSet system;
	private final Connection connection;

	public DatabaseConnection(DatabaseConnectionSet system, Connection connection) {
		this.system = system;
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}

	public DatabaseConnectionSet getDatabaseSystem() {
		return system;
	}

	/**
	 * The statement's result sets can be asked for isFirst() and isLast().
	 */
	public PreparedStatement prepareStatement(String sql) throws Exception {
		return connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}

	public void setAutoCommit(boolean autoCommit) throws Exception {
		connection.setAutoCommit(autoCommit);
	}

	public void commit() throws Exception {
		connection.commit();
	}

	public void rollback() throws Exception {
		connection.rollback();
	}

	/**
	 * Logs what a class does on this connection, at level FINE of the system's log.
	 */
	public void connectionlog(String classname, String what, String sql) {
		system.getLog().fine(classname + " " + what + ": " + sql);
	}
}
