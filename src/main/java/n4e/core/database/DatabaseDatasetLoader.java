package n4e.core.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import n4e.core.list.List4SysUser;

/**
 * Loads the rows of a table that belong to the user's client, each as an object of its
 * n4e.core.dbaccess class: DbAccess&lt;table&gt; (writable) or DbAccessRead&lt;table&gt;.
 */
public class DatabaseDatasetLoader {

	private DatabaseConnection conn = null;

	public DatabaseDatasetLoader() {
	}

	/**
	 * @param conn the connection to read on
	 */
	public DatabaseDatasetLoader(DatabaseConnection conn) {
		this.conn = conn;
	}

	/**
	 * @param where an SQL condition or null
	 * @param orderBy an SQL order or null
	 * @param namekey not used: the classes are those of n4e.core.dbaccess
	 * @return the DbAccess&lt;table&gt; objects, each with its own errCode; never null
	 */
	public ArrayList getDataSet(List4SysUser user, String table, String fields, String privfkey, String publfkey,
			String where, String orderBy, String namekey) throws Exception {
		return load("n4e.core.dbaccess.DbAccess" + table, user, table, fields, privfkey, publfkey, where, orderBy);
	}

	/**
	 * As getDataSet, with DbAccessRead&lt;table&gt; objects.
	 */
	public ArrayList getDataSetRead(List4SysUser user, String table, String fields, String privfkey, String publfkey,
			String where, String orderBy, String namekey) throws Exception {
		return load("n4e.core.dbaccess.DbAccessRead" + table, user, table, fields, privfkey, publfkey, where, orderBy);
	}

	private ArrayList load(String classname, List4SysUser user, String table, String fields, String privfkey,
			String publfkey, String where, String orderBy) throws Exception {
		Constructor constructor = Class.forName(classname).getConstructor(DatabaseConnection.class, List4SysUser.class,
				String.class, String.class, String.class, String.class);
		DatabaseConnectionSet set = DatabaseManager.getDatabaseConnectionSet(user.getClientDbsystemforeclient());
		DatabaseConnection c = conn != null ? conn : set.conn();
		ArrayList result = new ArrayList();
		try {
			String sql = "SELECT uniqueid FROM " + table + " WHERE client=?"
					+ (where != null && where.trim().length() > 0 ? " AND (" + where + ")" : "")
					+ (orderBy != null && orderBy.trim().length() > 0 ? " ORDER BY " + orderBy : "");
			c.connectionlog("DatabaseDatasetLoader", "sql statement", sql);
			ArrayList<String> uids = new ArrayList<String>();
			try (PreparedStatement ps = c.prepareStatement(sql)) {
				ps.setString(1, user.getClientUniqueid());
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						uids.add(rs.getString(1));
					}
				}
			}
			for (String uid : uids) {
				try {
					result.add(constructor.newInstance(c, user, uid, fields, privfkey, publfkey));
				} catch (InvocationTargetException ex) {
					throw ex.getCause() instanceof Exception ? (Exception) ex.getCause() : ex;
				}
			}
		} finally {
			if (conn == null) {
				set.connClose(c);
			}
		}
		return result;
	}
}
