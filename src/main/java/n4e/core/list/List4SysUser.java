package n4e.core.list;

import java.util.Locale;

/**
 * The user who works with the library: who he is, his language, his client (every row of the
 * knowledge base carries the client's uniqueid) and the database system of the client.
 */
public class List4SysUser {

	private String userUniqueid;
	private String userUserid;
	private String userName;
	private String userLanguageCode;
	private String clientUniqueid;
	private String databasename;

	public List4SysUser(String adminUniqueid, String uniqueid, String userid, String name, String languagecode,
			int tabcount, String loginErrorMessage, String custom, String custom1, String client, String fieldlist,
			String privfkey, String publfkey, String databasename, String sqladdon) {
		this.userUniqueid = uniqueid;
		this.userUserid = userid;
		this.userName = name;
		this.userLanguageCode = languagecode;
		this.clientUniqueid = client;
		this.databasename = databasename;
	}

	public String getUserUniqueid() { return userUniqueid; }
	public String getUserUserid() { return userUserid; }
	public String getUserName() { return userName; }
	public String getUserLanguageCode() { return userLanguageCode; }
	public String getClientUniqueid() { return clientUniqueid; }

	/** the database system of the client's data */
	public String getClientDbsystemforeclient() { return databasename; }

	/** the database system of the library's own tables, such as Protocol */
	public String getClientDbsystemforen4e() { return databasename; }

	public Locale getUserLocale() {
		return new Locale(userLanguageCode);
	}
}
