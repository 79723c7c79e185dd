package n4e.core.database;

import java.sql.PreparedStatement;
import java.util.ArrayList;

import n4e.core.tool.Tool4Date;

/**
 * Base of the classes that read and write one row of a table: a read class that also knows its
 * database system, whether its deletes are protocolled and which keywords it uses.
 */
public abstract class DbAccess extends DbAccessRead {

	protected DatabaseConnectionSet myDatabaseConnectionSet;
	protected Tool4Date t4d = new Tool4Date();
	/** whether deletes in this table are written to the Protocol table */
	protected boolean protocol = false;
	/** uniqueids of the KeyWord rows that the row being written uses */
	protected ArrayList key_words_used = new ArrayList();

	/**
	 * Sets protocol when the table is in the settings' list protocol.tables.
	 */
	public void setProtocol(String table) {
		String tables = "," + DatabaseManager.getSettings().getProperty("protocol.tables", "").replace(" ", "") + ",";
		protocol = tables.toLowerCase().indexOf("," + table.toLowerCase() + ",") > -1;
	}

	/**
	 * Marks the KeyWord rows in key_words_used as used, on the given connection.
	 */
	public void setKeyWordsAsUsed(DatabaseConnection conn) throws Exception {
		if (key_words_used.isEmpty()) {
			return;
		}
		try (PreparedStatement ps = conn.prepareStatement("UPDATE KeyWord SET used=1 WHERE uniqueid=?")) {
			for (Object uid : key_words_used) {
				ps.setString(1, (String) uid);
				ps.executeUpdate();
			}
		}
		key_words_used.clear();
	}
}
