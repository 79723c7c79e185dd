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
import n4e.core.tool.Tool4DbDatabase;
import n4e.core.tool.Tool4DbMessages_de;
import n4e.core.tool.Tool4DbMessages_en;
import n4e.core.tool.Tool4DbMessages_es;
import n4e.core.tool.Tool4DbMessages_fr;
import n4e.core.tool.Tool4DbMessages_gr;

/**
 * Load a record from the ExpAttribute table and create an object. 
 */
public class DbAccessReadExpAttribute extends DbAccessRead {

	// fields
	private String name = "";
	private String codomain = "";
	private String valuetype = "";
	private int initialattribute = 0;
	private String question = "";
	private String adddata = "";
	private String description = "";

	/**
	 * Public Foreign Key Table (ExpAttribute)
	 * - idexpcodomain (ExpCodomain|idexpattribute)
	 * - idexpcondition (ExpCondition|idexpattribute)
	 * - idresultatt (ResultAtt|idexpattribute)
	 */
	private ArrayList myDbAccessExpCodomain = null;
	private ArrayList myDbAccessExpCondition = null;
	private ArrayList myDbAccessResultAtt = null;

	/**
	 * Private Foreign Key Table (ExpAttribute)
	 * - idexpsystem (ExpSystem|null)
	 */
	private DbAccessReadExpSystem myDbAccessReadExpSystem = null;

	public void setName(String input) {
		this.name = input;
	}

	public String getName() {
		return this.name;
	}

	public void setCodomain(String input) {
		this.codomain = input;
	}

	public String getCodomain() {
		return this.codomain;
	}

	public void setValuetype(String input) {
		this.valuetype = input;
	}

	public String getValuetype() {
		return this.valuetype;
	}

	public void setInitialattribute(int input) {
		this.initialattribute = input;
	}

	public int getInitialattribute() {
		return this.initialattribute;
	}

	public void setQuestion(String input) {
		this.question = input;
	}

	public String getQuestion() {
		return this.question;
	}

	public void setAdddata(String input) {
		this.adddata = input;
	}

	public String getAdddata() {
		return this.adddata;
	}

	public void setDescription(String input) {
		this.description = input;
	}

	public String getDescription() {
		return this.description;
	}

	public void setMyDbAccessExpCodomain(ArrayList input) {
		this.myDbAccessExpCodomain = input;
	}

	public ArrayList getMyDbAccessExpCodomain() {
		return this.myDbAccessExpCodomain;
	}

	public void setMyDbAccessExpCondition(ArrayList input) {
		this.myDbAccessExpCondition = input;
	}

	public ArrayList getMyDbAccessExpCondition() {
		return this.myDbAccessExpCondition;
	}

	public void setMyDbAccessResultAtt(ArrayList input) {
		this.myDbAccessResultAtt = input;
	}

	public ArrayList getMyDbAccessResultAtt() {
		return this.myDbAccessResultAtt;
	}

	public void setMyDbAccessReadExpSystem(DbAccessReadExpSystem input) {
		this.myDbAccessReadExpSystem = input;
	}

	public DbAccessReadExpSystem getMyDbAccessReadExpSystem() {
		return this.myDbAccessReadExpSystem;
	}

	/**
	 * Default constructor.
	 */
	public DbAccessReadExpAttribute() {
		super();
		setWorkFields();
	} 

	/**
	 * Default constructor used with user system param.
	 * 
	 * @param	sysUser	User system data (language, user, key, ...)
	 */
	public DbAccessReadExpAttribute(List4SysUser sysUser) {
		super();
		setSystemUser(sysUser);

		if (sysUser.getUserLanguageCode().equals("de"))
			t4m = new Tool4DbMessages_de(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("en"))
			t4m = new Tool4DbMessages_en(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("fr"))
			t4m = new Tool4DbMessages_fr(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("es"))
			t4m = new Tool4DbMessages_es(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("gr"))
			t4m = new Tool4DbMessages_gr(this.dbtablename);
		else
			t4m = new Tool4DbMessages_en(this.dbtablename);
	} 

	/**
	 * Default constructor.
	 * 
	 * @param 	pUser 		User Object
	 * @param	uniqueid	unique identifier of this object
	 * @param	fieldlist		("all" or token seperated field names)
	 * @param	privfkey		("all" or token seperated field names)
	 * @param	publfkey		("all" or token seperated field names)
	 */
	public DbAccessReadExpAttribute(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
		this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
	} 

	/**
	 * Default constructor.
	 * 
	 * @param 	conn 		Database connection
	 * @param 	pUser 		User Object
	 * @param	uniqueid	unique identifier of this object
	 * @param	fieldlist		("all" or token seperated field names)
	 * @param	privfkey		("all" or token seperated field names)
	 * @param	publfkey		("all" or token seperated field names)
	 */
	public DbAccessReadExpAttribute(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
		if (conn != null) {
			this.conn = conn;
			this.myconn = false;
		}
		this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
	} 

	/**
	 * Default constructor.
	 * 
	 * @param 	pUser 		User Object
	 * @param	uniqueid	unique identifier of this object
	 * @param	fieldlist		("all" or token seperated field names)
	 * @param	privfkey		("all" or token seperated field names)
	 * @param	publfkey		("all" or token seperated field names)
	 * @param	sqlAdd		(Additional SQL statement)
	 */
	public DbAccessReadExpAttribute(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
		this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
	} 

	/**
	 * Default constructor.
	 * 
	 * @param 	conn 		Database connection
	 * @param 	pUser 		User Object
	 * @param	uniqueid	unique identifier of this object
	 * @param	fieldlist		("all" or token seperated field names)
	 * @param	privfkey		("all" or token seperated field names)
	 * @param	publfkey		("all" or token seperated field names)
	 * @param	sqlAdd		(Additional SQL statement)
	 */
	public DbAccessReadExpAttribute(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
		if (conn != null) {
			this.conn = conn;
			this.myconn = false;
		}
		this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
	} 

	/**
	 * Initialize the object and load the record.
	 * 
	 * @param 	pUser 		User Object
	 * @param	uniqueid	unique identifier of this object
	 * @param	fieldlist		("all" or token seperated field names)
	 * @param	privfkey		("all" or token seperated field names)
	 * @param	publfkey		("all" or token seperated field names)
	 * @param	sqlAdd		(Additional SQL statement)
	 * @param	read_with_client	(false: read the record ignoring the client value)
	 */
	public void initiate(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd, boolean read_with_client) throws Exception {
		this.read_with_client = read_with_client;
		
		this.setSystemUser(pUser);

		if (sysUser.getUserLanguageCode().equals("de"))
			t4m = new Tool4DbMessages_de(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("en"))
			t4m = new Tool4DbMessages_en(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("fr"))
			t4m = new Tool4DbMessages_fr(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("es"))
			t4m = new Tool4DbMessages_es(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("gr"))
			t4m = new Tool4DbMessages_gr(this.dbtablename);
		else
			t4m = new Tool4DbMessages_en(this.dbtablename);
		fields4load = fieldlist;
		privfkey4load = privfkey;
		publfkey4load = publfkey;
		this.sqlAdd = sqlAdd;
		// define foreignkey tables
		publicforeignkeytable.put("idexpcodomain","ExpCodomain|idexpattribute");
		publicforeignkeytable.put("idexpcondition","ExpCondition|idexpattribute");
		publicforeignkeytable.put("idresultatt","ResultAtt|idexpattribute");
		privateforeignkeytable.put("idexpsystem","ExpSystem|null");

		// load database fields into construction
		success = loadFromTable(uniqueid, fieldlist, privfkey, publfkey, sqlAdd);
	} 

	/**
	 * Filling database work fields.
	 */
	public void setWorkFields() { 
		dbtablename = "ExpAttribute";
		if (sysUser != null) databasename = sysUser.getClientDbsystemforeclient();	// default

		tblnameofprivk = ",ExpSystem,";
		tblnameofpublvk = ",ExpCodomain,ExpCondition,ResultAtt,";
		keynameofpublvk = ",idexpattribute,idexpattribute,idexpattribute,";
		tblnameofownerfield = ",";
		
		indivTableFields = ",name,codomain,valuetype,initialattribute,question,adddata,description,";
		privateforeignkey = ";idexpsystem;";
		publicforeignkey = ";idexpcodomain;idexpcondition;idresultatt;";
	} 

	/**
	 * Load record from ExpAttribute table
	 * 
	 * @param 	uniqueid	unique identifier of this object
	 * @param	fieldlist		("all" or token seperated field names)
	 * @param	privfkey		("all" or token seperated field names)
	 * @param	publfkey		("all" or token seperated field names)
	 * @param	sqlAdd		(Additional SQL statement)
	 */
	public boolean loadFromTable(String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
		errCode = 0;
		errMess = "";
		fields4load = fieldlist;
		privfkey4load = privfkey;
		publfkey4load = publfkey;
		this.sqlAdd = sqlAdd;
		hasdata = false;
		String dbsystem = databasename;
		DatabaseConnectionSet myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(dbsystem);
		if (myconn) conn = myDatabaseConnectionSet.conn(); 
		DatabaseSQLResultSet resSet = new DatabaseSQLResultSet(dbsystem, conn);
		String client_temp = this.client;
		try {

		// get field names from ; separated field list
		String sqlFieldlist = "";
		String sqlPrivfkey = "";
		if ((fieldlist != null) && (fieldlist.equals("all"))) sqlFieldlist = indivTableFields.substring(1);
		else if (fieldlist != null) sqlFieldlist = fieldlist;
		else sqlFieldlist = "";
		if ((privfkey != null) && privfkey.equals("all")) sqlPrivfkey = t4st.replaceToken(privateforeignkey.substring(1), ";", ",");
		else if (privfkey != null) {
			int pos = privfkey.indexOf("(");
			if (pos >= 0) {
				StringTokenizer stok = new StringTokenizer(privfkey,";");
				while(stok.hasMoreTokens()) {
					String xfield = stok.nextToken();
					pos = xfield.indexOf("(");
					if (pos >= 0) {
						sqlPrivfkey = sqlPrivfkey + "," + xfield.substring(0, pos);
					} else sqlPrivfkey = sqlPrivfkey + "," + xfield;
				}
				sqlPrivfkey = sqlPrivfkey.substring(1);
			} else sqlPrivfkey = t4st.replaceToken(privfkey, ";", ",");
		} else sqlPrivfkey = "";

		if (!isKnownFieldList(sqlFieldlist, indivTableFields, ",") || !isKnownFieldList(sqlPrivfkey, privateforeignkey, ";")) {
			if (myconn) myDatabaseConnectionSet.connClose(conn); 
			throw new Exception("Unknown field name in field list of table " + dbtablename);
		}
		

		// build sql statement
		StringTokenizer stok = null;
		String workingSqlFieldlist = ",uniqueid,version,created,creator,changed,changedfrom,inuse,client," + sqlFieldlist;
		if (workingSqlFieldlist.endsWith(",")) workingSqlFieldlist = workingSqlFieldlist + ((sqlPrivfkey.length() > 0) ? sqlPrivfkey : "") + ",";
		else workingSqlFieldlist = workingSqlFieldlist + ((sqlPrivfkey.length() > 0) ? "," + sqlPrivfkey : "") + ",";
		int len = workingSqlFieldlist.length();
		workingSqlFieldlist = workingSqlFieldlist.substring(1, len-1);
		if (workingSqlFieldlist.endsWith(",")) {
			len = workingSqlFieldlist.length();
			workingSqlFieldlist = workingSqlFieldlist.substring(0, len-1);
		}


		// reset the field values
		this.resetFields();
		
		if ((uniqueid == null) && (sqlAdd == null)) {
			if (myconn) myDatabaseConnectionSet.connClose(conn); 
			errCode = -19;
			errMess = t4m.getMessage("msg0001",null);
			return false;
		}
		
		// ignore the client field?
		if (!this.read_with_client) this.client = null;

		// compose the "WHERE" part of the statement
		String where1 = ((this.client == null) || (this.client.length() == 0)) ? "" : "client='"+this.client.replace("'", "''")+"'";
		String where2 = ((uniqueid == null) || (uniqueid.length() == 0)) ? "" : "uniqueid='"+uniqueid.replace("'", "''")+"'";
		String where3 = ((sqlAdd == null) || (sqlAdd.length() == 0)) ? "" : sqlAdd;
		String where = "";
		if ((where1.length() == 0) && (where2.length() == 0) && (where3.length() == 0)) {
			where = "";
		} else if ((where1.length() > 0) && (where2.length() == 0) && (where3.length() == 0)) {
			where = " WHERE ("+where1+")";
		} else if ((where1.length() == 0) && (where2.length() > 0) && (where3.length() == 0)) {
			where = " WHERE ("+where2+")";
		} else if ((where1.length() > 0) && (where2.length() > 0) && (where3.length() == 0)) {
			where = " WHERE ("+where1+") AND ("+where2+")";
		} else if ((where1.length() == 0) && (where2.length() == 0) && (where3.length() > 0)) {
			where = " WHERE ("+where3+")";
		} else if ((where1.length() > 0) && (where2.length() == 0) && (where3.length() > 0)) {
			where = " WHERE ("+where1+") AND ("+where3+")";
		} else if ((where1.length() == 0) && (where2.length() > 0) && (where3.length() > 0)) {
			where = " WHERE ("+where2+") AND ("+where3+")";
		} else if ((where1.length() > 0) && (where2.length() > 0) && (where3.length() > 0)) { 
			where = " WHERE ("+where1+") AND ("+where2+") AND ("+where3+")";
		}
		  
		// compose the complete select-statement
		String sqlStatement = "SELECT " + workingSqlFieldlist + " FROM ExpAttribute " + where;
		conn.connectionlog("DbAccessReadExpAttribute","sql statement",sqlStatement);
		ResultSet result = resSet.getResultSet(sqlStatement);
		
		if (result.next() == true) {
			if ((result.isFirst()) && (result.isLast())) {
				hasdata = true;
						
				// set values of system fields
				this.setUniqueid(result.getString(1));
				this.setVersion(result.getLong(2));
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

				int i = 9;

				workingSqlFieldlist = sqlFieldlist + ((sqlPrivfkey.length() > 0) ? "," + sqlPrivfkey : ""); 
				stok = new StringTokenizer(workingSqlFieldlist,",");
				while(stok.hasMoreTokens()) {
					String xfield = stok.nextToken();
					
					if (xfield.equals("name")) {
						String value = (result.getString(i) != null) ? t4st.replaceSQLWithChars(result.getString(i)) : "";
						this.setName(value);
					} else if (xfield.equals("codomain")) {
						String value = result.getString(i);
						this.setCodomain(value);
					} else if (xfield.equals("valuetype")) {
						String value = result.getString(i);
						this.setValuetype(value);
					} else if (xfield.equals("initialattribute")) {
						int value = result.getInt(i);
						this.setInitialattribute(value);
					} else if (xfield.equals("question")) {
						String value = (result.getString(i) != null) ? t4st.replaceSQLWithChars(result.getString(i)) : "";
						this.setQuestion(value);
					} else if (xfield.equals("adddata")) {
						String value = (result.getString(i) != null) ? t4st.replaceSQLWithChars(result.getString(i)) : "";
						this.setAdddata(value);
					} else if (xfield.equals("description")) {
						String value = (result.getString(i) != null) ? t4st.replaceSQLWithChars(result.getString(i)) : "";
						this.setDescription(value);
					} else if (xfield.equals("idexpsystem")) {
						// skip - private foreign key
					}

					i++;
				}

				// get private foreign keys
				if ((privfkey != null) && (privfkey.length() > 0)) {
					String pffieldlist = "";
					if (privfkey.equals("all")) privfkey = privateforeignkey.substring(1);
					StringTokenizer st = new StringTokenizer(privfkey,";");
					while(st.hasMoreTokens()) {
						String xfield = st.nextToken();
						if ((xfield == null) || (xfield.length() == 0)) continue;
						if (xfield.indexOf("(") > -1) {
							StringTokenizer stfield = new StringTokenizer(xfield,"(");
							if (stfield.hasMoreTokens()) {
								xfield = stfield.nextToken();
							}
							if (stfield.hasMoreTokens()) {
								pffieldlist = stfield.nextToken();
							}
							if (pffieldlist.endsWith(")")) pffieldlist = pffieldlist.substring(0,pffieldlist.length()-1);
						} else {
							pffieldlist = "all";
						}
						
						if (xfield.equals("idexpsystem")) {
							DbAccessReadExpSystem tempIdexpsystem = null;
							tempIdexpsystem = new DbAccessReadExpSystem( conn, sysUser, result.getString("idexpsystem"), pffieldlist, null, null );
							if (tempIdexpsystem.errCode == -17) {
								this.setMyDbAccessReadExpSystem(null);
							} else if (tempIdexpsystem.errCode == 0) { 
								this.setMyDbAccessReadExpSystem(tempIdexpsystem);
							} else if (tempIdexpsystem.errCode == -19 ) { 
								// do nothing - important to deactivate the message key id msg0001							
							} else { 
								errCode = tempIdexpsystem.errCode;
								errMess = tempIdexpsystem.errMess;
							}
						}
					}
				}
				
				// get public foreign keys
				if ((publfkey != null) && (publfkey.length() > 0)) {
					String pffieldlist = "";
					if (publfkey.equals("all")) publfkey = publicforeignkey.substring(1);
					DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(conn);
					StringTokenizer st = new StringTokenizer(publfkey,";");
					while(st.hasMoreTokens()) {
						String xfield = st.nextToken();
						if ((xfield == null) || (xfield.length() == 0)) continue;
						StringTokenizer stfield = null;
						if (xfield.indexOf("(") > -1) {
							stfield = new StringTokenizer(xfield,"(");
							if (stfield.hasMoreTokens()) {
								xfield = stfield.nextToken();
							}
							if (stfield.hasMoreTokens()) {
								pffieldlist = stfield.nextToken();
							}
							if (pffieldlist.endsWith(")")) pffieldlist = pffieldlist.substring(0,pffieldlist.length()-1);
						} else {
							pffieldlist = "all";
						}
										
						String orderby = null;
						if (pffieldlist.indexOf("|") > -1){
							stfield = new StringTokenizer(pffieldlist,"|");
							if (stfield.hasMoreTokens()) pffieldlist = stfield.nextToken();
							if (stfield.hasMoreTokens()) orderby = stfield.nextToken();
						}
						
						// set table name and key field for public foreign key fields
						String pfTableName = (String)(publicforeignkeytable.get(xfield));
						String pfkeyfield = "";
						StringTokenizer staccess = new StringTokenizer(pfTableName,"|");
						if (staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
						if (staccess.hasMoreTokens()) pfkeyfield = staccess.nextToken();
						
						String sql = pfkeyfield + " = '" + result.getString("uniqueid") + "'";						
						
						ArrayList keyList = dsl.getDataSetRead(sysUser, pfTableName, pffieldlist, null, null, sql, orderby, "expertanddecision");
					
						// set values
						if (xfield.equals("idexpcodomain")) {
							this.setMyDbAccessExpCodomain(keyList);
						} else if (xfield.equals("idexpcondition")) {
							this.setMyDbAccessExpCondition(keyList);
						} else if (xfield.equals("idresultatt")) {
							this.setMyDbAccessResultAtt(keyList);
						}
					}
				}

				// ignore the client field?
				if (!read_with_client) {
					this.client = client_temp;
				}

				resSet.closeResultSet();
				resSet = null;
				if (myconn) myDatabaseConnectionSet.connClose(conn); 
				return true;
			} else {
				if (!read_with_client) this.client = client_temp;
				resSet.closeResultSet();
				if (myconn) myDatabaseConnectionSet.connClose(conn); 
				errCode = -17;
				errMess = t4m.getMessage("msg0002",null);
				return false;
			}
		} else {
			if (!read_with_client) this.client = client_temp;
			resSet.closeResultSet();
			if (myconn) myDatabaseConnectionSet.connClose(conn); 
			errCode = -17;
			errMess = t4m.getMessage("msg0002",null);
			return false;
		}
		} catch (Exception ex) { if (!read_with_client) client = client_temp; resSet.closeResultSet(); if (myconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
	} 

	/**
	 * Check that every comma separated name of a field list is a declared field.
	 */
	private boolean isKnownFieldList(String list, String declared, String delim) {
		StringTokenizer st = new StringTokenizer(list, ",");
		while (st.hasMoreTokens()) {
			String f = st.nextToken().trim();
			if ((f.length() > 0) && (declared.indexOf(delim + f + delim) < 0)) return false;
		}
		return true;
	}

	/**
	 * Initialize fields of the contruction record
	 */
	private void resetFields() throws Exception {
		// set default values of system fields
		this.uniqueid = null;
		this.version = 0L;
		this.created = null;
		this.creator = null;
		this.changed = null;
		this.changedfrom = null;
		this.inuse = 0;

		// set default values of individual fields
		this.name = null;
		this.codomain = null;
		this.valuetype = null;
		this.initialattribute = 0;
		this.question = null;
		this.adddata = null;
		this.description = null;
		this.myDbAccessExpCodomain = new ArrayList();
		this.myDbAccessExpCondition = new ArrayList();
		this.myDbAccessResultAtt = new ArrayList();

		// private foreign keys
		this.myDbAccessReadExpSystem = null;
	}

	/**
	 * Read the decription of a table field. 
	 * 
	 * @param	fieldname	Name of the field within this.dbtablename
	 * @param	datatype	"label"|"type"|"length"|"needed"
	 */
	@Override
	public String getDefData(String fieldname, String datatype) throws Exception {

		if (datatype.equals("label")) {
			if (fieldname.equals("name")) return getTranslationText(1); 
			if (fieldname.equals("codomain")) return getTranslationText(27); 
			if (fieldname.equals("valuetype")) return getTranslationText(28); 
			if (fieldname.equals("initialattribute")) return getTranslationText(29); 
			if (fieldname.equals("question")) return getTranslationText(30); 
			if (fieldname.equals("adddata")) return getTranslationText(31); 
			if (fieldname.equals("description")) return getTranslationText(2); 
		} else if (datatype.equals("type")) {
			if (fieldname.equals("name")) return "char"; 
			if (fieldname.equals("codomain")) return "key"; 
			if (fieldname.equals("valuetype")) return "key"; 
			if (fieldname.equals("initialattribute")) return "flag"; 
			if (fieldname.equals("question")) return "char"; 
			if (fieldname.equals("adddata")) return "char"; 
			if (fieldname.equals("description")) return "char"; 
			if (fieldname.equals("idexpcodomain")) return "publicforeignkey"; 
			if (fieldname.equals("idexpcondition")) return "publicforeignkey"; 
			if (fieldname.equals("idresultatt")) return "publicforeignkey"; 
			if (fieldname.equals("idexpsystem")) return "privateforeignkey"; 
		} else if (datatype.equals("length")) {
			if (fieldname.equals("name")) return "30"; 
			if (fieldname.equals("codomain")) return "35"; 
			if (fieldname.equals("valuetype")) return "35"; 
			if (fieldname.equals("initialattribute")) return "1"; 
			if (fieldname.equals("question")) return "300"; 
			if (fieldname.equals("adddata")) return "300"; 
			if (fieldname.equals("description")) return "500"; 
			if (fieldname.equals("idexpcodomain")) return "35"; 
			if (fieldname.equals("idexpcondition")) return "35"; 
			if (fieldname.equals("idresultatt")) return "35"; 
			if (fieldname.equals("idexpsystem")) return "35"; 
		} else if (datatype.equals("needed")) {
			if (fieldname.equals("name")) return "yes"; 
			if (fieldname.equals("codomain")) return "yes"; 
			if (fieldname.equals("valuetype")) return "yes"; 
			if (fieldname.equals("initialattribute")) return "no"; 
			if (fieldname.equals("question")) return "no"; 
			if (fieldname.equals("adddata")) return "no"; 
			if (fieldname.equals("description")) return "no"; 
			if (fieldname.equals("idexpcodomain")) return "no"; 
			if (fieldname.equals("idexpcondition")) return "no"; 
			if (fieldname.equals("idresultatt")) return "no"; 
			if (fieldname.equals("idexpsystem")) return "no"; 
		}
		return "";
	} 

	/**
	 * Read a table field and return its value as blob data. 
	 * 
	 * @param	fieldname	Name of the field within this.dbtablename
	 */
	public byte[] getBlobField(String fieldname) throws Exception {

		return null;
	} 

	/**
	 * Read a table field and return its value as string. 
	 * 
	 * @param	fieldname			Name of the field within this.dbtablename
	 * @param	getkey				Only valid for key fields
	 */
	public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception {

		// system fields
		if (fieldname.equals("uniqueid")) return (this.uniqueid == null) ? "" : this.uniqueid; 
		if (fieldname.equals("version")) return Long.toString(this.version); 
		if (fieldname.equals("created")) return (this.created == null) ? "" : this.created.toString(); 
		if (fieldname.equals("creator")) return (this.creator == null) ? "" : this.creator; 
		if (fieldname.equals("changed")) return (this.changed == null) ? "" : this.changed.toString(); 
		if (fieldname.equals("changedfrom")) return (this.changedfrom == null) ? "" : this.changedfrom; 
		if (fieldname.equals("inuse")) return Integer.toString(this.inuse); 
		if (fieldname.equals("client")) return (this.client == null) ? "" : this.client; 

		// individual fields
		if (fieldname.equals("name")) return (this.name == null) ? "" : this.name; 
		if (fieldname.equals("codomain")) if (getkey) return (this.codomain == null) ? "" : this.codomain; else return (this.codomain == null) ? "" : getKeyWord(this.codomain); 
		if (fieldname.equals("valuetype")) if (getkey) return (this.valuetype == null) ? "" : this.valuetype; else return (this.valuetype == null) ? "" : getKeyWord(this.valuetype); 
		if (fieldname.equals("initialattribute")) if (getkey) return Integer.toString(this.initialattribute); else return (this.initialattribute == 1) ? t4m.getMessage("msg0015",null) : t4m.getMessage("msg0016",null); 
		if (fieldname.equals("question")) return (this.question == null) ? "" : this.question; 
		if (fieldname.equals("adddata")) return (this.adddata == null) ? "" : this.adddata; 
		if (fieldname.equals("description")) return (this.description == null) ? "" : this.description; 

		// private foreign key fields
		if (fieldname.equals("idexpsystem")) return (this.getMyDbAccessReadExpSystem() == null) ? "" : this.getMyDbAccessReadExpSystem().getUniqueid(); 

		return "";
	} 

	/**
	 * Load a list of records.
	 * 
	 * @param	addsqlorder	  ("field1;field2;...")
	 */
	public ArrayList getDataSet(String addsqlorder) throws Exception {
		DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
		// this.sysUser,tablename,fields,privatekeys,publickeys,whereaddon,orderby,namekey
		return dbl.getDataSetRead(this.sysUser,this.dbtablename, this.fields4load, this.privfkey4load, this.publfkey4load, this.sqlAdd, addsqlorder, "expertanddecision");
	}	 

	/**
	 * Returns specific text based on the users language 
	 * 
	 * @param	ndx
	 * @return	String
	 */
	public String getTranslationText(int ndx) throws Exception {
		if (sysUser.getUserLanguageCode().equals("de")) {
			if (ndx == 31) return "Erg\u00e4nzung"; 
			if (ndx == 30) return "Frage"; 
			if (ndx == 29) return "Initialattribut"; 
			if (ndx == 28) return "Wertetyp"; 
			if (ndx == 27) return "Wertebereich"; 
			if (ndx == 2) return "Beschreibung"; 
			if (ndx == 1) return "Name"; 
		} else if (sysUser.getUserLanguageCode().equals("en")) {
			if (ndx == 31) return "Addition"; 
			if (ndx == 30) return "Question"; 
			if (ndx == 29) return "Initial Attribute"; 
			if (ndx == 28) return "Value Type"; 
			if (ndx == 27) return "Codomain"; 
			if (ndx == 2) return "Description"; 
			if (ndx == 1) return "Name"; 
		}
		return "no text available";
	}

	/**
	 * get keyword for a specified key
	 * 
	 * @param	uid
	 */
	public String getKeyWord(String uid) throws Exception {
		Tool4DbDatabase t4db = new Tool4DbDatabase(this.sysUser);
		return t4db.getKeyWordNameByUid(uid);
	}	 

	/**
	 * Get key and keyword for a select list
	 * 
	 * @param	keyset			(keyword)
	 * @param	dontshowaskey	(key value not showed in select list)
	 */
	public ArrayList getKeyWordList(String keyset, String dontshowaskey) throws Exception {
		Tool4DbDatabase t4db = new Tool4DbDatabase(this.sysUser);
		return t4db.getKeyWordNameList(keyset, dontshowaskey);
	}	 

} // Class: end
