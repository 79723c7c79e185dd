package n4e.core.database;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Hands out the connection set of a database system. The systems are described in the settings
 * n4e/core/database/database.properties, keyed by the name of the system: name.url, name.user,
 * name.password.
 */
public class DatabaseManager {

	private static Properties settings;
	private static Hashtable<String, DatabaseConnectionSet> sets = new Hashtable<String, DatabaseConnectionSet>();

	/**
	 * The settings, read once from the class path.
	 */
	public static synchronized Properties getSettings() {
		if (settings == null) {
			settings = new Properties();
			try (InputStream in = DatabaseManager.class.getResourceAsStream("database.properties")) {
				settings.load(in);
			} catch (Exception ex) {
				throw new IllegalStateException("settings n4e/core/database/database.properties can't be read", ex);
			}
		}
		return settings;
	}

	public static synchronized DatabaseConnectionSet getDatabaseConnectionSet(String name) {
		DatabaseConnectionSet set = sets.get(name);
		if (set == null) {
			Properties p = getSettings();
			if (p.getProperty(name + ".url") == null) {
				throw new IllegalArgumentException("no database system '" + name + "' in database.properties");
			}
			set = new DatabaseConnectionSet(name, p.getProperty(name + ".url"), p.getProperty(name + ".user"), p.getProperty(name + ".password"));
			sets.put(name, set);
		}
		return set;
	}
}
