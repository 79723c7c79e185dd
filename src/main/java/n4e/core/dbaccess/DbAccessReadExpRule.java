/*
 * Reads one row of the ExpRule table into this object, optionally together with its linked
 * ExpSystem record and the ExpCondition rows that refer back to it. Constructors set the user and
 * pick a message tool by language code, then call initiate, which registers the foreign-key lookup
 * entries and runs loadFromTable. loadFromTable builds a SELECT from the fixed audit columns plus
 * the requested fields and private keys, filters by client, uniqueid and extra SQL, and accepts
 * the result only when exactly one row comes back. After a load, getFieldAsStringKey, getDefData
 * and getDataSet expose the values, the field metadata and a multi-row read that reuses the same
 * load parameters.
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
import n4e.core.system.SystemService;
import n4e.core.tool.Tool4DbMessages_de;
import n4e.core.tool.Tool4DbMessages_en;
import n4e.core.tool.Tool4DbMessages_es;
import n4e.core.tool.Tool4DbMessages_fr;
import n4e.core.tool.Tool4DbMessages_gr;

public class DbAccessReadExpRule extends DbAccessRead{


	private long ruleid = 0;
	private int enabled = 0;

	private String description = "";
	
	private double priorprob = 0;

	/**
	 * Holds the list returned by the dataset loader for ExpCondition; resetFields replaces it with
	 * a new empty list before each load, so it is null only on an object that was never loaded.
	 */
	private ArrayList myDbAccessExpCondition = null;

	/**
	 * Set only when privfkey names idexpsystem and the nested read ends with errCode 0; otherwise
	 * it stays null.
	 */
	private DbAccessReadExpSystem myDbAccessReadExpSystem = null;

	
	public void setRuleid(long input) {
		this.ruleid = input;
	}

	public void setEnabled(int input) {
		this.enabled = input;
	}

	public void setDescription(String input) {
		this.description = input;
	}

	public void setPriorprob(double input) {
		this.priorprob = input;
	}


	public void setMyDbAccessExpCondition(ArrayList input) {
		this.myDbAccessExpCondition = input;
	}
	public void setMyDbAccessReadExpSystem(DbAccessReadExpSystem input) {
		this.myDbAccessReadExpSystem = input;
	}

	public long getRuleid() {
		return this.ruleid;
	}

	public int getEnabled() {
		return this.enabled;
	}

	public String getDescription() {
		return this.description;
	}

	public double getPriorprob() {
		return this.priorprob;
	}

	public ArrayList getMyDbAccessExpCondition() {
		return this.myDbAccessExpCondition;
	}
	public DbAccessReadExpSystem getMyDbAccessReadExpSystem() {
		return this.myDbAccessReadExpSystem;
	}

	/**
	 * Sets only the table metadata; no query runs and no user is set.
	 */
	public DbAccessReadExpRule() {
		this.setWorkFields();

	}

	/**
	 * Sets the user and the message tool but runs no query; the language codes de, en, fr, es and
	 * gr get their own tool, and any other code falls back to English.
	 */
	public DbAccessReadExpRule(final List4SysUser sysUser) {
		this.setSystemUser(sysUser);

		if (sysUser.getUserLanguageCode().equals("de"))this.t4m = new Tool4DbMessages_de(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("en")) this.t4m = new Tool4DbMessages_en(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("fr")) this.t4m = new Tool4DbMessages_fr(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("es")) this.t4m = new Tool4DbMessages_es(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("gr")) this.t4m = new Tool4DbMessages_gr(this.dbtablename);
		else this.t4m = new Tool4DbMessages_en(this.dbtablename);

	}

	public DbAccessReadExpRule(final List4SysUser pUser, final String uniqueid, final String fieldlist, final String privfkey, final String publfkey) throws Exception{

		this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);

	}

	/**
	 * A non-null connection replaces the pooled one, and myconn=false stops loadFromTable from
	 * opening or closing it; a null conn leaves the inherited defaults.
	 */
	public DbAccessReadExpRule(final DatabaseConnection conn, final List4SysUser pUser, final String uniqueid, final String fieldlist, final String privfkey, final String publfkey) throws Exception{

		if (conn != null) {
			this.conn = conn;
			this.myconn = false;
		}

		this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);

	}

	public DbAccessReadExpRule(final List4SysUser pUser, final String uniqueid, final String fieldlist, final String privfkey, final String publfkey, final String sqlAdd) throws Exception{

		this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);

	}

	public DbAccessReadExpRule(final DatabaseConnection conn, final List4SysUser pUser, final String uniqueid, final String fieldlist, final String privfkey, final String publfkey, final String sqlAdd) throws Exception{

		if (conn != null) {
			this.conn = conn;
			this.myconn = false;
		}

		this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);

	}

	/**
	 * read_with_client is stored first because loadFromTable reads it to decide whether the client
	 * column filters the query.
	 */
	public void initiate(final List4SysUser pUser, final String uniqueid, final String fieldlist, final String privfkey, final String publfkey, final String sqlAdd, final boolean read_with_client) throws Exception{

		this.read_with_client = read_with_client;

		this.setSystemUser(pUser);

		if (sysUser.getUserLanguageCode().equals("de"))this.t4m = new Tool4DbMessages_de(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("en")) this.t4m = new Tool4DbMessages_en(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("fr")) this.t4m = new Tool4DbMessages_fr(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("es")) this.t4m = new Tool4DbMessages_es(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("gr")) this.t4m = new Tool4DbMessages_gr(this.dbtablename);
		else this.t4m = new Tool4DbMessages_en(this.dbtablename);

		this.fields4load = fieldlist;         
		this.privfkey4load = privfkey;
		this.publfkey4load = publfkey;
		this.sqlAdd = sqlAdd;

		// Values have the form "Table|column": the public-key branch of loadFromTable splits them
		// on "|" to get the table to read and the column that must equal this rule's uniqueid; the
		// private-key branch does not consult this map.
		this.publicforeignkeytable.put("idexpcondition", "ExpCondition|idexprule");
		this.privateforeignkeytable.put("idexpsystem", "ExpSystem|null");

		// On a missing key or no unique row, success is false and errCode is -19 or -17;
		// exceptions from the query pass through to the caller.
		this.success = this.loadFromTable(uniqueid, fieldlist, privfkey, publfkey, sqlAdd);

	}

	/**
	 * The lists are wrapped in separators because loadFromTable cuts off the first character with
	 * substring(1) and relies on later steps to drop the leftover trailing separator.
	 */
	public void setWorkFields() {

		this.dbtablename = "ExpRule";
		// databasename is set only if a user is already present; loadFromTable uses it to pick the
		// connection set.
		if (this.sysUser != null ) this.databasename =  this.sysUser.getClientDbsystemforeclient();

		this.tblnameofprivk = ",ExpSystem,";
		this.tblnameofpublvk = ",ExpCondition,";
		this.keynameofpublvk = ",idexprule,";
		this.tblnameofownerfield = ",";


		this.indivTableFields = ",ruleid,enabled,description"+",priorprob"+",";
		this.privateforeignkey = ";idexpsystem;";
		this.publicforeignkey = ";idexpcondition;";

	}

	public boolean loadFromTable(final String uniqueid, final String fieldlist, String privfkey, String publfkey, final String sqlAdd) throws Exception {

		this.errCode = 0;
		this.errMess = "";

		this.fields4load = fieldlist;
		this.privfkey4load = privfkey;
		this.publfkey4load = publfkey;
		this.sqlAdd = sqlAdd;

		this.hasdata = false;

		final String dbsystem = this.databasename;

		final DatabaseConnectionSet myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(dbsystem);
		// When the object owns its connection it takes one here, and each return path and the
		// catch block close it again.
		if (this.myconn) this.conn = myDatabaseConnectionSet.conn();

		DatabaseSQLResultSet resSet = new DatabaseSQLResultSet(dbsystem, this.conn);
		// The client is saved because it may be nulled below for a read without client filter and
		// must be restored afterwards.
		String client_temp =  this.client;
		try {

		String sqlFieldlist = "", sqlPrivfkey = "";
		// "all" expands to the table's own fields, e.g. "ruleid,enabled,description,priorprob,"
		// with the trailing comma still present.
		if (fieldlist != null && fieldlist.equals("all")) sqlFieldlist = this.indivTableFields.substring(1);
		else if (fieldlist != null) {
			sqlFieldlist = fieldlist;
		}
		else sqlFieldlist = "";

		// With "all", ";idexpsystem;" becomes "idexpsystem;" and then "idexpsystem,".
		if (privfkey != null && privfkey.equals("all")) {
			sqlPrivfkey = t4st.replaceToken(this.privateforeignkey.substring(1), ";", ",");
		}
		else if (privfkey != null) {
			// Entries may carry a nested field list in parentheses, e.g.
			// "idexpsystem(description)"; only the part before "(" is selected as a column.
			int pos =  privfkey.indexOf("(");
			if (pos >= 0) {
				StringTokenizer stok = new StringTokenizer(privfkey, ";");
				while (stok.hasMoreTokens()) {
					final String xfield = stok.nextToken();
					pos =  xfield.indexOf("(");
					if (pos >= 0) sqlPrivfkey += "," + xfield.substring(0, pos);
					else sqlPrivfkey += "," + xfield;
				}
				sqlPrivfkey = sqlPrivfkey.substring(1);

			}
			else sqlPrivfkey = this.t4st.replaceToken(privfkey, ";", ",");
		}
		else sqlPrivfkey = "";

		StringTokenizer stok = null;

		// Trace for "all"/"all": the list ends in "priorprob," so "idexpsystem,"+"," is appended;
		// the substring below strips the leading comma and the last comma, and the check after it
		// strips the remaining trailing comma, leaving "uniqueid,…,priorprob,idexpsystem".
		String workingSqlFieldlist = ",uniqueid,version,created,creator,changed,changedfrom,inuse,client," + sqlFieldlist;
		if (workingSqlFieldlist.endsWith(","))
			workingSqlFieldlist += (sqlPrivfkey.length() > 0 ? sqlPrivfkey:"") + ",";
		else
			workingSqlFieldlist += (sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey:"") + ",";

		int len = workingSqlFieldlist.length();
		workingSqlFieldlist = workingSqlFieldlist.substring(1,len-1);
		if (workingSqlFieldlist.endsWith(",")){
			len = workingSqlFieldlist.length();
			workingSqlFieldlist = workingSqlFieldlist.substring(0,len-1);
		}


		// Reset happens before the key check so a rejected or failed load leaves no values from an
		// earlier load.
		this.resetFields();

		// A read with neither uniqueid nor extra SQL is refused with -19 rather than run against
		// the whole table.
		if (uniqueid == null && sqlAdd == null) {
			if (this.myconn) myDatabaseConnectionSet.connClose(this.conn);
			this.errCode = -19;
			this.errMess = this.t4m.getMessage("msg0001", null);
			return false;
		}

		if (!this.read_with_client) this.client = null;

		// single quotes are doubled so the values cannot end the SQL string literal
		String where1 = ((this.client != null && this.client.length() > 0) ? "client='" + this.client.replace("'", "''") + "'" : "");
		String where2 = ((uniqueid != null && uniqueid.length() > 0) ? "uniqueid='" + uniqueid.replace("'", "''") + "'" : "");
		String where3 = ((sqlAdd != null && sqlAdd.length() > 0) ? sqlAdd : "");
		String where = "";

		// Each non-empty part is wrapped in parentheses and joined with AND; with all three empty
		// there is no WHERE clause.
		if (where1.length() == 0 && where2.length() == 0 && where3.length() == 0) where = "";
		else if (where1.length() > 0 && where2.length() == 0 && where3.length() == 0) where = " WHERE (" + where1 + ")";
		else if (where1.length() == 0 && where2.length() > 0 && where3.length() == 0) where = " WHERE (" + where2 + ")";
		else if (where1.length() > 0 && where2.length() > 0 && where3.length() == 0) where = " WHERE (" + where1 + ") AND (" + where2 + ")";
		else if (where1.length() == 0 && where2.length() == 0 && where3.length() > 0) where = " WHERE (" + where3 + ")";
		else if (where1.length() > 0 && where2.length() == 0 && where3.length() > 0) where = " WHERE (" + where1 + ") AND (" + where3 + ")";
		else if (where1.length() == 0 && where2.length() > 0 && where3.length() > 0) where = " WHERE (" + where2 + ") AND (" + where3 + ")";
		else if (where1.length() > 0 && where2.length() > 0 && where3.length() > 0) where = " WHERE (" + where1 + ") AND (" + where2 + ") AND (" + where3 + ")";

		final String sqlStatement = "SELECT " + workingSqlFieldlist + " FROM ExpRule " + where;
		this.conn.connectionlog("DbAccessReadExpRule","sql statement",sqlStatement);
		final ResultSet result = resSet.getResultSet(sqlStatement);

		// The row is accepted only if it is both first and last; zero rows or two or more rows
		// fall into the -17 branch.
		if (result.next() && result.isFirst() && result.isLast()) {

			this.hasdata = true;
			this.setUniqueid(result.getString(1));
			this.setVersion(result.getLong(2));
			// created and changed are stored as long millisecond values and turned into Date
			// objects.
			long temp_timestamp = result.getLong(3);
			Date temp_date = new Date();
			temp_date.setTime(temp_timestamp);
			this.setCreated(temp_date);
			this.setCreator(result.getString(4));
			temp_timestamp = result.getLong(5);
			temp_date = new Date();
			temp_date.setTime(temp_timestamp);
			this.setChanged(temp_date);
			this.setChangedfrom(result.getString(6));
			this.setInuse(result.getInt(7));
			this.setClient(result.getString(8));

			// Columns 1 to 8 are the fixed audit columns, so requested fields start at 9 in SELECT
			// order; StringTokenizer skips the empty tokens left by doubled commas, keeping the
			// index aligned, e.g. for "all" ruleid=9, enabled=10, description=11, priorprob=12,
			// idexpsystem=13.
			int i=9;
			workingSqlFieldlist = sqlFieldlist + (sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey:"");
			stok = new StringTokenizer(workingSqlFieldlist, ",");
			while (stok.hasMoreTokens()){
				final String xfield = stok.nextToken();
				if (xfield.equals("ruleid")) {
					this.setRuleid(result.getLong(i));
				}
				else if (xfield.equals("enabled")) {
					this.setEnabled(result.getInt(i));
				}
				else if (xfield.equals("description")) {
					// A null description is stored as an empty string.
					this.setDescription(result.getString(i) == null ? "":this.t4st.replaceSQLWithChars(result.getString(i)));
				}
				else if (xfield.equals("priorprob")) {
					this.setPriorprob(result.getDouble(i));
				}
				else if (xfield.equals("idexpsystem")) {

				}
				// The index advances for every token, including idexpsystem and unknown names,
				// since each one occupies a column.
				i++;
			}

			String pffieldlist = "";

			// Second pass over privfkey: each named key loads its linked record, using the
			// parenthesized field list or "all" when none is given.
			if (privfkey != null && privfkey.length() > 0) {

				if (privfkey.equals("all")) privfkey = this.privateforeignkey.substring(1);
				stok = new StringTokenizer(privfkey, ";");
				while (stok.hasMoreTokens()) {

					String xfield = stok.nextToken();
					if (xfield == null || xfield.length() == 0) continue;
					else if (xfield.indexOf("(") > -1) {
						final StringTokenizer stfield = new StringTokenizer(xfield, "(");
						if (stfield.hasMoreTokens()) {
							xfield = stfield.nextToken();
						}
						if (stfield.hasMoreTokens()) {
							pffieldlist = stfield.nextToken();
						}
						// E.g. "idexpsystem(description)" splits into xfield "idexpsystem" and
						// "description)", and the closing parenthesis is removed here.
						if (pffieldlist.endsWith(")")) {
							pffieldlist = pffieldlist.substring(0, pffieldlist.length()-1);
						}
					}
					else {
						pffieldlist = "all";
					}

					if (xfield.equals("idexpsystem")) {

						// The nested read gets this read's connection and the value of the
						// idexpsystem column of the current row.
						final DbAccessReadExpSystem tempIdexpsystem = new DbAccessReadExpSystem(this.conn,this.sysUser, result.getString("idexpsystem"), pffieldlist, null, null);

						// -17 (no unique row) clears the link, 0 stores it, -19 (no key) is
						// ignored, and any other code is copied into this object while the load
						// still returns true.
						if (tempIdexpsystem.errCode == -17) {
							this.setMyDbAccessReadExpSystem(null);
							continue;
						}
						else if (tempIdexpsystem.errCode == 0) this.setMyDbAccessReadExpSystem(tempIdexpsystem);
						else if (tempIdexpsystem.errCode != -19) {
							this.errCode = tempIdexpsystem.errCode;
							this.errMess = tempIdexpsystem.errMess;
						}
					}

				}

			}


			pffieldlist = "";
			// Public keys may add an order clause after "|", e.g.
			// "idexpcondition(description|ruleid)" gives field list "description" and orderby
			// "ruleid".
			if (publfkey != null && publfkey.length() > 0) {

				if (publfkey.equals("all")) publfkey = this.publicforeignkey.substring(1);
				final DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(this.conn);
				stok = new StringTokenizer(publfkey, ";");
				while (stok.hasMoreTokens()) {

					String xfield = stok.nextToken();
					if (xfield == null || xfield.length() == 0) continue;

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
					}
					else {
						pffieldlist = "all";
					}

					String orderby = null;
					if (pffieldlist.indexOf("|") > -1) {
						stfield = new StringTokenizer(pffieldlist, "|");
						if (stfield.hasMoreTokens()) pffieldlist = stfield.nextToken(); 
						if (stfield.hasMoreTokens()) orderby = stfield.nextToken(); 
					}

					// For idexpcondition the lookup yields table ExpCondition and the filter
					// "idexprule = '<this uniqueid>'".
					String pfTableName = (String)this.publicforeignkeytable.get(xfield);
					String pfKeyList = "";
					StringTokenizer staccess = new StringTokenizer(pfTableName, "|");
					if (staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
					if (staccess.hasMoreTokens()) pfKeyList = staccess.nextToken();
					String sql = pfKeyList + " = '" + result.getString("uniqueid") + "'";

					final ArrayList keyList = dsl.getDataSetRead(this.sysUser,pfTableName,pffieldlist, null, null,sql,orderby,"expertanddecision");

					// Only the idexpcondition result is kept; the loaded list replaces the empty
					// one set by resetFields.
					if (xfield.equals("idexpcondition")) this.setMyDbAccessExpCondition(keyList);

				}

			}

			// Restoring the client keeps a read without client filter from changing the object's
			// client for later reads.
			if (!this.read_with_client) this.client = client_temp;
			resSet.closeResultSet();
			resSet = null;

			if (this.myconn) myDatabaseConnectionSet.connClose(this.conn);
			return true;
		}
		else {
			if (!this.read_with_client) this.client = client_temp;
			resSet.closeResultSet();
			if (this.myconn) myDatabaseConnectionSet.connClose(this.conn);
			this.errCode = -17;
			this.errMess = this.t4m.getMessage("msg0002", null);
			return false;
		}

		} catch (Exception ex) { if (!read_with_client) client = client_temp; resSet.closeResultSet(); if (myconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
	}

	/**
	 * Clears the audit fields except client, which is left for the WHERE clause, and all rule
	 * fields; the condition list becomes empty rather than null.
	 */
	private void resetFields() throws Exception{


		this.uniqueid = null;
		this.version = 0;
		this.created = null;
		this.creator = null;
		this.changed = null;
		this.changedfrom = null;
		this.inuse = 0;



		this.ruleid = 0;
		this.enabled = 0;
		this.description = null;
		this.priorprob = 0;


		this.myDbAccessExpCondition = new ArrayList();
		this.myDbAccessReadExpSystem = null;

	}



	/**
	 * Returns field metadata selected by datatype ("label", "type", "length" or "needed"); any
	 * other datatype or field name yields "".
	 */
	@Override
	public String getDefData(final String fieldname, final String datatype)
	throws Exception{

		if (datatype.equals("label")) {
			if (fieldname.equals("ruleid")) return this.getTranslationText(25);
			else if (fieldname.equals("enabled")) return this.getTranslationText(26);
			else if (fieldname.equals("description")) return this.getTranslationText(2);
			else if (fieldname.equals("priorprob")) return this.getTranslationText(42);
		}

		else if (datatype.equals("type")) {
			if (fieldname.equals("ruleid")) return "long";
			else if (fieldname.equals("enabled")) return "flag";
			else if (fieldname.equals("description")) return "char";
			else if (fieldname.equals("priorprob")) return "decimal_hp";

			else if (fieldname.equals("idexpcondition")) return "publicforeignkey";
			else if (fieldname.equals("idexpsystem")) return "privateforeignkey";
		}

		else if (datatype.equals("length")) {
			if (fieldname.equals("ruleid")) return "20";
			else if (fieldname.equals("enabled")) return "1";
			else if (fieldname.equals("description")) return "300";
			else if (fieldname.equals("priorprob")) return "12";

			else if (fieldname.equals("idexpcondition")) return "35";
			else if (fieldname.equals("idexpsystem")) return "35";

		}

		else if (datatype.equals("needed")) {
			if (fieldname.equals("ruleid")) return "yes";
			else if (fieldname.equals("enabled")) return "no";
			else if (fieldname.equals("description")) return "no";
			else if (fieldname.equals("priorprob")) return "no";

			else if (fieldname.equals("idexpcondition")) return "no";
			else if (fieldname.equals("idexpsystem")) return "no";
		}

		return "";
	}



	/**
	 * Returns null for every field name; getDefData lists no blob-type field for this table.
	 */
	public byte[] getBlobField(final String fieldname) throws Exception{

		return null;

	}


	/**
	 * Returns each value as a string, with "" for null; for enabled, getkey=true gives the raw
	 * number, otherwise 1 maps to msg0015 and any other value to msg0016.
	 */
	public String getFieldAsStringKey(final String fieldname, final Boolean getkey)
	throws Exception{

		if (fieldname.equals("uniqueid")) return (this.uniqueid == null ? "":this.uniqueid);
		else if (fieldname.equals("version")) return Long.toString(this.version);
		else if (fieldname.equals("created")) return (this.created == null ? "":this.created.toString());
		else if (fieldname.equals("creator")) return (this.creator == null ? "":this.creator);
		else if (fieldname.equals("changed")) return (this.changed == null ? "":this.changed.toString());
		else if (fieldname.equals("changedfrom")) return (this.changedfrom == null ? "":this.changedfrom);
		else if (fieldname.equals("inuse")) return Integer.toString(this.inuse);
		else if (fieldname.equals("client")) return (this.client == null ? "":this.client);

		else if (fieldname.equals("ruleid")) return Long.toString(this.ruleid);
		else if (fieldname.equals("enabled")) {
			if (getkey) return  Integer.toString(this.enabled);
			return (this.enabled == 1 ? this.t4m.getMessage("msg0015", null):this.t4m.getMessage("msg0016", null) );
		}
		else if (fieldname.equals("description")) return  (this.description == null ? "": this.description);
		else if (fieldname.equals("priorprob")) return t4n.getNumber2String(this.priorprob, 10, SystemService.getLocaleDef());

		else if (fieldname.equals("idexpsystem")) return this.getMyDbAccessReadExpSystem() == null ?  "":this.getMyDbAccessReadExpSystem().getUniqueid();

		return "";

	}

	/**
	 * Reuses the field list, keys and extra SQL of the last load, with addsqlorder as the order,
	 * to read several rows through a new loader.
	 */
	public ArrayList getDataSet(final String addsqlorder)
	throws Exception
	{
		final DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
		return dbl.getDataSetRead(this.sysUser,this.dbtablename,this.fields4load, this.privfkey4load,this.publfkey4load,this.sqlAdd,addsqlorder,"expertanddecision");
	}

	/**
	 * Only de and en have texts, and only for the indices used by getDefData labels; any other
	 * language or index returns "no text available".
	 */
	public String getTranslationText(final int ndx)
	throws Exception{

		if (this.sysUser.getUserLanguageCode().equals("de")) {
			if (ndx == 42) return "A-priori-Wahrscheinlichkeit";
			else if (ndx == 26) return "Aktiv";
			else if (ndx == 25) return "RegelID";
			else if (ndx == 2) return "Beschreibung";
		}
		else if (this.sysUser.getUserLanguageCode().equals("en")) {
			if (ndx == 42) return "A-priori-Wahrscheinlichkeit | not jet translated...";
			else if (ndx == 26) return "active";
			else if (ndx == 25) return "Rule ID";
			else if (ndx == 2) return "Description";
		}

		return "no text available";
	}

}
