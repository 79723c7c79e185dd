package n4e.core.tool;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseConnectionSet;
import n4e.core.database.DatabaseManager;
import n4e.core.list.List4SysUser;

/**
 * Reads the KeyWord table of the user's database system. A keyword belongs to a keyset (the
 * list it is chosen from) and is stored in other tables by its uniqueid.
 */
public class Tool4DbDatabase {

	private List4SysUser sysUser;

	public Tool4DbDatabase(List4SysUser sysUser) {
		this.sysUser = sysUser;
	}

	/**
	 * The name of the keyword, "" when there is none with that uniqueid.
	 */
	public String getKeyWordNameByUid(String uid) throws Exception {
		ArrayList<String[]> list = query("SELECT uniqueid,name FROM KeyWord WHERE uniqueid=?", uid);
		return list.isEmpty() ? "" : list.get(0)[1];
	}

	/**
	 * The keywords of the keyset as {uniqueid, name}, ordered by name, without the one whose
	 * uniqueid is dontshowaskey.
	 */
	public ArrayList<String[]> getKeyWordNameList(String keyset, String dontshowaskey) throws Exception {
		ArrayList<String[]> list = query("SELECT uniqueid,name FROM KeyWord WHERE keyset=? ORDER BY name", keyset);
		list.removeIf(keyword -> keyword[0].equals(dontshowaskey));
		return list;
	}

	private ArrayList<String[]> query(String sql, String parameter) throws Exception {
		DatabaseConnectionSet set = DatabaseManager.getDatabaseConnectionSet(sysUser.getClientDbsystemforeclient());
		DatabaseConnection conn = set.conn();
		ArrayList<String[]> list = new ArrayList<String[]>();
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			ps.setString(1, parameter);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					list.add(new String[] { rs.getString(1), rs.getString(2) });
				}
			}
		} finally {
			set.connClose(conn);
		}
		return list;
	}
}
