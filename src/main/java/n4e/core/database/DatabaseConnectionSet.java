package n4e.core.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.logging.Handler;
import java.util.logging.Logger;

/**
 * The connections to one database system. conn() hands out a connection, connClose(conn) takes it
 * back and keeps it for the next caller. The system's log is the java.util.logging logger
 * n4e.core.database.&lt;name&gt;.
 */
public class DatabaseConnectionSet {

	private final String name;
	private final String url;
	private final String user;
	private final String password;
	private final Logger log;
	private final ArrayList<DatabaseConnection> free = new ArrayList<DatabaseConnection>();

	public DatabaseConnectionSet(String name, String url, String user, String password) {
		this.name = name;
		this.url = url;
		this.user = user;
		this.password = password;
		this.log = Logger.getLogger("n4e.core.database." + name);
	}

	public synchronized DatabaseConnection conn() throws Exception {
		while (!free.isEmpty()) {
			DatabaseConnection conn = free.remove(free.size() - 1);
			if (conn.getConnection().isValid(2)) {
				return conn;
			}
			conn.getConnection().close();
		}
		Connection jdbc = DriverManager.getConnection(url, user, password);
		return new DatabaseConnection(this, jdbc);
	}

	/**
	 * Takes a connection back. A transaction still open on it is rolled back.
	 */
	public synchronized void connClose(DatabaseConnection conn) throws Exception {
		if (conn == null) {
			return;
		}
		Connection jdbc = conn.getConnection();
		if (jdbc.isClosed()) {
			return;
		}
		if (!jdbc.getAutoCommit()) {
			jdbc.rollback();
			jdbc.setAutoCommit(true);
		}
		free.add(conn);
	}

	public String getSystemName() {
		return name;
	}

	public Logger getLog() {
		return log;
	}

	public void writeLine2Log(String line) {
		log.severe(line);
	}

	public void flushLog() {
		for (Handler handler : log.getHandlers()) {
			handler.flush();
		}
	}
}
