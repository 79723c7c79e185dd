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

/**
 * This control-class should be used to get data for the table ExpCodomain<br>
 * <p>
 * The data record is read by the primary key 'uniqueid' or by an sql addition<br>
 * for the where clause.
 * </p> 
 * 
 */

public class DbAccessReadExpCodomain extends DbAccessRead {
	
	private String value="";
	/**
	 * 
	 * <p>
     * Value<br>
	 * Value assigned to a combination of Summarized Parameter Values<br>
	 * <pre><b>
	 * - Type: char
	 * - Variable: value
	 * - Maximum length: 50 (Postgres varchar(50))
	 * </b></pre>
	 * </p>
     */
	public void setValue(String input) {
		value=input;
	}
	
	public String getValue() {
		return value;
	}

	private DbAccessReadExpAttribute myDbAccessReadExpAttribute=null;
	/**
	 * <p>
     * Internal identification number for a Summarized Parameter Value<br>
	 * Identifies each Summarized Parameter Value in every possible Parent<br>
	 * of the hierarchical structure<br>
	 * <pre><b>
	 * - Type: Private Foreign Key
	 * - Variable: myDbAccessReadExpAttribute
	 * - Maximum length: 35 (Postgres varchar(35))
	 * </b></pre>
	 * </p>
     */
	public void setMyDbAccessReadExpAttribute(DbAccessReadExpAttribute input) {
		myDbAccessReadExpAttribute=input;
	}
	
	public DbAccessReadExpAttribute getMyDbAccessReadExpAttribute() {
		return myDbAccessReadExpAttribute;
	}

	
	/**
	 * Standard Constructor
	 * <p>
	 * possible error code: 
	 * <pre>
	 * - not used
	 * </pre>
	 * </p>
	 * 
	 * <p>
	 * possible error text key: none
	 * </p>
	 */
	public DbAccessReadExpCodomain() {
		// set global values and specified values
		setWorkFields();
	}
	

	/**
	 * Constructor where the user set the systemUser who called this class
	 * <p>
	 * possible error code: 
	 * <pre>
	 * - not used
	 * </pre>
	 * </p>
	 * 
	 * <p>
	 * possible error text key: none
	 * </p>
	 */
	public DbAccessReadExpCodomain(List4SysUser sysUser) {
		
		setSystemUser(sysUser);

		if (sysUser.getUserLanguageCode().equals("de"))
			t4m=new Tool4DbMessages_de(dbtablename);
		else if (sysUser.getUserLanguageCode().equals("en"))
			t4m=new Tool4DbMessages_en(dbtablename);
		else if (sysUser.getUserLanguageCode().equals("fr"))
			t4m=new Tool4DbMessages_fr(dbtablename);

		else if (sysUser.getUserLanguageCode().equals("es"))
			t4m=new Tool4DbMessages_es(dbtablename);
		
		else if (sysUser.getUserLanguageCode().equals("gr"))
			t4m=new Tool4DbMessages_gr(dbtablename);

		else 
			t4m=new Tool4DbMessages_en(dbtablename);
	}
	
	/**
	 * Constructor without checks for permission.<br>
	 * <p>
	 * possible error codes: 
	 * <pre>
	 * - 0	...no error
	 * - -17 ...no data found
	 * - -19 ...neither uniqueid nor sql addition given
	 * - error code from called private foreign key control class
	 * </pre>
	 * </p>
	 * 
	 * <p>
	 * possible error text keys: texts are stored in the DbAccessClass Tool4DbMessages<br>
	 * You can inherit from the DbAccessClass to your new language class and replace the <br>
	 * protected variables by your text and error messages.<br>
	 * Refer to the DbAccess classes Tool4DbMessages for implementation .<br>
	 * - msg0001 ... neither uniqueid nor sql addition given<br>
	 * - msg0002 ... no data found<br>
	 * </p>
	 * <p>
	 * If an error code of the referenced class occurs, the class returns the <br>
	 * error code received on the private foreign keys itself.<br>
	 * </p>
	 * 
	 * @param pUser the user who requesting
	 * @param uniqueid primary key access using the uniqueid of a data record
	 * @param fieldlist list of individual fields to be loaded
	 * @param privfkey list of private foreign keys to be loaded<br>
	 * @param publfkey list of public foreign keys to be loaded<br>
	 */
	public DbAccessReadExpCodomain(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey)
	throws Exception{
		initiate(pUser,uniqueid,fieldlist,privfkey,publfkey,null,true);
	}

	/**
	 * Constructor without checks for permission.<br>
	 * <p>
	 * possible error codes: 
	 * <pre>
	 * - 0	...no error
	 * - -17 ...no data found
	 * - -19 ...neither uniqueid nor sql addition given
	 * - error code from called private foreign key control class
	 * </pre>
	 * </p>
	 * 
	 * <p>
	 * possible error text keys: texts are stored in the DbAccessClass Tool4DbMessages<br>
	 * You can inherit from the DbAccessClass to your new language class and replace the <br>
	 * protected variables by your text and error messages.<br>
	 * Refer to the DbAccess classes Tool4DbMessages for implementation .<br>
	 * - msg0001 ... neither uniqueid nor sql addition given<br>
	 * - msg0002 ... no data found<br>
	 * </p>
	 * <p>
	 * If an error code of the referenced class occurs, the class returns the <br>
	 * error code received on the private foreign keys itself.<br>
	 * </p>
	 * 
	 * @param conn a database connection will be provided from outside
	 * @param pUser the user who requesting
	 * @param uniqueid primary key access using the uniqueid of a data record
	 * @param fieldlist list of individual fields to be loaded
	 * @param privfkey list of private foreign keys to be loaded<br>
	 * @param publfkey list of public foreign keys to be loaded<br>
	 */
	public DbAccessReadExpCodomain(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey)
	throws Exception{
		if (conn != null) {
			this.conn=conn;
			myconn=false;
		}
		initiate(pUser,uniqueid,fieldlist,privfkey,publfkey,null,true);
	}
	
	/**
	 * Constructor with sql addition (sql syntax 'where uniqueid = blah-blah-blah') and <br>
	 * without checks for permission.<br>
	 * <p>
	 * possible error codes: 
	 * <pre>
	 * - 0	...no error
	 * - -17 ...no data found
	 * - -19 ...neither uniqueid nor sql addition given
	 * - error code from called private foreign key control class
	 * </pre>
	 * </p>
	 * 
	 * <p>
	 * possible error text keys: texts are stored in the DbAccessClass Tool4DbMessages<br>
	 * You can inherit from the DbAccessClass to your new language class and replace the <br>
	 * protected variables by your text and error messages.<br>
	 * Refer to the DbAccess classes Tool4DbMessages for implementation .<br>
	 * - msg0001 ... neither uniqueid nor sql addition given<br>
	 * - msg0002 ... no data found<br>
	 * </p>
	 * <p>
	 * If an error code of the referenced class occurs, the class returns the <br>
	 * error code received on the private foreign keys itself.<br>
	 * </p>
	 * 
	 * @param pUser the user who requesting
	 * @param uniqueid primary key access using the uniqueid of a data record, <br>
	 * might also be 'null' if sqlAdd is specified
	 * @param fieldlist list of individual fields to be loaded
	 * @param privfkey list of private foreign keys to be loaded<br>
	 * @param publfkey list of public foreign keys to be loaded<br>
	 * @param sqlAdd addition for code sql access to table, if not a primary key<br> 
	 * access is required. This sql addition is useful to create a sql <br>
	 * where clause to select a special row or to join to other tables.
	 */
	public DbAccessReadExpCodomain(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd)
	throws Exception{
		initiate(pUser,uniqueid,fieldlist,privfkey,publfkey,sqlAdd,true);
	}

	/**
	 * Constructor with sql addition (sql syntax 'where uniqueid = blah-blah-blah') and <br>
	 * without checks for permission.<br>
	 * <p>
	 * possible error codes: 
	 * <pre>
	 * - 0	...no error
	 * - -17 ...no data found
	 * - -19 ...neither uniqueid nor sql addition given
	 * - error code from called private foreign key control class
	 * </pre>
	 * </p>
	 * 
	 * <p>
	 * possible error text keys: texts are stored in the DbAccessClass Tool4DbMessages<br>
	 * You can inherit from the DbAccessClass to your new language class and replace the <br>
	 * protected variables by your text and error messages.<br>
	 * Refer to the DbAccess classes Tool4DbMessages for implementation .<br>
	 * - msg0001 ... neither uniqueid nor sql addition given<br>
	 * - msg0002 ... no data found<br>
	 * </p>
	 * <p>
	 * If an error code of the referenced class occurs, the class returns the <br>
	 * error code received on the private foreign keys itself.<br>
	 * </p>
	 * 
	 * @param conn a database connection will be provided from outside
	 * @param pUser the user who requesting
	 * @param uniqueid primary key access using the uniqueid of a data record, <br>
	 * might also be 'null' if sqlAdd is specified
	 * @param fieldlist list of individual fields to be loaded
	 * @param privfkey list of private foreign keys to be loaded<br>
	 * @param publfkey list of public foreign keys to be loaded<br>
	 * @param sqlAdd addition for code sql access to table, if not a primary key<br> 
	 * access is required. This sql addition is useful to create a sql <br>
	 * where clause to select a special row or to join to other tables.
	 */
	public DbAccessReadExpCodomain(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd)
	throws Exception{
		if (conn != null) {
			this.conn=conn;
			myconn=false;
		}
		initiate(pUser,uniqueid,fieldlist,privfkey,publfkey,sqlAdd,true);
	}
	
	/**
	 * Initialises the class for the user and loads the data record.<br>
	 * 
	 * <p>
	 * possible error codes: 
	 * <pre>
	 * - 0     ...no error detected
	 * - -17 ...entry was not found
	 * - -19 ...neither uniqueid nor sql addition given
	 * </pre>
	 * </p>
	 * 
	 * 
	 * @param pUser the user who requesting
	 * @param uniqueid primary key access using the uniqueid of a data record, 
	 * might also be 'null' if sqlAdd is specified
	 * @param fieldlist list of individual fields to be loaded<br>
	 * @param privfkey list of private foreign keys to be loaded<br>
	 * @param publfkey list of public foreign keys to be loaded<br>
	 * @param sqlAdd addition for code sql access to table, if not a primary key<br> 
	 * access is required. This sql addition is useful to create a sql <br>
	 * where clause to select a special row or to join to other tables.
	 * @param read_with_client flag whether to read with or without the client field<br>
	 * If set to false the variable client will be set to null while reading.<br>
	 */
	
	public void initiate(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd, boolean read_with_client)
	throws Exception{
		
		this.read_with_client=read_with_client;
	
		// set user
		// for the data table access the systemUser is used for accessing the table and 
		// for the foreign keys which are references from other tables
		setSystemUser(pUser);
		if (sysUser.getUserLanguageCode().equals("de"))
			t4m=new Tool4DbMessages_de(dbtablename);
		else if (sysUser.getUserLanguageCode().equals("en"))
			t4m=new Tool4DbMessages_en(dbtablename);
		else if (sysUser.getUserLanguageCode().equals("fr"))
			t4m=new Tool4DbMessages_fr(dbtablename);

		else if (sysUser.getUserLanguageCode().equals("es"))
			t4m=new Tool4DbMessages_es(dbtablename);
		
		else if (sysUser.getUserLanguageCode().equals("gr"))
			t4m=new Tool4DbMessages_gr(dbtablename);

		else 
			t4m=new Tool4DbMessages_en(dbtablename);
	
		fields4load=fieldlist;		 
		privfkey4load=privfkey;		 
		publfkey4load=publfkey;		 
		
		this.sqlAdd=sqlAdd;		 
		privateforeignkeytable.put("idexpattribute","ExpAttribute|null");
		success=loadFromTable(uniqueid,fieldlist,privfkey,publfkey,sqlAdd);				
		
	}

	public void setWorkFields() {
		// set global values and specified values
		dbtablename="ExpCodomain";
		if (sysUser != null) 
			databasename=sysUser.getClientDbsystemforeclient();
		tblnameofprivk=",ExpAttribute,";
		tblnameofpublvk=",";
		keynameofpublvk=",";
		tblnameofownerfield=",";
		indivTableFields=",value,";               
		privateforeignkey=";idexpattribute;";   
		publicforeignkey=";";
	}
	
	/**
	 * Load data from the database
	 * @param uniqueid primary key access using the uniqueid field, might be 'null' <br>
	 * if sqlAdd has some code. In this case the loading date set is accessed using
	 * the sqlAddition for the select statement
	 * @param fieldlist list of individual fields to be select of the loaded dateset
	 * @param privfkey list of private foreign keys to be loaded<br>
	 * @param publfkey list of public foreign keys to be loaded<br>
	 * @param sqlAdd additional sql statement for selection
	 * @return true if data was loaded and filled into the class variables, <br>
	 * otherwise false
	 * 
	 * <p>
	 * possible error codes: 
	 * <pre>
	 * - 0	...no error
	 * - -17 ...no data found
	 * - -19 ...neither uniqueid nor sql addition given
	 * </pre>
	 * </p>
	 * 
	 * <p>
	 * possible error text keys: texts are stored in the DbAccessClass Tool4DbMessages<br>
	 * You can inherit from the DbAccessClass to your new language class and replace the <br>
	 * protected variables by your text and error messages.<br>
	 * Refer to the DbAccess classes Tool4DbMessages for implementation .<br>
	 * - msg0001 ... neither uniqueid nor sql addition given<br>
	 * - msg0002 ... no data found<br>
	 * </p>
	 * 
	 */
	public boolean loadFromTable(String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd)
	throws Exception
	{	
		errCode=0;
		errMess="";
		fields4load = fieldlist;
		privfkey4load = privfkey;
		publfkey4load = publfkey;
		
		this.sqlAdd=sqlAdd;		 
		hasdata=false;
		
		String dbsystem=databasename;				 
		DatabaseConnectionSet myDatabaseConnectionSet=DatabaseManager.getDatabaseConnectionSet(dbsystem);
		if (myconn)
			conn = myDatabaseConnectionSet.conn();
		DatabaseSQLResultSet resSet = new DatabaseSQLResultSet(dbsystem, conn);
		String client_temp=client;
		try {
		
		String sqlFieldlist="";
		String sqlPrivfkey="";
		if (fieldlist != null && fieldlist.equals("all"))
			sqlFieldlist=indivTableFields.substring(1);
		else if (fieldlist != null)
			sqlFieldlist=fieldlist;
		else
			sqlFieldlist="";
		
		if (privfkey != null && privfkey.equals("all"))
			sqlPrivfkey=t4st.replaceToken(privateforeignkey.substring(1), ";", ",");
		else if (privfkey != null) { 
			int pos = privfkey.indexOf("(");
			if (pos >=0) {
				StringTokenizer stok = new StringTokenizer(privfkey,";");
				while (stok.hasMoreTokens()) {
					String xfield = stok.nextToken();
					pos = xfield.indexOf("(");
					if (pos >=0) 
						sqlPrivfkey=sqlPrivfkey+","+xfield.substring(0,pos);
					else
						sqlPrivfkey=sqlPrivfkey+","+xfield;
				}
				sqlPrivfkey = sqlPrivfkey.substring(1);
			}
			else
				sqlPrivfkey=t4st.replaceToken(privfkey,";",",");
		}
		else
			sqlPrivfkey="";
		
		StringTokenizer stok = null;
		
		String workingSqlFieldlist = ",uniqueid,version,created,creator,changed,changedfrom,inuse,client,"+sqlFieldlist;
		
		if (workingSqlFieldlist.endsWith(","))
			workingSqlFieldlist=workingSqlFieldlist+((sqlPrivfkey.length() > 0)?sqlPrivfkey:"")+",";
		else
			workingSqlFieldlist=workingSqlFieldlist+((sqlPrivfkey.length() > 0)?","+sqlPrivfkey:"")+",";
			
		int len=workingSqlFieldlist.length();
		workingSqlFieldlist=workingSqlFieldlist.substring(1,len-1);
		
		if (workingSqlFieldlist.endsWith(",")) {
			len=workingSqlFieldlist.length();
			workingSqlFieldlist=workingSqlFieldlist.substring(0,len-1);
		}
		resetFields();
		
		if (uniqueid == null && sqlAdd == null) {
			if (myconn)
				myDatabaseConnectionSet.connClose(conn);
			errCode = -19;
			errMess = t4m.getMessage("msg0001",null);
			return false;
		}
		if (!read_with_client) 
			client=null;
		
		// single quotes inside the literals are doubled so they cannot end the sql string
		String where1 = (client != null && client.length() > 0)?("client='"+client.replace("'","''")+"'"):"";
		String where2 = (uniqueid != null && uniqueid.length() > 0)?("uniqueid='"+uniqueid.replace("'","''")+"'"):"";
		String where3 = (sqlAdd != null && sqlAdd.length() > 0)?sqlAdd:"";
		String where = "";
		if (where1.length() == 0 && where2.length() == 0 && where3.length() == 0) 
			where = "";
		else if (where1.length() > 0 && where2.length() == 0 && where3.length() == 0)
			where = " WHERE ("+where1+")";
		else if (where1.length() == 0 && where2.length() > 0 && where3.length() == 0)
			where = " WHERE ("+where2+")";
		else if (where1.length() > 0 && where2.length() > 0 && where3.length() == 0)
			where = " WHERE ("+where1+") AND ("+where2+")";
		else if (where1.length() == 0 && where2.length() == 0 && where3.length() > 0)
			where = " WHERE ("+where3+")";
		else if (where1.length() > 0 && where2.length() == 0 && where3.length() > 0)
			where = " WHERE ("+where1+") AND ("+where3+")";
		else if (where1.length() == 0 && where2.length() > 0 && where3.length() > 0)
			where = " WHERE ("+where2+") AND ("+where3+")";
		else if (where1.length() > 0 && where2.length() > 0 && where3.length() > 0)
			where = " WHERE ("+where1+") AND ("+where2+") AND ("+where3+")";

		String sqlStatement="SELECT "+workingSqlFieldlist+" FROM ExpCodomain "+where;

		conn.connectionlog("DbAccessReadExpCodomain","sql statement", sqlStatement);
		
		ResultSet result=resSet.getResultSet(sqlStatement);
			
		// if not exactly one data set is selected, errCode is set to -17
		
		if(result.next() && result.isFirst() && result.isLast()){
			hasdata=true;
			
			setUniqueid(result.getString(1));
			setVersion(result.getLong(2));
			long temp_timestamp= result.getLong(3);
			Date temp_date = new Date();
			temp_date.setTime(temp_timestamp);
			setCreated(temp_date);
			setCreator(result.getString(4));
			temp_timestamp= result.getLong(5);
			temp_date = new Date();
			temp_date.setTime(temp_timestamp);
			setChanged(temp_date);
			setChangedfrom(result.getString(6));
			setInuse(result.getInt(7));
			setClient(result.getString(8));
						
			int i = 9;
			workingSqlFieldlist=sqlFieldlist+((sqlPrivfkey.length() > 0)?","+sqlPrivfkey:"");
			stok = new StringTokenizer(workingSqlFieldlist,",");
			// load the individual fields
			
			while(stok.hasMoreTokens()) {
				String xfield = stok.nextToken();
				if (xfield.equals("value"))
					setValue((result.getString(i) == null)?"":t4st.replaceSQLWithChars(result.getString(i)));
				else if (xfield.equals("idexpattribute")) {
					// loaded with the private foreign keys below
				}
				i++;
			}
			
			// load all entries for the private foreign keys for a specific field list
			if (privfkey != null && privfkey.length() > 0) {
				String pffieldlist = "";
				
				if (privfkey.equals("all"))
					privfkey = privateforeignkey.substring(1);
			
				stok = new StringTokenizer(privfkey,";");
				while(stok.hasMoreTokens()) {
					String xfield = stok.nextToken();
					
					if (xfield == null || xfield.length() == 0)
						continue;
					
					if (xfield.indexOf("(") > -1) {
						StringTokenizer stfield = new StringTokenizer(xfield,"(");
						if (stfield.hasMoreTokens())
							xfield  =stfield.nextToken();
						if (stfield.hasMoreTokens())
							pffieldlist  =stfield.nextToken();
						if (pffieldlist.endsWith(")")) 
							pffieldlist = pffieldlist.substring(0,pffieldlist.length()-1);
					}
					else
						pffieldlist = "all";
					
					if (xfield.equals("idexpattribute")) {
						DbAccessReadExpAttribute tempIdexpattribute=new DbAccessReadExpAttribute(conn, sysUser, result.getString("idexpattribute"), pffieldlist ,null, null);
						if (tempIdexpattribute.errCode == -17){ // not found, no error because it is a private foreign key
							setMyDbAccessReadExpAttribute(null);
							continue;
						} else if (tempIdexpattribute.errCode == 0)
							setMyDbAccessReadExpAttribute(tempIdexpattribute);
						else if (tempIdexpattribute.errCode == -19)
							continue;
						else {
							errCode=tempIdexpattribute.errCode;
							errMess=tempIdexpattribute.errMess;
						}
		 			} 
				}
			}
			
			// fill all public foreign key sets for a specific field list
			if (publfkey != null && publfkey.length() > 0){
				String pffieldlist = "";
				
				if (publfkey.equals("all"))
					publfkey = publicforeignkey.substring(1);
				DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(conn);		
				stok = new StringTokenizer(publfkey,";");
				while(stok.hasMoreTokens()) {
					String xfield = stok.nextToken();
					
					if (xfield == null || xfield.length() == 0)
						continue;
					
					StringTokenizer stfield=null;
					if (xfield.indexOf("(") > -1) {
						stfield = new StringTokenizer(xfield,"(");
						if (stfield.hasMoreTokens())
							xfield  =stfield.nextToken();
						if (stfield.hasMoreTokens())
							pffieldlist  =stfield.nextToken();
						if (pffieldlist.endsWith(")")) 
							pffieldlist = pffieldlist.substring(0,pffieldlist.length()-1);
					}
					else
						pffieldlist = "all";
					String orderby=null;
					if (pffieldlist.indexOf("|") > -1) { 
						stfield = new StringTokenizer(pffieldlist,"|");
						if (stfield.hasMoreTokens())
							pffieldlist  =stfield.nextToken();
						if (stfield.hasMoreTokens())
							orderby = stfield.nextToken();
					}
					String pfTableName = (String)publicforeignkeytable.get(xfield);
					String pfkeyfield = "";
					StringTokenizer staccess = new StringTokenizer(pfTableName,"|");
					if (staccess.hasMoreTokens())
						pfTableName  =staccess.nextToken();
					if (staccess.hasMoreTokens())
						pfkeyfield  =staccess.nextToken();
					String sql = pfkeyfield+" = '"+result.getString("uniqueid")+"'";
						
					dsl.getDataSet(sysUser, pfTableName, pffieldlist, null, null, sql, orderby, "core");					
				} 
			}
			if (!read_with_client)
				client=client_temp;
			
			
 			resSet.closeResultSet();
 			resSet = null;
			if (myconn)
				myDatabaseConnectionSet.connClose(conn);
			return true;
			
		}
		if (!read_with_client) client=client_temp;
		resSet.closeResultSet();
		if (myconn)
			myDatabaseConnectionSet.connClose(conn);
		errCode = -17;
		errMess = t4m.getMessage("msg0002",null);
		return false;
		} catch (Exception ex) { if (!read_with_client) client = client_temp; resSet.closeResultSet(); if (myconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
	}

	/**
	 * Set the variables of this class to their default value
	 */
	private void resetFields() throws Exception
	{
		uniqueid=null;
    	version=0;
    	created=null;
    	creator=null;
    	changed=null;
    	changedfrom=null;
    	inuse=0;
    	value=null;
    	myDbAccessReadExpAttribute=null;
    }
	/**
	 * Get definition data for a field of the table
	 * 
	 * @param fieldname specifies the fieldname which data should be send to the calling user
	 * @param datatype possible values are label, type, length, needed
	 * @return the requested definition data, an empty string if not defined
	 */
	@Override
	public String getDefData(String fieldname, String datatype) throws Exception {
		
		if (datatype.equals("label"))
		{
			if (fieldname.equals("value")) return getTranslationText(8);
		}
		else if (datatype.equals("type"))
		{
			if (fieldname.equals("value")) return "char"; 
			
			if (fieldname.equals("idexpattribute")) return "privateforeignkey"; 
		}
		else if (datatype.equals("length"))
		{
			if (fieldname.equals("value")) return "50";  
			
			if (fieldname.equals("idexpattribute")) return "35";  
		}
		else if (datatype.equals("needed"))
		{
			if (fieldname.equals("value")) return "yes"; 
			
			if (fieldname.equals("idexpattribute")) return "no"; 
		}
		
		return "";	
	}

	/**
	 * Get the byte set of data for a blob field, the table has no blob fields
	 * @param fieldname specifies the fieldname which data should be send to the calling user
	 * @return always null
	 */
	public byte[] getBlobField(String fieldname) throws Exception 
	{
		return null;
		
	}

	/**
	 * Get the value of a field of this class as a string. This function is mainly used for <br> 
	 * update process using different forms because all data of the set form are transferred <br>
	 * with the database class from one servlet or java server page to another.<br>
	 * 
	 * @param fieldname specifies the fieldname which data should be send to the calling user
	 * @param getkey not used, the private foreign key returns the uniqueid of the referenced data
	 */
	public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception 
	{
		
			if (fieldname.equals("uniqueid"))
			{
				return (uniqueid == null)?"":uniqueid;
			}		
		
			if (fieldname.equals("version"))
			{
				return Long.toString(version);
			}		
		
			if (fieldname.equals("created"))
			{
				return (created == null)?"":created.toString();
			}		
		
			if (fieldname.equals("creator"))
			{
				return (creator == null)?"":creator;
			}		
		
			if (fieldname.equals("changed"))
			{
				return (changed == null)?"":changed.toString();
			}		
		
			if (fieldname.equals("changedfrom"))
			{
				return (changedfrom == null)?"":changedfrom;
			}		
		
			if (fieldname.equals("inuse"))
			{
				return Integer.toString(inuse);
			}		
		
			if (fieldname.equals("client"))
			{
				return (client == null)?"":client;
			}		
		
			if (fieldname.equals("value"))
			{
				return (value == null)?"":value;
			}		
		
			if (fieldname.equals("idexpattribute"))
			{
				return (getMyDbAccessReadExpAttribute() == null)?
						"":getMyDbAccessReadExpAttribute().getUniqueid();
				}		
		
		return "";
	}
	
	/**
	 * Get the dataset according to 
	 * <li> the set of systemUser 
	 * <li> the table
	 * <li> the fields
	 * <li> the private foreignkeys
	 * <li> the public foreignkeys
	 * <li> the additional part of the sql syntax
	 * @param addsqlorder additional part of the sql order syntax
	 * <p>
	 * possible error codes: 
	 * <pre>
	 * - any code from DatabaseDatasetLoader
	 * </pre>
	 * </p>
	 * 
	 * <p>
	 * possible error text keys: 
	 * <pre>
	 * - any code from DatabaseDatasetLoader
	 * </pre>
	 * </p>
	 */
	
	public ArrayList getDataSet(String addsqlorder) throws Exception {
		
		DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
		return dbl.getDataSetRead
		(sysUser,  dbtablename, fields4load, privfkey4load, 
		 publfkey4load, sqlAdd, addsqlorder, "core");	
	}
	
	
	public String getTranslationText(int ndx) throws Exception {
		// individual language support
		if (sysUser.getUserLanguageCode().equals("de") && ndx == 8) return "Wert"; 		
		
		return "no text available";
	}

}
