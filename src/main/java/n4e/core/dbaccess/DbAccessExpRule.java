package n4e.core.dbaccess;

import java.rmi.server.UID;
import java.security.MessageDigest;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.database.DatabaseManager;
import n4e.core.database.DatabaseSQLResultSet;
import n4e.core.database.DbAccess;
import n4e.core.list.List4SysUser;
import n4e.core.system.SystemService;
import n4e.core.tool.Tool4DbMessages_de;
import n4e.core.tool.Tool4DbMessages_en;
import n4e.core.tool.Tool4DbMessages_es;
import n4e.core.tool.Tool4DbMessages_fr;
import n4e.core.tool.Tool4DbMessages_gr;
import n4e.core.tool.Tool4Throwable;

public class DbAccessExpRule extends DbAccess {

	// value-objects for single fields  
	private long ruleid=0;
	private long old_ruleid=0;

	private int enabled=0;
	private int old_enabled=0;

	private String description="";
	private String old_description="";

	private double priorprob=0;
	private double old_priorprob=0;

	// value-objects for dataset-structures

	private ArrayList myDbAccessExpCondition=null;

	private ArrayList old_myDbAccessExpCondition=null;

	// value-objects for data-sinks
	private DbAccessExpSystem myDbAccessExpSystem=null;

	private DbAccessExpSystem old_myDbAccessExpSystem=null;

	// setter and getter
	public void setRuleid(long input){
		this.ruleid = input;
	}
	public long getRuleid(){
		return this.ruleid;
	}

	public void setEnabled(int input){
		this.enabled = input;
	}
	public int getEnabled(){
		return this.enabled;
	}

	public void setDescription(String input){
		this.description = input;
	}
	public String getDescription(){
		return this.description;
	}

	public void setPriorprob(double input){
		this.priorprob = input;
	}
	public double getPriorprob(){
		return this.priorprob;
	}

	public void setMyDbAccessExpCondition(ArrayList input){
		this.myDbAccessExpCondition = input;
	}
	public ArrayList getMyDbAccessExpCondition(){
		return this.myDbAccessExpCondition;
	}

	public void setMyDbAccessExpSystem(DbAccessExpSystem input){
		this.myDbAccessExpSystem = input;
	}
	public DbAccessExpSystem getMyDbAccessExpSystem(){
		return this.myDbAccessExpSystem;
	}

	// constructors
	/**
	 * A constructor for setting up DbAccessExpRule as empty object<br>
	 */
	public DbAccessExpRule(){
		this.setWorkFields();
	}//public DbAccessExpRule()

	/**
	 * A constructor for setting up DbAccessExpRule, without building children<br>
	 * Set only the systemuser.
	 * The systemuser ist used for client test, text translations.<br>
	 * @param sysUser
	 */
	public DbAccessExpRule(List4SysUser sysUser){
		this.setSystemUser(sysUser);
		// init tool4messages
		if (sysUser.getUserLanguageCode().equals("de"))      this.t4m = new Tool4DbMessages_de(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("en")) this.t4m = new Tool4DbMessages_en(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("fr")) this.t4m = new Tool4DbMessages_fr(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("es")) this.t4m = new Tool4DbMessages_es(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("gr")) this.t4m = new Tool4DbMessages_gr(this.dbtablename);
		else                                                 this.t4m = new Tool4DbMessages_en(this.dbtablename);
	}//public DbAccessExpRule(List4SysUser sysUser)

	/**
	 * A constructor for setting up DbAccessExpRule with complete children
	 * The constructor builds complete the complete tree of stated children, stated grandchildren and so on.
	 * @throws Exception
	 */
	public DbAccessExpRule(
		List4SysUser sysUser,
		String uniqueid,
		String fieldlist,
		String privfkey,
		String publfkey
	) throws Exception
	{
   		this.initiate(
   			sysUser,
			uniqueid,
			fieldlist,
			privfkey,
			publfkey,
			null,
			true
   		);
	}//public DbAccessExpRule()

	/**
	 * A constructor for setting up DbAccessExpRule with complete children
	 * The constructor builds complete the complete tree of stated children, stated grandchildren and so on.<br>
	 * The database connection will be used, NEVER closed
	 * @throws Exception
	 */
	public DbAccessExpRule(
		DatabaseConnection conn,
		List4SysUser sysUser,
		String uniqueid,
		String fieldlist,
		String privfkey,
		String publfkey
	) throws Exception
	{

		if (conn != null) {
			this.conn = conn;
			myconn = false;
		}

   		this.initiate(
   			sysUser,
			uniqueid,
			fieldlist,
			privfkey,
			publfkey,
			null,
			true
   		);
	}//public DbAccessExpRule()


	/**
	 * A constructor for setting up DbAccessExpRule with complete children
	 * The constructor builds complete the complete tree of stated children, stated grandchildren and so on.<br>
	 * @throws Exception
	 */
	public DbAccessExpRule(
		List4SysUser sysUser,
		String uniqueid,
		String fieldlist,
		String privfkey,
		String publfkey,
		String sqlAdd
	) throws Exception
	{
   		this.initiate(
   			sysUser,
			uniqueid,
			fieldlist,
			privfkey,
			publfkey,
			sqlAdd,
			true
   		);
	}//public DbAccessExpRule()

	/**
	 * A constructor for setting up DbAccessExpRule with complete children
	 * The constructor builds complete the complete tree of stated children, stated grandchildren and so on.<br>
	 * The database connection will be used, NEVER closed
	 * @throws Exception
	 */
	public DbAccessExpRule(
		DatabaseConnection conn,
		List4SysUser sysUser,
		String uniqueid,
		String fieldlist,
		String privfkey,
		String publfkey,
		String sqlAdd
	) throws Exception
	{

		if (conn != null) {
			this.conn = conn;
			myconn = false;
		}

   		this.initiate(
   			sysUser,
			uniqueid,
			fieldlist,
			privfkey,
			publfkey,
			sqlAdd,
			true
   		);
	}//public DbAccessExpRule()

	/**
	 * The central initializing method for all the constructors<br>
	 * @param sysUser to check client of database and content of data
	 * @param uniqueid the identifier of the specified dataset
	 * @param fieldlist the names of the columns of the specified table to load
	 * @param privfkey the private foreign keys to load
	 * @param publfkey the public foreign keys to load
	 * @param sqlAdd additional sql condition
	 * @param read_with_client true if only with same client 
	 * @throws Exception
	 */
	public void initiate(
		List4SysUser sysUser,
		String uniqueid,
		String fieldlist,
		String privfkey,
		String publfkey,
		String sqlAdd,
		boolean read_with_client
	) throws Exception
	{

		// init sysuser
		this.read_with_client = read_with_client;
		this.setSystemUser(sysUser);

		// init tool4messages
		if (sysUser.getUserLanguageCode().equals("de"))      this.t4m = new Tool4DbMessages_de(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("en")) this.t4m = new Tool4DbMessages_en(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("fr")) this.t4m = new Tool4DbMessages_fr(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("es")) this.t4m = new Tool4DbMessages_es(this.dbtablename);
		else if (sysUser.getUserLanguageCode().equals("gr")) this.t4m = new Tool4DbMessages_gr(this.dbtablename);
		else                                                 this.t4m = new Tool4DbMessages_en(this.dbtablename);


		this.fields4load = fieldlist;

		// load the one table
		// fields and public keys and sql are used 
		this.privfkey4load = privfkey;
		this.publfkey4load = publfkey;
		this.sqlAdd        = sqlAdd;

		// name - parent
		this.publicforeignkeytable.put("idexpcondition","ExpCondition|idexprule");

		this.privateforeignkeytable.put("idexpsystem","ExpSystem|null");

		// do it
		this.success = this.loadFromTable(uniqueid,fieldlist,privfkey,publfkey,sqlAdd);

	}//public void initiate()


	/**
	 * To set up the database-specific work fields
	 */
	public void setWorkFields() {

		// set names->initializeVariables[1]
		this.dbtablename = "ExpRule";

		// TabellenName
		if (this.sysUser != null) {
			this.databasename = this.sysUser.getClientDbsystemforeclient();
			this.myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(this.databasename);
			this.setProtocol(this.dbtablename);
		}

		// Namen der Spalten, die einen privaten Schlüssel enthalten->initializeVariables[2]
		this.tblnameofprivk = ",ExpSystem,";

		// Name der Spalte, die den publicKey bestimmt->initializeVariables[3]
		this.tblnameofpublvk = ",ExpCondition,";

		// Name der Spalte, die den publicForeignKey bestimmt->initializeVariables[4]
		this.keynameofpublvk = ",idexprule,";

		// Name des Feldes des Schlusselwortes ownerid->initializeVariables[5]
		this.tblnameofownerfield = ",";

		// name of fields, working on the one table ->initializeVariables[6]
		this.indivTableFields = ",ruleid,enabled,description,priorprob,";

		// work with private and public key->initializeVariables[7]
		this.privateforeignkey = ";idexpsystem;";
		this.publicforeignkey = ";idexpcondition;";

	}//public void setWorkFields()


	/**
	 * The loader for the class<br>
	 * @param uniqueid the key of the dataset
	 */
	public boolean loadFromTable(
		String uniqueid ,
		String fieldlist,
		String privfkey,
		String publfkey,
		String sqlAdd
	) throws Exception
	{

		this.errCode = 0;

		this.errMess = "";

		this.fields4load = fieldlist;
		this.privfkey4load = privfkey;
		this.publfkey4load = publfkey;
		this.sqlAdd        = sqlAdd;

		this.hasdata = false;

		// init database dependencies
		if (this.myconn) this.conn = this.myDatabaseConnectionSet.conn();
		DatabaseSQLResultSet resSet = new DatabaseSQLResultSet(this.databasename,this.conn);
		String client_temp = this.client;
		try {

		// calculate fieldlist
		String sqlFieldlist = "";
		String sqlPrivfkey = "";
		if  (fieldlist != null && fieldlist.equals("all")) {
			sqlFieldlist = this.indivTableFields.substring(1);
		}
		else if (fieldlist != null) {
			sqlFieldlist = fieldlist;
		}
		else {
			sqlFieldlist = "";
		}
		if  (privfkey != null && privfkey.equals("all")) {
			sqlPrivfkey = t4st.replaceToken(this.privateforeignkey.substring(1), ";", ",");
		}
		else if (privfkey != null) {
			int pos = privfkey.indexOf("(");
			if (pos<0) {
				sqlPrivfkey = this.t4st.replaceToken(privfkey,";",",");
			}
			else{
				StringTokenizer stok = new StringTokenizer(privfkey,";");
				while (stok.hasMoreTokens()) {
					String xfield = stok.nextToken();
					pos = xfield.indexOf("(");
					if (pos<0) sqlPrivfkey += "," + xfield;
					else       sqlPrivfkey += "," + xfield.substring(0,pos);
				}//while stok.hasMoreTokens;
				sqlPrivfkey = sqlPrivfkey.substring(1);
			}
		}
		else {
			sqlPrivfkey = "";
		}
		StringTokenizer stok = null;
		// now you have all out of fieldlist and privfkey
		String workingSqlFieldlist = ",uniqueid,version,created,creator,changed,changedfrom,inuse,client," + sqlFieldlist;
		if (workingSqlFieldlist.endsWith(",")) workingSqlFieldlist += (sqlPrivfkey.length()>0 ? sqlPrivfkey : "")+ "," ;
		else                                   workingSqlFieldlist += (sqlPrivfkey.length()>0 ? ","       +  sqlPrivfkey : "")+ "," ;
		int len = workingSqlFieldlist.length();
		workingSqlFieldlist = workingSqlFieldlist.substring(1,len-1);
		if (workingSqlFieldlist.endsWith(",")) {
			len = workingSqlFieldlist.length();
			workingSqlFieldlist = workingSqlFieldlist.substring(0,len-1);
		}

		// initialize own fields
		this.resetFields();

		// loadFromTable-specific
		if (uniqueid == null && sqlAdd == null) {
			if (this.myconn) this.myDatabaseConnectionSet.connClose(this.conn);
			this.errCode = -19;
			this.errMess = this.t4m. getMessage("msg0001",null);
   			return false;
		}//if (uniqueid == null && sqlAdd == null)
		if (! this.read_with_client) this.client = null;
		String where1 = (this.client != null && this.client.length() > 0 ? "client=?" : "" );
		String where2 = (uniqueid != null && uniqueid.length() > 0 ? "uniqueid=?": "" );
		String where3 = (sqlAdd != null && sqlAdd.length() > 0 ? sqlAdd: "" );
		String where = "";
		if      ( where1.length()==0 && where2.length()==0 && where3.length()==0 ) where = "";
		else if ( where1.length()> 0 && where2.length()==0 && where3.length()==0 ) where = " WHERE (" + where1 + ")";
		else if ( where1.length()==0 && where2.length()> 0 && where3.length()==0 ) where = " WHERE (" + where2 + ")";
		else if ( where1.length()> 0 && where2.length()> 0 && where3.length()==0 ) where = " WHERE (" + where1 + ") AND (" + where2 + ")";
		else if ( where1.length()==0 && where2.length()==0 && where3.length()> 0 ) where = " WHERE (" + where3 + ")";
		else if ( where1.length()> 0 && where2.length()==0 && where3.length()> 0 ) where = " WHERE (" + where1 + ") AND (" + where3 + ")";
		else if ( where1.length()==0 && where2.length()> 0 && where3.length()> 0 ) where = " WHERE (" + where2 + ") AND (" + where3 + ")";
		else if ( where1.length()> 0 && where2.length()> 0 && where3.length()> 0 ) where = " WHERE (" + where1 + ") AND (" + where2 + ") AND (" + where3 + ")";

		String sqlStatement = "SELECT " + workingSqlFieldlist + " FROM ExpRule " + where;
		this.conn.connectionlog("DbAccessExpRule", "sql statement", sqlStatement);
		ResultSet result = resSet.getResultSet(sqlStatement, where1.length() > 0 ? this.client : null, where2.length() > 0 ? uniqueid : null);
		if (result.next() && result.isFirst() && result.isLast()){
			this.hasdata = true;

			// the uniqueid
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

			// the other fields from the table
			int i=9;
			workingSqlFieldlist = sqlFieldlist + (sqlPrivfkey.length()>0 ? "," + sqlPrivfkey : "");
			stok = new StringTokenizer(workingSqlFieldlist,",");
			while (stok.hasMoreTokens()) {
				// who is the owner
				String xfield = stok.nextToken();
				if (xfield.equals("ruleid")){
					long value = result.getLong(i);
					this.setRuleid(value);
					this.old_ruleid = value;
				}
				else if (xfield.equals("enabled")){
					int value = result.getInt(i);
					this.setEnabled(value);
					this.old_enabled = value;
				}
				else if (xfield.equals("description")){
					String value = ((result.getString(i) == null) ? "" : this.t4st.replaceSQLWithChars(result.getString(i)));
					this.setDescription(value);
					this.old_description = value;
				}
				else if (xfield.equals("priorprob")){
					double value = result.getDouble(i);
					this.setPriorprob(value);
					this.old_priorprob = value;
				}
				else if (xfield.equals("idexpsystem")){
				}
				i++;
			}//while (stok.hasMoreTokens())
			// children from private foreignkey
			if (privfkey != null && privfkey.length() > 0) {
				String pffieldlist = "";
				if (privfkey.equals("all")) privfkey = this.privateforeignkey.substring(1);
				stok = new StringTokenizer(privfkey,";");
				while (stok.hasMoreTokens()) {
					// who is the owner
					String xfield = stok.nextToken();
					if (xfield != null && xfield.length() != 0){
						if (xfield.indexOf("(") > -1) {
							StringTokenizer stfield = new StringTokenizer(xfield,"(");
							if (stfield.hasMoreTokens()) xfield = stfield.nextToken();
							if (stfield.hasMoreTokens()) pffieldlist = stfield.nextToken();
							if (pffieldlist.endsWith(")")) pffieldlist = pffieldlist.substring(0,pffieldlist.length()-1);
						}//if (xfield.indexOf("(") > -1) {
						else pffieldlist = "all";
						if (xfield.equals("idexpsystem")){
							DbAccessExpSystem tempIdexpsystem =
								new DbAccessExpSystem(
								this.conn,
								this.sysUser,result.getString("idexpsystem"),
								pffieldlist,
								null,
								null
								);
							if (tempIdexpsystem.errCode == -17) {
								this.setMyDbAccessExpSystem(null);
								this.old_myDbAccessExpSystem = null;
							}
							else if (tempIdexpsystem.errCode == 0) {
								this.setMyDbAccessExpSystem(tempIdexpsystem);
								this.old_myDbAccessExpSystem = tempIdexpsystem;
							}
							else if (tempIdexpsystem.errCode != -19) {
								this.errCode = tempIdexpsystem.errCode;
								this.errMess = tempIdexpsystem.errMess;
							}
						}//if (xfield.equals("idexpsystem")){
					}//if (xfield != null && xfield.length() != 0){
				}//while (stok.hasMoreTokens())
			}//if (privfkey != null && privfkey.length() > 0) {

			// children from public foreignkey
			if (publfkey != null && publfkey.length() > 0) {
				String pffieldlist = "";
				if (publfkey.equals("all")) publfkey = this.publicforeignkey.substring(1);
				DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(this.conn);
				stok = new StringTokenizer(publfkey,";");
				while (stok.hasMoreTokens()) {
					// who is the owner
					String xfield = stok.nextToken();
					if (xfield != null && xfield.length() != 0){
						StringTokenizer stfield = null;
						if (xfield.indexOf("(") > -1) {
							stfield = new StringTokenizer(xfield,"(");
							if (stfield.hasMoreTokens()) xfield = stfield.nextToken();
							if (stfield.hasMoreTokens()) pffieldlist = stfield.nextToken();
							if (pffieldlist.endsWith(")")) pffieldlist = pffieldlist.substring(0,pffieldlist.length()-1);
						}//if (xfield.indexOf("(") > -1) {
						else pffieldlist = "all";
						String orderby = null;
						if (pffieldlist.indexOf("|") > -1) {
							stfield = new StringTokenizer(pffieldlist,"|");
							if (stfield.hasMoreTokens()) pffieldlist = stfield.nextToken();
							if (stfield.hasMoreTokens()) orderby     = stfield.nextToken();
						}//if (pffieldlist.indexOf("|") > -1) {
						String pfTableName = (String) this.publicforeignkeytable.get(xfield);
						String pfkeyfield = "";
						StringTokenizer staccess =  new StringTokenizer(pfTableName,"|");
						if (staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
						if (staccess.hasMoreTokens()) pfkeyfield  = staccess.nextToken();
						String sql = pfkeyfield + " = '" + result.getString("uniqueid") + "'";
						ArrayList keyList = dsl.getDataSet(this.sysUser,pfTableName,pffieldlist,null,null,sql,orderby,"expertanddecision");
						if (xfield.equals("idexpcondition")){
							this.setMyDbAccessExpCondition(keyList);
						}
					}//if (xfield != null && xfield.length() != 0){
				}//while (stok.hasMoreTokens())
			}//if (publfkey != null && publfkey.length() > 0) {

			if (! this.read_with_client) this.client = client_temp;

			// final
			resSet.closeResultSet();
			resSet = null;
			if (myconn) this.myDatabaseConnectionSet.connClose(this.conn);
			return true;
		}//if (result.next() && result.isFirst() && result.isLast()){
		if (! this.read_with_client) this.client = client_temp;
		resSet.closeResultSet();
		if (myconn) this.myDatabaseConnectionSet.connClose(this.conn);
		this.errCode = -17;
		this.errMess = this.t4m. getMessage("msg0002",null);
   		return false;
		} catch (Exception ex) { if (!read_with_client) client = client_temp; resSet.closeResultSet(); if (myconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
	}//public boolean loadFromTable()


	/**
	 * To save an object to table (insert)<br>
	 * or<br>
	 * to update an objecz in table (update)<br>
	 * @param conn the database connection
	 */
	public boolean putToSink(DatabaseConnection conn) throws Exception
	{

		boolean ok = true;
		boolean ownconn=false;
		if (conn == null) {
			conn = this.myDatabaseConnectionSet.conn();
			conn.setAutoCommit(false);
			ownconn=true;
		}
		this.initializeStandardFields();

		//Ok, it can be inserted or updated now
		try {
			if (this.hasdata) ok = this.putCurrentDataToSink(conn);
			else              ok = this.putNewDataToSink(conn);
		}//try
		catch (Exception ex) {
			String message = ex.getMessage();

			if (message == null) {
				conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
				conn.getDatabaseSystem().flushLog();
				conn.rollback();
				// write message to console
				System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " + conn.getDatabaseSystem().getSystemName()));
				if (ownconn) myDatabaseConnectionSet.connClose(conn);
				throw new Exception(ex);
			}//if (message == null) {

			// everything except a duplicate key is rethrown
			if (
				message.toLowerCase().indexOf("duplicate") < 0
				&&
				message.toLowerCase().indexOf("unique constraint or index violation") < 0
			)	{
				conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
				conn.getDatabaseSystem().flushLog();
				conn.rollback();
				// write message to console
				System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " + conn.getDatabaseSystem().getSystemName()));
				if (ownconn) myDatabaseConnectionSet.connClose(conn);
				throw new Exception(ex);
			}//if (

			// prepare error-massage
			this.errCode = -18;
			this.errMess = this.t4m. getMessage("msg0104",null);
			ok = false;

		}//catch (Exception ex)

		// normal closing

		if (ownconn) {
			if (ok) conn.commit();
	   		else conn.rollback();
			this.myDatabaseConnectionSet.connClose(conn);
		}//if (ownconn)
		return ok;
	}//public boolean putToSink(DatabaseConnection conn)


	/**
	 * To insert a new dataset in ths Table<br>
	 * @param conn teh database connection
	 */
	public boolean putNewDataToSink(DatabaseConnection conn) throws Exception {
		return putNewDataToSink(conn, new Boolean(true) );
	}

	public boolean putNewDataToSink(DatabaseConnection conn, Boolean dotrigger) throws Exception {

		boolean ok = true;
		String insertFieldlist = "";
		String insertValuelist = "";

		// collect insert-values
		insertFieldlist += "," + "ruleid";
		insertValuelist +=  "," + Long.toString(this.ruleid);
		insertFieldlist += "," + "enabled";
		insertValuelist +=  "," + Integer.toString(this.enabled);
		if (this.description != null && this.description.length()>0) {
			insertFieldlist += "," + "description";
			insertValuelist +=  "," + "'" + this.t4st.replaceCharsWithSQL(this.description) + "'";
		}

		insertFieldlist += "," + "priorprob";
		insertValuelist +=  "," + Double.toString(this.priorprob);
		if (this.myDbAccessExpCondition != null) {
			int len = this.myDbAccessExpCondition.size();
			DbAccessExpCondition updateClass = null;
			for (int i=0;i<len;i++) {
				updateClass = (DbAccessExpCondition) this.myDbAccessExpCondition.get(i);
				updateClass.setMyDbAccessExpRule( this );
				updateClass.putToSink(conn);
			}
		}

		// set foreignkeys
		if (this.myDbAccessExpSystem != null){
			insertFieldlist += "," + "idexpsystem";
			insertValuelist += "," + "?";
		}

		// test input-data
		// test all inputdata of <<requiered>>fields
        DbAccessCheckExpRule test = new DbAccessCheckExpRule(this.t4m);
		if (! test.checkData(
			this,
			true,
			insertFieldlist+","
		)){
			this.errCode = test.errCode;
			this.errMess = test.errMess;
			return false;
		}

		// name the columns for insert
		String temp_changed = "null";
		Date temp_changed_date = this.getChanged();
		if (temp_changed_date != null) temp_changed = Long.toString(temp_changed_date.getTime());
		String temp_changedfrom = this.getChangedfrom();
		if (temp_changedfrom != null) temp_changedfrom = "?";
		else temp_changedfrom = "null";

		// do it
		if (insertFieldlist.length() > 0) {
			String insertFields = "uniqueid,version,created,creator,changed,changedfrom,inuse,client" + (insertFieldlist.length() > 0 ? insertFieldlist : "");
			String valueFields = 
				"?"
				+ "," + Long.toString(this.version)                
				+ "," + Long.toString(this.created.getTime())      
				+ "," + "?"                   
				+ "," + temp_changed                               
				+ "," + temp_changedfrom                           
				+ "," + Integer.toString(this.inuse)               
				+ "," + "?" 
				+ (insertValuelist.length() > 0 ? insertValuelist : "")
			;
			String sqlStatement = "INSERT INTO ExpRule (" + insertFields + ") VALUES (" + valueFields + ")";
			conn.connectionlog("DbAccessExpRule", "sql statement", sqlStatement);
			this.setKeyWordsAsUsed(conn);
			PreparedStatement ps = conn.prepareStatement(sqlStatement);
			int psndx = 0;
			ps.setString(++psndx, this.uniqueid);
			ps.setString(++psndx, this.creator);
			if (this.getChangedfrom() != null) ps.setString(++psndx, this.getChangedfrom());
			ps.setString(++psndx, this.getClient());
			if (this.myDbAccessExpSystem != null) ps.setString(++psndx, this.myDbAccessExpSystem.getUniqueid());
			try { ps.execute(); } finally { ps.close(); }
		}//if (insertFieldlist.length() > 0)

		// prepare error-massage
		if (ok) {
			this.hasdata = true;
			this.errCode = 100;
			this.errMess = this.t4m. getMessage("msg0006",null);
		}//if (ok)
			    
		return (ok);
	}//public boolean putNewDataToSink(DatabaseConnection conn)


	/**
	 * To update an existing dataset in thes Table<br>
	 * @param conn teh database connection
	 */
	public boolean putCurrentDataToSink(DatabaseConnection conn) throws Exception {

		boolean ok = true;

		// update the table for changed properties
		String sqlStatement = 
			"UPDATE ExpRule SET "
			+ "version=" + Long.toString(this.version) 
			+ ",changed=" + Long.toString(this.changed.getTime())
			+ ",changedfrom=?"
			+ ",inuse=" + Integer.toString(this.inuse);
		String updateFieldlist = "";
		if (hasChanged("ruleid")) {
			updateFieldlist += "," + "ruleid";
			sqlStatement +=  ",ruleid=" + Long.toString(this.ruleid);
		}
		if (hasChanged("enabled")) {
			updateFieldlist += "," + "enabled";
			sqlStatement +=  ",enabled=" + Integer.toString(this.enabled);
		}
		if (hasChanged("description")) {
			updateFieldlist += "," + "description";
			sqlStatement +=  ((this.description == null) ? ",description=null"
			: ",description='" + this.t4st.replaceCharsWithSQL(this.description) + "'");
		}

		if (hasChanged("priorprob")) {
			updateFieldlist += "," + "priorprob";
			sqlStatement +=  ",priorprob=" + Double.toString(this.priorprob);
		}
		if (this.myDbAccessExpCondition != null) {
			int len = this.myDbAccessExpCondition.size();
			DbAccessExpCondition updateClass = null;
			for (int i=0;i<len;i++) {
				updateClass = (DbAccessExpCondition) this.myDbAccessExpCondition.get(i);
				updateClass.putToSink(conn);
			}
		}
		if (hasChanged("idexpsystem")) {
			updateFieldlist += "," + "idexpsystem";
			sqlStatement += ",idexpsystem=" + ((this.myDbAccessExpSystem == null) ? "null" : "?");
		}//if (hasChanged("idexpsystem")) {

		// test input-data
		// test all inputdata of <<requiered>>fields
        DbAccessCheckExpRule test = new DbAccessCheckExpRule(this.t4m);
		if (! test.checkData(
			this,
			false,
			updateFieldlist+","
		)){
			this.errCode = test.errCode;
			this.errMess = test.errMess;
			return false;
		}

		if (updateFieldlist.length() > 0) {
			sqlStatement += " WHERE uniqueid=?";
			conn.connectionlog("DbAccessExpRule", "sql statement", sqlStatement);
			this.setKeyWordsAsUsed(conn);
			PreparedStatement ps = conn.prepareStatement(sqlStatement);
			int psndx = 0;
			ps.setString(++psndx, this.changedfrom);
			if (hasChanged("idexpsystem") && this.myDbAccessExpSystem != null) ps.setString(++psndx, this.myDbAccessExpSystem.getUniqueid());
			ps.setString(++psndx, uniqueid);
			int count = ps.executeUpdate();
		    ps.close();
			if (count == 0) {
				ok = false;
				this.errCode = -12;
				this.errMess = this.t4m. getMessage("msg0003",null);
			}//if (count == 0)
		}//if (updateFieldlist.length() > 0)

		if (ok) {
			this.errCode = 101;
			this.errMess = this.t4m. getMessage("msg0007",null);
		}//if (ok)

		return (ok);
	}//public boolean putCurrentDataToSink(DatabaseConnection conn)


	/**
	 * To delete an existing dataset in ths Table<br>
	 * @param conn teh database connection
	 */
	public boolean deleteInSink(DatabaseConnection conn) throws Exception {

		boolean ok = true;
		if (! this.hasdata) {
			this.errCode = -15;
			this.errMess = this.t4m. getMessage("msg0004",null);
   			return false;
		}
		if (this.uniqueid == null || this.uniqueid.length() == 0) {
			this.errCode = -16;
			this.errMess = this.t4m. getMessage("msg0005",null);
   			return false;
		}//if (uniqueid == null || uniqueid.length() == 0)

		// start
		boolean ownconn=false;
		if (conn == null) {
			conn = this.myDatabaseConnectionSet.conn();
			conn.setAutoCommit(false);
			ownconn=true;
		}
		try {
		ArrayList report_delete = new ArrayList();

		DatabaseDatasetLoader dsl = null;

		// one children as dataset
		if (this.publfkey4load != null && this.publfkey4load.length() > 1) {
			String pffieldlist = "";
			String publfkey = this.publfkey4load;
			if (publfkey.equals("all")) publfkey = this.publicforeignkey.substring(1);
			dsl = new DatabaseDatasetLoader();
			StringTokenizer stok = new StringTokenizer(publfkey,";");
			while (stok.hasMoreTokens()) {
				// who is the owner
				String xfield = stok.nextToken();
				if (xfield.indexOf("(") > -1) xfield = xfield.substring(0, xfield.indexOf("("));
				String pfTableName = (String) this.publicforeignkeytable.get(xfield);
				String pfkeyfield = "";
				StringTokenizer staccess =  new StringTokenizer(pfTableName,"|");
				if (staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
				if (staccess.hasMoreTokens()) pfkeyfield  = staccess.nextToken();
				String sql = pfkeyfield + " = '" + this.uniqueid + "'";
				ArrayList keyList = dsl.getDataSet(this.sysUser,pfTableName,null,null,null,sql,null,"expertanddecision");
				int daclen = keyList.size();
				for (int dacndx=0;dacndx<daclen;dacndx++){
					// present the class       
					if (xfield.equals("idexpcondition")){
						DbAccessExpCondition pfDbAccessExpCondition = (DbAccessExpCondition) keyList.get(dacndx);
						report_delete.add("ExpCondition|"     + pfDbAccessExpCondition.getUniqueid());
						pfDbAccessExpCondition.deleteInSink(conn);
					}
				}//for (int dacndx=0;dacndx<daclen;dacndx++)
			}//while (stok.hasMoreTokens())
		}//if (this.publfkey4load != null && this.publfkey4load.length() > 1) {

		// finish

		String sqlStatement = "DELETE FROM ExpRule WHERE uniqueid=?";
		conn.connectionlog("DbAccessExpRule", "sql statement", sqlStatement);
		PreparedStatement s = conn.prepareStatement(sqlStatement);
		s.setString(1, this.uniqueid);
		try { s.execute(); } finally { s.close(); }

		if (ownconn) {
			if (ok) {
				this.reportDelete(report_delete);
				conn.commit();
			}
	   		else conn.rollback();
			this.myDatabaseConnectionSet.connClose(conn);
		}//if (ownconn)
		} catch (Exception ex) { if (ownconn) myDatabaseConnectionSet.connClose(conn); throw ex; }

		// prepare error-massage
		this.errCode = 102;
		this.errMess = this.t4m. getMessage("msg0008",null);

		return (ok);
	}//public boolean deleteInSink(DatabaseConnection conn)


	/**
	 * To report the delete of every table to protocol
	 * Build and write a DbAccessProtocol - class<br>
	 */
	private void reportDelete(
		ArrayList report_delete
	) throws Exception {
		if (! this.protocol) return;
		if (report_delete != null && report_delete.size() > 0) {
			int len = report_delete.size();
			for (int ndx=0;ndx<len;ndx++) {
				String sentence = (String)report_delete.get(ndx);
				String tablename = "";
				String tableuid = "";
				StringTokenizer st = new StringTokenizer(sentence,"|");
				if (st.hasMoreTokens()) tablename = st.nextToken();
				if (st.hasMoreTokens()) tableuid = st.nextToken();
				this.putProtocolToSink(tablename, tableuid);
			}//for (int ndx=0;ndx<len;ndx++) {
		}//if (report_delete != null && report_delete.size() > 0) {
	   	this.putProtocolToSink(dbtablename,uniqueid);
	}//private void reportDelete(ArrayList report_delete)


	/**
	 * To report the delete of one table to protocol
	 * Build and write a DbAccessProtocol - class<br>
	 */
	private void putProtocolToSink(
		String tablename,
		String tableuid
	) throws Exception {
		DbAccessProtocol xprotocol =  new DbAccessProtocol(
			new List4SysUser(
				null, //System_adminUniqueid
				this.sysUser.getUserUniqueid(), //uniqueid
				this.sysUser.getUserUserid(), //userid
				this.sysUser.getUserName(), //name
				this.sysUser.getUserLanguageCode(), //languagecode
				1, //tabcount
				null, //loginErrorMessage
				null, //custom
				null, //custom1
				this.sysUser.getClientUniqueid(), //client
				null, //fieldlist
				null, //privfkey
				null, //publfkey
				this.sysUser.getClientDbsystemforen4e(), //databasename
				null  //sqladdon
			),
			null,
			"all",
			null,
			null
		);
		if (tablename.length() > 30) tablename = tablename.substring(0,30);
		xprotocol.setName(tablename);
		xprotocol.setProtocoltype("dec20d6:1244d75eb11:-8000");
		xprotocol.setActiondate(new Date());
		xprotocol.setTableuid(tableuid);
		String the_user = this.sysUser.getUserUserid();
		if (the_user.length() > 35) the_user = the_user.substring(0,35);
		xprotocol.setShorttext(the_user);
		String pattern4fingerprint = xprotocol.getName()
			+ xprotocol.getProtocoltype()
			+ Long.toString(xprotocol.getActiondate().getTime())
			+ xprotocol.getShorttext()
			+ xprotocol.getTableuid();
		MessageDigest md = MessageDigest.getInstance("SHA");
		byte[] digest = md.digest(pattern4fingerprint.getBytes());
		String key = "";
		int len = digest.length;
		for (int i=0;i<len;i++) key += Integer.toHexString(0xFF & digest[i]);
		xprotocol.setText(key);
		xprotocol.putToSink(null);
	}//private void putProtocolToSink()


	/**
	 * To work with standard-fields
	 * Set the user of client which changes the Data
	 */
	private void initializeStandardFields() {
		if (hasdata) {
			this.version++;
			this.changed = new Date();
			this.changedfrom = this.sysUser.getUserUniqueid();
			this.inuse = 0;
		}//if (this.hasdata) {
		else    {
			this.uniqueid    = (this.uniqueid == null || this.uniqueid.trim().length() == 0 ? new UID().toString()         : this.uniqueid);
			this.version     = 0;
			this.created     = new Date();
			this.creator     = this.sysUser.getUserUniqueid();
			this.changed     = null;
			this.changedfrom = null;
			this.inuse = 0;
		}//else --> if (this.hasdata) {
	}//private void initializeStandardFields()


	/**
	 * To reset the fields of standard-fields and all specific fields
	 */
	private void resetFields() throws Exception {
		this.uniqueid    = null;
		this.version     = 0;
		this.created     = null;
		this.creator     = null;
		this.changed     = null;
		this.changedfrom = null;
		this.inuse = 0;
     	this.ruleid = 0;
     	this.old_ruleid = 0;
     	this.enabled = 0;
     	this.old_enabled = 0;
     	this.description = null;
     	this.old_description = null;
     	this.priorprob = 0;
     	this.old_priorprob = 0;
		this.myDbAccessExpCondition = new ArrayList();
		this.old_myDbAccessExpCondition = null;
	 	this.myDbAccessExpSystem = null;
		this.old_myDbAccessExpSystem = null;
	}//private void resetFields()


	/**
	 * get default translation-text out of tool4dbmessages for the fieldnames
	 * @param fieldname    the name of the field
	 * @param datatype     label or type or length of field or need of field(gui)
	 * @result             String for the fieldname and its datatype
	 */
	public String getDefData(String fieldname, String datatype) throws Exception {

		if (datatype.equals("label")) {
			if      (fieldname.equals("ruleid"))                    return this.getTranslationText(25) ;
			else if (fieldname.equals("enabled"))                   return this.getTranslationText(26) ;
			else if (fieldname.equals("description"))               return this.getTranslationText(2) ;
			else if (fieldname.equals("priorprob"))                 return this.getTranslationText(42) ;
		}
		else if (datatype.equals("type")) {
			if      (fieldname.equals("ruleid"))                    return "long" ;
			else if (fieldname.equals("enabled"))                   return "flag" ;
			else if (fieldname.equals("description"))               return "char" ;
			else if (fieldname.equals("priorprob"))                 return "decimal_hp" ;
			else if (fieldname.equals("idexpcondition"))            return "publicforeignkey" ; // public foreignkey - list
			else if (fieldname.equals("idexpsystem"))               return "privateforeignkey" ; // private foreignkey - scalar
		}
		else if (datatype.equals("length")) {
			if      (fieldname.equals("ruleid"))                    return "20" ;
			else if (fieldname.equals("enabled"))                   return "1" ;
			else if (fieldname.equals("description"))               return "300" ;
			else if (fieldname.equals("priorprob"))                 return "12" ;
			else if (fieldname.equals("idexpcondition"))            return "35" ;
			else if (fieldname.equals("idexpsystem"))               return "35" ;
		}
		else if (datatype.equals("needed")) {
			if      (fieldname.equals("ruleid"))                    return "yes" ;
			else if (fieldname.equals("enabled"))                   return "no" ;
			else if (fieldname.equals("description"))               return "no" ;
			else if (fieldname.equals("priorprob"))                 return "no" ;
			else if (fieldname.equals("idexpcondition"))            return "no" ;
			else if (fieldname.equals("idexpsystem"))               return "no" ;
		}
		return "" ;
	}//public String getDefData(String fieldname, String datatype) throws Exception {


	/**
	 * To set the value of a specified type for the loaded = actual dataset
	 * @param fieldname    the name of the field
	 * @param fieldvalue   the value of the field
	 */
	public void setFieldAsString(String fieldname,String fieldvalue) throws Exception {
		// blank values count as null
		if (fieldvalue != null) {
			fieldvalue = fieldvalue.trim();
			if (fieldvalue.length() == 0) fieldvalue = null;
		}
		try {
			if (fieldname.equals("uniqueid"))                 	this.uniqueid = fieldvalue;
			else if  (fieldname.equals("version"))            	this.version = Long.parseLong((fieldvalue == null ? "0" : fieldvalue));
			else if  (fieldname.equals("created"))            	this.created = new Date(this.t4n.getString2Long((fieldvalue == null ? "0" : fieldvalue),SystemService.getLocaleDef()) );
			else if (fieldname.equals("creator"))              	this.creator = fieldvalue;
			else if  (fieldname.equals("changed"))            	this.changed = new Date(Long.parseLong((fieldvalue == null ? "0" : fieldvalue)));
			else if (fieldname.equals("changedfrom"))          	this.changedfrom = fieldvalue;
			else if (fieldname.equals("inuse"))               	this.inuse = (fieldvalue == null ? 0:Integer.parseInt(fieldvalue));
			else if (fieldname.equals("client"))               	this.client = fieldvalue;
			else if (fieldname.equals("ruleid"))                this.ruleid = (fieldvalue == null ? 0:this.t4n.getString2Long(fieldvalue,SystemService.getLocaleDef()));
			else if (fieldname.equals("enabled"))               {
				if (fieldvalue == null) this.enabled = 0;
				else if (fieldvalue.equals("0")) this.enabled = 0;
				else if (fieldvalue.equals("1")) this.enabled = 1;
				else if (fieldvalue.equals(this.t4m. getMessage("msg0016",null))) this.enabled = 0;
				else if (fieldvalue.equals(this.t4m. getMessage("msg0015",null))) this.enabled = 1;
				else this.enabled = 0;
			}
			else if (fieldname.equals("description"))           this.description = fieldvalue;
			else if (fieldname.equals("priorprob"))             this.priorprob = (fieldvalue == null ? 0:this.t4n.getString2Double(fieldvalue,SystemService.getLocaleDef()));
			else if (fieldname.equals("idexpsystem")) {
				DbAccessExpSystem temp =  new DbAccessExpSystem(
					this.sysUser,
					fieldvalue,
					"all",
					null,
					null
				);
				if (temp.errCode==0) {
					this.setMyDbAccessExpSystem(temp);
				}
				else if (temp.errCode==-19) this.setMyDbAccessExpSystem(null);
				else {
					this.errCode = temp.errCode;
					this.errMess = temp.errMess ;
				}
			}//else if (fieldname.equals("idexpsystem"))
		}//try
		catch (ParseException ex) {
			this.errCode = -20;
			this.errMess = this.t4m. getMessage("msg0121",this.getDefData(fieldname,"label"));
		}//catch (ParseException ex)
		catch (Exception ex) {
			throw new Exception(ex);
		}//catch (Exception ex)
	}//public void setFieldAsString(String fieldname,String fieldvalue)


	/**
	 * To get the binary value of a field; this table has no blob fields
	 * @param fieldname    the name of the field
	 */
	public byte[] getBlobField(String fieldname) throws Exception {
   		return null;
	}//public byte[] getBlobField(String fieldname) throws Exception


	/**
	 * To get the value of a specified type for the loaded = actual dataset,
	 * @param fieldname    the name of the field
	 * @param getkey  				to get the enum-value or the enum translation
	 */
	public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception {
		if (fieldname.equals("uniqueid"))       return this.uniqueid == null ? "" : this.uniqueid;
		else if (fieldname.equals("version"))   return Long.toString(this.version);
		else if (fieldname.equals("created"))   return this.created == null ? "" : this.created.toString();
		else if (fieldname.equals("creator"))    return this.creator == null ? "" : this.creator;
		else if (fieldname.equals("changed"))   return this.changed == null ? "" : this.changed.toString();
		else if (fieldname.equals("changedfrom"))    return this.changedfrom == null ? "" : this.changedfrom;
		else if (fieldname.equals("inuse"))    return Integer.toString(this.inuse);
		else if (fieldname.equals("client"))    return this.client == null ? "" : this.client;
		else if (fieldname.equals("ruleid"))  return Long.toString(this.ruleid);
		else if (fieldname.equals("enabled"))    {
			if (getkey) return Integer.toString(this.enabled);
			else return (this.enabled == 1 ? this.t4m. getMessage("msg0015",null) : this.t4m. getMessage("msg0016",null));
		}
		else if (fieldname.equals("description"))    return this.description == null ? "" : this.description;
		else if (fieldname.equals("priorprob"))  return this.t4n.getNumber2String(this.priorprob,10,SystemService.getLocaleDef());
		else if (fieldname.equals("idexpsystem")) {
			return this.getMyDbAccessExpSystem() == null ? "" : this.getMyDbAccessExpSystem().getUniqueid();
		}
   		return "";
	}//public String getFieldAsStringKey(String fieldname, Boolean getkey)


	/**
	 * To check changes of data
	 * @param fieldname        String with the fieldname
	 * @return                 true=changed, false=unchanged
	 */
	public boolean hasChanged(String fieldname) throws Exception {
		if (fieldname.equals("ruleid")) {
			if (this.ruleid != this.old_ruleid) return true;          }
		else if (fieldname.equals("enabled")) {
			if (this.enabled != this.old_enabled) return true;          }
		else if (fieldname.equals("description")) {
			if (this.description != null || this.old_description != null) {
				if ((this.description == null && this.old_description != null)
				||  (this.description != null && this.old_description == null)) return true;
				if (!this.description.equals(this.old_description)) return true;
			}          }
		else if (fieldname.equals("priorprob")) {
			if (this.priorprob != this.old_priorprob) return true;          }
		else if (fieldname.equals("idexpsystem")) {
			if (
			   	( this.myDbAccessExpSystem != this.old_myDbAccessExpSystem )
			) return true;
		}//else if (fieldname.equals("idexpsystem"))
		return false;
	}//public boolean hasChanged(String fieldname)


	/**
	 * To get an available loaded dataset of the table<br>
	 * @param addsqlorder additional sql order statement
	 */
	public ArrayList getDataSet(String addsqlorder) throws Exception {
		DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
		return dbl.getDataSet(this.sysUser,this.dbtablename,this.fields4load,this.privfkey4load,this.publfkey4load,this.sqlAdd,addsqlorder,"expertanddecision");
	}//public ArrayList getDataSet(String addsqlorder)


	/**
	 * To get the translated label text for a field<br>
	 * @param ndx the text index
	 * @return Text
	 */
	public String getTranslationText(int ndx) throws Exception {
		if (this.sysUser.getUserLanguageCode().equals("de")) {
			     if (ndx == 42)  return "A-priori-Wahrscheinlichkeit"  ;
			else if (ndx == 26)  return "Aktiv"  ;
			else if (ndx == 25)  return "RegelID"  ;
			else if (ndx == 2)  return "Beschreibung"  ;
		}
		else if (this.sysUser.getUserLanguageCode().equals("en")) {
			     if (ndx == 42)  return "A-priori-Wahrscheinlichkeit | not jet translated..."  ;
			else if (ndx == 26)  return "active"  ;
			else if (ndx == 25)  return "Rule ID"  ;
			else if (ndx == 2)  return "Description"  ;
		}
		return "no text available"  ;
	}//public String getTranslationText(int ndx) throws Exception

}//public class DbAccessExpRule extends DbAccess
