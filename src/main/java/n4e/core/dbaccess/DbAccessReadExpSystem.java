/*
 * Loads a single ExpSystem row into this object and, on request, the ExpRule and ExpAttribute rows
 * that point to it through their idexpsystem column. The constructors that take user and key
 * arguments call initiate, which picks message texts by language, registers the child tables and
 * runs loadFromTable. That method builds the SELECT, fills the inherited audit fields plus name
 * and description, and fetches the child lists through DatabaseDatasetLoader. The load arguments
 * are kept in fields so getDataSet can rerun the same selection as a list, while getDefData,
 * getFieldAsStringKey and getTranslationText expose field metadata and values by name.
 */
package n4e.core.dbaccess;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseConnectionSet;
import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.database.DatabaseManager;
import n4e.core.database.DatabaseSQLResultSet;
import n4e.core.database.DbAccessRead;
import n4e.core.list.List4SysUser;
import n4e.core.tool.Tool4DbMessages_de;
import n4e.core.tool.Tool4DbMessages_en;
import n4e.core.tool.Tool4DbMessages_es;
import n4e.core.tool.Tool4DbMessages_fr;
import n4e.core.tool.Tool4DbMessages_gr;

public class DbAccessReadExpSystem extends DbAccessRead {

	// fields (mostly from database table ExpSystem)
	private String name = "";
	/**
	 * Both start as empty strings, but resetFields sets them to null and loadFromTable only
	 * refills the ones named in the field list, so after a load with fieldlist "name"
	 * getDescription returns null.
	 */
	private String description = "";
	/**
	 * Lists returned by DatabaseDatasetLoader for the child tables: null until the first load, an
	 * empty list after resetFields, and filled only for keys named in publfkey.
	 */
	private ArrayList myDbAccessExpRule = null;
	private ArrayList myDbAccessExpAttribute = null;

	// get/set methods of the table fields (mostly from database table ExpSystem)
	public void setName( String input) {
		this.name = input;
	}
	public String getName( ) {
		return this.name;
	}
	public void setDescription( String input) {
		this.description = input;
	}
	public String getDescription( ) {
		return this.description;
	}
	public void setMyDbAccessExpRule( ArrayList input) {
		this.myDbAccessExpRule = input;
	}
	public ArrayList getMyDbAccessExpRule( ) {
		return this.myDbAccessExpRule;
	}
	public void setMyDbAccessExpAttribute( ArrayList input) {
		this.myDbAccessExpAttribute = input;
	}
	public ArrayList getMyDbAccessExpAttribute( ) {
		return this.myDbAccessExpAttribute;
	}

	// constructor
	public DbAccessReadExpSystem( ) {
		// Sets the table name and key lists; this constructor neither reads a row nor picks a
		// message tool.
		setWorkFields();
	}
	public DbAccessReadExpSystem (List4SysUser sysUser) {
		// Sets the user and picks message texts by the user's language code; codes other than de,
		// en, fr, es and gr fall back to English. No row is read.
		this.setSystemUser(sysUser);
		if (sysUser.getUserLanguageCode().equals("de")) {
			this.t4m = new Tool4DbMessages_de( this.dbtablename);
		} else
			if (sysUser.getUserLanguageCode().equals("en")) {
				this.t4m = new Tool4DbMessages_en( this.dbtablename);
			} else
				if (sysUser.getUserLanguageCode().equals("fr")) {
					this.t4m = new Tool4DbMessages_fr( this.dbtablename);
				} else
					if (sysUser.getUserLanguageCode().equals("es")) {
						this.t4m = new Tool4DbMessages_es( this.dbtablename);
					} else
						if (sysUser.getUserLanguageCode().equals("gr")) {
							this.t4m = new Tool4DbMessages_gr( this.dbtablename);
						} else { // Default:
							this.t4m = new Tool4DbMessages_en( this.dbtablename);
						}
	}
	public DbAccessReadExpSystem( List4SysUser pUser, String uniqueid, String fieldlist,
								  String privfkey, String publfkey) throws Exception {
		initiate( pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
	}
	public DbAccessReadExpSystem( DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist,
								  String privfkey, String publfkey) throws Exception {
		// A caller-supplied connection clears myconn, so loadFromTable neither opens nor closes it
		// and the caller keeps ownership; with null the inherited conn and myconn stay as they
		// are.
		if (conn != null) {
			this.conn = conn;
			myconn = false;
		}
		initiate( pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
	}
	public DbAccessReadExpSystem( List4SysUser pUser, String uniqueid, String fieldlist,
								  String privfkey, String publfkey, String sqlAdd) throws Exception {
		initiate( pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
	}
	public DbAccessReadExpSystem( DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist,
								  String privfkey, String publfkey, String sqlAdd) throws Exception {
		if (conn != null) {
			this.conn = conn;
			myconn = false;
		}
		initiate( pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
	}
	public void initiate( List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd, boolean read_with_client) throws Exception {
		// When false, loadFromTable drops the client condition from the WHERE clause for the
		// duration of the query.
		this.read_with_client = read_with_client;
		this.setSystemUser(pUser);
		if (sysUser.getUserLanguageCode().equals("de")) {
			this.t4m = new Tool4DbMessages_de( this.dbtablename);
		} else
			if (sysUser.getUserLanguageCode().equals("en")) {
				this.t4m = new Tool4DbMessages_en( this.dbtablename);
			} else
				if (sysUser.getUserLanguageCode().equals("fr")) {
					this.t4m = new Tool4DbMessages_fr( this.dbtablename);
				} else
					if (sysUser.getUserLanguageCode().equals("es")) {
						this.t4m = new Tool4DbMessages_es( this.dbtablename);
					} else
						if (sysUser.getUserLanguageCode().equals("gr")) {
							this.t4m = new Tool4DbMessages_gr( this.dbtablename);
						} else { // Default:
							this.t4m = new Tool4DbMessages_en( this.dbtablename);
						}
		// Kept so getDataSet can repeat the same selection later.
		this.fields4load				= fieldlist;
		this.privfkey4load			= privfkey;
		this.publfkey4load			= publfkey;
		this.sqlAdd						= sqlAdd;

		// Attention!! All public foreignkeys from this table need to be added here !!!
		this.publicforeignkeytable.put("idexprule"	,"ExpRule|idexpsystem");
		this.publicforeignkeytable.put("idexpattribute"	,"ExpAttribute|idexpsystem");

		// success is true only when exactly one row matched and all requested child lists loaded
		// without an exception.
		this.success = loadFromTable( uniqueid, fieldlist, privfkey, publfkey, sqlAdd);
	}
	public void setWorkFields( ) {
		// useful variables
		// --- change the name of the table here ---------------------------
		this.dbtablename				= "ExpSystem";
		if (this.sysUser != null) {
			this.databasename			= this.sysUser.getClientDbsystemforeclient();
		}
		this.tblnameofprivk				= ","; // if no privatekey there are table names it should be ",".
		// tblnameofpublvk and keynameofpublvk are parallel lists: ExpRule and ExpAttribute each
		// point back here through idexpsystem.
		this.tblnameofpublvk			= ",ExpRule,ExpAttribute,"; // List of tables with public keys. Start and and with ","
		this.keynameofpublvk			= ",idexpsystem,idexpsystem,";                     // List of key names of the public keys. Start and and with ","
		this.tblnameofownerfield		= ",";					 // List of tables, which include an ownerfield (transactiontable).
		// The tablenames start and end with ",".
			this.indivTableFields	= ",name,description,";
			// Only a separator, so privfkey "all" resolves to an empty string and adds no columns.
			this.privateforeignkey	= ";";
			// publfkey "all" resolves to "idexprule;idexpattribute;" and loads both child lists.
			this.publicforeignkey	= ";idexprule;idexpattribute;";
	}
	public boolean loadFromTable( String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {

		this.errCode		= 0;
		this.errMess		= "";
		this.fields4load	= fieldlist;
		this.privfkey4load	= privfkey;
		this.publfkey4load	= publfkey;
		this.sqlAdd			= sqlAdd;
		this.hasdata = false;
		
		String dbsystem = this.databasename; // reconnect to database
		DatabaseConnectionSet myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(dbsystem);
		// A fresh connection is taken only when this object owns it; otherwise the caller's conn
		// is used and left open on every exit path.
		if (this.myconn) conn = myDatabaseConnectionSet.conn();
		DatabaseSQLResultSet resSet = new DatabaseSQLResultSet(dbsystem, conn);
		// Saved because the query may blank client; every return after the key check and the catch
		// put this value back.
		String client_temp = this.client;
		try {
		String sqlFieldlist = "";
		String sqlPrivfkey  = "";
		// "all" expands to every own column, any other value is used verbatim as a comma list, and
		// null selects no own columns.
		if ( (fieldlist != null) && (fieldlist.equals("all")) ) {
			sqlFieldlist = indivTableFields.substring(1);
		} else
			if ( fieldlist != null ) {
				sqlFieldlist = fieldlist;
			} else {
				sqlFieldlist = "";
			}
		if ( (privfkey != null) && (privfkey.equals("all")) ){
			sqlPrivfkey = t4st.replaceToken(privateforeignkey.substring(1), ";", ",");
		} else
			if ( privfkey != null ) {
				// Entries of the form key(fields) are cut to the key for the SELECT, e.g. "a(x);b"
				// becomes "a,b"; lists without parentheses just swap ";" for ",".
				int pos = privfkey.indexOf("(");
				if (pos >= 0) {
					StringTokenizer stok = new StringTokenizer(privfkey, ";");
					String xfield = "";
					while (stok.hasMoreTokens()) {
						xfield = stok.nextToken();
						pos = xfield.indexOf("(");
						if (pos >= 0) {
							sqlPrivfkey = sqlPrivfkey + "," + xfield.substring(0,pos);
						} else {
							sqlPrivfkey = sqlPrivfkey + "," + xfield;
						}
					}
					sqlPrivfkey = sqlPrivfkey.substring(1);
				} else {
					sqlPrivfkey = this.t4st.replaceToken(privfkey, ";", ",");
				}
			} else {
				sqlPrivfkey = "";
			}

		String address = "core";
		StringTokenizer stok = null;
		String xfield = "";
		// The eight audit columns come first in a fixed order because the row is read by position
		// 1 to 8 below.
		String workingSqlFieldlist = ",uniqueid,version,created,creator,changed,changedfrom,inuse,client,"+sqlFieldlist;
		if (workingSqlFieldlist.endsWith(",")) {
			workingSqlFieldlist = workingSqlFieldlist + ((sqlPrivfkey.length() > 0) ? sqlPrivfkey : "") + ",";
		} else {
			workingSqlFieldlist = workingSqlFieldlist + ((sqlPrivfkey.length() > 0) ? ","+sqlPrivfkey : "") + ",";
		}
		// With fieldlist "all" and no privfkey the string is
		// ",uniqueid,...,client,name,description,,"; dropping the first and last characters still
		// leaves a trailing comma, which the next check removes. With fieldlist "name" the first
		// trim already gives "uniqueid,...,client,name".
		int len = workingSqlFieldlist.length();
		workingSqlFieldlist = workingSqlFieldlist.substring(1, len-1); // ersten und letzten Separator rauswerfen
		if (workingSqlFieldlist.endsWith(",")) {
			len = workingSqlFieldlist.length();
			workingSqlFieldlist = workingSqlFieldlist.substring(0, len-1); // letzten Separator rauswerfen
		}

		// Runs before the key check, so even the -19 return leaves the fields cleared.
		resetFields();

		// Read it
		if ((uniqueid == null) && (sqlAdd == null)) {
			if (this.myconn) myDatabaseConnectionSet.connClose(conn);
			this.errCode = -19;
			this.errMess = t4m.getMessage("msg0001", null);
			return false;
		} else {
			// Blanking client leaves out the client condition; it is restored from client_temp
			// afterwards.
			if (!this.read_with_client) this.client = null;
			// single quotes are doubled so the values stay inside their SQL literals
			String where1 = ( ((this.client != null) && (this.client.length() > 0)) ? "client='" + this.client.replace("'", "''") + "'" : "" );
			String where2 = ( ((uniqueid != null) && (uniqueid.length() > 0)) ? "uniqueid='" + uniqueid.replace("'", "''") + "'" : "" );
			String where3 = ( ((sqlAdd != null) && (sqlAdd.length() > 0)) ? sqlAdd : "" );
			String where = "";
			// Present conditions are ANDed, each in parentheses, with sqlAdd inserted as given;
			// e.g. client C, uniqueid U and sqlAdd "inuse=1" give WHERE (client='C') AND
			// (uniqueid='U') AND (inuse=1). An empty uniqueid with null sqlAdd passes the check
			// above but adds no condition, so several rows can match and the read ends in -17.
			if ( (where1.length() == 0) && (where2.length() == 0) && (where3.length() == 0) ) {
				where = "";
			} else
				if ( (where1.length() > 0) && (where2.length() == 0) && (where3.length() == 0) ) {
					where = " WHERE (" + where1 + ")";
				} else
					if ( (where1.length() == 0) && (where2.length() > 0) && (where3.length() == 0) ) {
						where = " WHERE (" + where2 + ")";
					} else
						if ( (where1.length() > 0) && (where2.length() > 0) && (where3.length() == 0) ) {
							where = " WHERE (" + where1 + ") AND (" + where2 + ")";
						} else
							if ( (where1.length() == 0) && (where2.length() == 0) && (where3.length() > 0) ) {
								where = " WHERE (" + where3 + ")";
							} else
								if ( (where1.length() > 0) && (where2.length() == 0) && (where3.length() > 0) ) {
									where = " WHERE (" + where1 + ") AND (" + where3 + ")";
								} else
									if ( (where1.length() == 0) && (where2.length() > 0) && (where3.length() > 0) ) {
										where = " WHERE (" + where2 + ") AND (" + where3 + ")";
									} else
										if ( (where1.length() > 0) && (where2.length() > 0) && (where3.length() > 0) ) {
											where = " WHERE (" + where1 + ") AND (" + where2 + ") AND (" + where3 + ")";
										}
			String sqlStatement =	"SELECT " + workingSqlFieldlist + " FROM ExpSystem "+where;

			conn.connectionlog( "DbAccessReadExpSystem", "sql statement", sqlStatement);
			ResultSet result = resSet.getResultSet(sqlStatement);
			// Exactly one matching row is required; none or more than one both yield errCode -17.
			if (result.next())	{
				if( result.isFirst() && result.isLast() )	{
					this.hasdata = true;
					this.setUniqueid( result.getString(1));
					this.setVersion( result.getLong(2));
					// created and changed are read as long millisecond values and turned into Date
					// objects.
					long temp_timestamp = result.getLong(3);
					Date temp_date = new Date();
					temp_date.setTime( temp_timestamp);
					this.setCreated( temp_date);
					this.setCreator( result.getString(4));
					temp_timestamp = result.getLong(5);
					temp_date = new Date();
					temp_date.setTime( temp_timestamp);
					this.setChanged( temp_date);
					this.setChangedfrom( result.getString(6));
					this.setInuse( result.getInt(7));
					this.setClient( result.getString(8));
					// Own and private key columns follow from position 9 in the order they were
					// selected; i advances for every token, including columns not mapped here, to
					// stay aligned. A NULL name or description becomes an empty string.
					int i = 9;
					// Rebuilt without the audit columns; StringTokenizer skips empty tokens, so
					// the trailing comma left by "all" does no harm.
					workingSqlFieldlist = sqlFieldlist + ((sqlPrivfkey.length() > 0) ? "," + sqlPrivfkey : "");
					stok = new StringTokenizer(workingSqlFieldlist, ",");
					while (stok.hasMoreTokens()) {
						xfield = stok.nextToken();
						if (xfield.equals("name")) {
							String value = ( (result.getString(i)) == null ) ? "" : this.t4st.replaceSQLWithChars(result.getString(i));
							this.setName( value);
						} else
							if (xfield.equals("description")) {
								String value = ( (result.getString(i)) == null ) ? "" : this.t4st.replaceSQLWithChars(result.getString(i));
								this.setDescription( value);
							}
						i += 1;
					}
					// Splits each private key entry into its name and optional parenthesised field
					// list; with "all" there are no entries, since privateforeignkey holds only a
					// separator.
					if ((privfkey != null) && (privfkey.length() > 0)) {
						String pffieldlist = "";
						if (privfkey.equals("all")) {
							privfkey = this.privateforeignkey.substring(1);
						}
						stok = new StringTokenizer(privfkey, ";");
						while (stok.hasMoreTokens()) {
							xfield = stok.nextToken();
							if ((xfield == null) || (xfield.length() == 0)) {
								continue;
							} else
								if (xfield.indexOf("(") > -1) {
									StringTokenizer stfield = new StringTokenizer(xfield, "(");
									if (stfield.hasMoreTokens()) {
										xfield = stfield.nextToken();
									}
									if (stfield.hasMoreTokens()) {
										pffieldlist = stfield.nextToken();
									}
									if (pffieldlist.endsWith(")")) {
										pffieldlist = pffieldlist.substring(0, pffieldlist.length()-1);
									}
									continue;
								} else {
									pffieldlist = "all"; // no explicit fields
								}
						}
					}
					// Each entry is key, key(fields) or key(fields|orderby); e.g.
					// "idexprule(name|name)" loads column name of ExpRule ordered by name, while a
					// bare key loads "all" fields. Entries are split on ";", so a field list must
					// use commas.
					if ((publfkey != null) && (publfkey.length() > 0)) {
						String pffieldlist = "";
						String sql = "";
						if (publfkey.equals("all")) {
							publfkey = this.publicforeignkey.substring(1);
						}
						DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(conn);
						stok = new StringTokenizer(publfkey, ";");
						while (stok.hasMoreTokens()) {
							xfield = stok.nextToken();
							if ((xfield == null) || (xfield.length() == 0)) {
								continue;
							} else {
									StringTokenizer stfield = null;
									if (xfield.indexOf("(") > -1) {
										stfield = new StringTokenizer(xfield, "(");
										if (stfield.hasMoreTokens()) {
											xfield = stfield.nextToken();
										}
										if (stfield.hasMoreTokens()) {
											pffieldlist = stfield.nextToken();
										}
										if (pffieldlist.endsWith(")")) {
											pffieldlist = pffieldlist.substring(0, pffieldlist.length()-1);
										}
									} else {
										pffieldlist = "all";
									}
									String orderby = null;
									if (pffieldlist.indexOf("|") > -1) {
										stfield = new StringTokenizer(pffieldlist, "|");
										if (stfield.hasMoreTokens()) {
											pffieldlist = stfield.nextToken();
										}
										if (stfield.hasMoreTokens()) {
											orderby = stfield.nextToken();
										}
									}
									// The registered "table|column" value supplies the child table
									// and the column matched against this row's uniqueid, e.g.
									// ExpRule with idexpsystem = '<uniqueid>'.
									String pfTableName = (String)this.publicforeignkeytable.get(xfield);
									String pfkeyfield = "";
									StringTokenizer staccess = new StringTokenizer(pfTableName, "|");
									if (staccess.hasMoreTokens()) {
										pfTableName = staccess.nextToken();
									}
									if (staccess.hasMoreTokens()) {
										pfkeyfield = staccess.nextToken();
									}
									sql = pfkeyfield + " = '" + result.getString("uniqueid") + "'";
									// Runs on the same connection as the main query, before that
									// connection is closed below.
									ArrayList keyList = dsl.getDataSetRead( this.sysUser,
																														pfTableName,
																														pffieldlist,
																														null,
																														null,
																														sql,
																														orderby,
																														address );
										if (xfield.equals("idexprule")) {
											setMyDbAccessExpRule(keyList);
										} else
										if (xfield.equals("idexpattribute")) {
											setMyDbAccessExpAttribute(keyList);
										}
							}
						}
					}
					// When read_with_client is false this overrides the client value read from the
					// row, so client ends as it was before the call.
					if (!this.read_with_client) this.client = client_temp;
					resSet.closeResultSet();
					resSet = null;
					if (this.myconn) myDatabaseConnectionSet.connClose(conn);
					return true;
				} else {
					if (!this.read_with_client) this.client = client_temp;
					resSet.closeResultSet();
					if (this.myconn) myDatabaseConnectionSet.connClose(conn);
					this.errCode = -17;
					this.errMess = t4m.getMessage("msg0002", null);
					return false;
				}
			} else {
				if (!this.read_with_client) this.client = client_temp;
				resSet.closeResultSet();
				if (this.myconn) myDatabaseConnectionSet.connClose(conn);
				this.errCode = -17;
				this.errMess = t4m.getMessage("msg0002", null);
				return false;
			}
		}
		} catch (Exception ex) { if (!read_with_client) client = client_temp; resSet.closeResultSet(); if (myconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
	}
	/**
	 * Clears inherited audit fields and own fields but leaves client as it is; the child lists
	 * become empty rather than null.
	 */
	private void resetFields() throws Exception {
		this.uniqueid 		= null ;
		this.version 		= 0L;
		this.created 		= null ;
		this.creator 		= null ;
		this.changed 		= null ;
		this.changedfrom 	= null ;
		this.inuse 			= 0 ;
		this.name 		= null ;
		this.description 		= null ;
		this.myDbAccessExpRule = new ArrayList();
		this.myDbAccessExpAttribute = new ArrayList();
	}
	@Override
	public String getDefData( String fieldname, String datatype) throws Exception {
		// Returns field metadata by kind: label, type, length or needed; an unknown field or kind
		// gives an empty string. Labels come from getTranslationText, so only German users get
		// real texts.
		if (datatype.equals("label")) {
			if (fieldname.equals("name")) return getTranslationText(1);
			else if (fieldname.equals("description")) return getTranslationText(6);
		} else
			if (datatype.equals("type")) {
				if (fieldname.equals("name")) return "char";
				else if (fieldname.equals("description")) return "char";
				else if (fieldname.equals("idexprule")) return "publicforeignkey";
				else if (fieldname.equals("idexpattribute")) return "publicforeignkey";
			} else
				if (datatype.equals("length")) {
					if (fieldname.equals("name")) return "30";
					else if (fieldname.equals("description")) return "500";
					else if (fieldname.equals("idexprule")) return "35";
					else if (fieldname.equals("idexpattribute")) return "35";
				} else
					if (datatype.equals("needed")) {
						if (fieldname.equals("name")) return "yes";
						else if (fieldname.equals("description")) return "no";
						else if (fieldname.equals("idexprule")) return "no";
						else if (fieldname.equals("idexpattribute")) return "no";
					}
		return "";
	}
	/**
	 * ExpSystem has no binary columns, so there is nothing to return for any field.
	 */
	public byte[] getBlobField( String fieldname) throws Exception {
        return null;
	}

	public String getFieldAsStringKey( String fieldname, Boolean getkey) throws Exception {
		// Null values and unknown names, including the child lists, come back as empty strings;
		// dates use Date.toString.
		if (fieldname.equals("uniqueid"))		 		return (uniqueid == null ? "" : uniqueid);
	  	else if (fieldname.equals("version"))				return Long.toString(version);
	  	else if (fieldname.equals("created"))				return (created == null ? "" : created.toString());
	  	else if (fieldname.equals("creator"))				return (creator == null ? "" : creator);
	  	else if (fieldname.equals("changed"))				return (changed == null ? "" : changed.toString());
	  	else if (fieldname.equals("changedfrom"))		return (changedfrom == null ? "" : changedfrom);
	  	else if (fieldname.equals("inuse"))					return Integer.toString(inuse);
	  	else if (fieldname.equals("client"))				return (client == null ? "" : client);
	  	else if (fieldname.equals("name"))				return (name == null ? "" : name);
	  	else if (fieldname.equals("description"))				return (description == null ? "" : description);
        return "";
	}
	/**
	 * Repeats the selection of the last initiate or loadFromTable call and returns all matching
	 * rows, with addsqlorder passed as the ordering; unlike the child loads it does not pass this
	 * object's connection.
	 */
	public ArrayList getDataSet( String addsqlorder) throws Exception {
		DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
		return dbl.getDataSetRead( this.sysUser,
															this.dbtablename,
															this.fields4load,
															this.privfkey4load,
															this.publfkey4load,
															this.sqlAdd,
															addsqlorder,
															"core" );
	}
	public String getTranslationText (int ndx) throws Exception {
		// Only German has texts, index 1 being the name label and 6 the description label; any
		// other language or index returns "no text available".
		if (sysUser.getUserLanguageCode().equals("de")) {
			switch (ndx) {
				case 6: return "Beschreibung";
				case 1: return "Name";
			}
		}
		return "no text available";
	}
}
