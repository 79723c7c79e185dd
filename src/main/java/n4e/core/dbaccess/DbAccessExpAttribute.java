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
import n4e.core.tool.Tool4DbDatabase;
import n4e.core.tool.Tool4DbMessages_de;
import n4e.core.tool.Tool4DbMessages_en;
import n4e.core.tool.Tool4DbMessages_es;
import n4e.core.tool.Tool4DbMessages_fr;
import n4e.core.tool.Tool4DbMessages_gr;
import n4e.core.tool.Tool4Throwable;

/**
* Data access class for table 'ExpAttribute'.
*/
public class DbAccessExpAttribute extends DbAccess
{
    private String name = "";
    private String old_name = "";
    private String codomain = "";
    private String old_codomain = "";
    private String valuetype = "";
    private String old_valuetype = "";
    private int initialattribute = 0;
    private int old_initialattribute = 0;
    private String question = "";
    private String old_question = "";
    private String adddata = "";
    private String old_adddata = "";
    private String description = "";
    private String old_description = "";
    private ArrayList myDbAccessExpCodomain = null;
    private ArrayList old_myDbAccessExpCodomain = null;
    private ArrayList myDbAccessExpCondition = null;
    private ArrayList old_myDbAccessExpCondition = null;
    private ArrayList myDbAccessResultAtt = null;
    private ArrayList old_myDbAccessResultAtt = null;
    private DbAccessExpSystem myDbAccessExpSystem = null;
    private DbAccessExpSystem old_myDbAccessExpSystem = null;

    public void setName(String input) { name = input; }
    public String getName() { return name; }

    public void setCodomain(String input) { codomain = input; }
    public String getCodomain() { return codomain; }

    public void setValuetype(String input) { valuetype = input; }
    public String getValuetype() { return valuetype; }

    public void setInitialattribute(int input) { initialattribute = input; }
    public int getInitialattribute() { return initialattribute; }

    public void setQuestion(String input) { question = input; }
    public String getQuestion() { return question; }

    public void setAdddata(String input) { adddata = input; }
    public String getAdddata() { return adddata; }

    public void setDescription(String input) { description = input; }
    public String getDescription() { return description; }

    public void setMyDbAccessExpCodomain(ArrayList input) { myDbAccessExpCodomain = input; }
    public ArrayList getMyDbAccessExpCodomain() { return myDbAccessExpCodomain; }

    public void setMyDbAccessExpCondition(ArrayList input) { myDbAccessExpCondition = input; }
    public ArrayList getMyDbAccessExpCondition() { return myDbAccessExpCondition; }

    public void setMyDbAccessResultAtt(ArrayList input) { myDbAccessResultAtt = input; }
    public ArrayList getMyDbAccessResultAtt() { return myDbAccessResultAtt; }

    public void setMyDbAccessExpSystem(DbAccessExpSystem input) { myDbAccessExpSystem = input; }
    public DbAccessExpSystem getMyDbAccessExpSystem() { return myDbAccessExpSystem; }

    /**
    * Constructor for database administration applications.
    */
    public DbAccessExpAttribute()
    { 
	setWorkFields();
    }

    /**
    * Constructor for database administration applications.
    */
    public DbAccessExpAttribute(List4SysUser sysUser) 
    {
        setSystemUser(sysUser);

        if      (sysUser.getUserLanguageCode().equals("de"))
            {  t4m = new Tool4DbMessages_de(dbtablename); }
        else if (sysUser.getUserLanguageCode().equals("en"))
            {  t4m = new Tool4DbMessages_en(dbtablename); }
        else if (sysUser.getUserLanguageCode().equals("fr"))
        {  t4m = new Tool4DbMessages_fr(dbtablename); }
        else if (sysUser.getUserLanguageCode().equals("es"))
            {  t4m = new Tool4DbMessages_es(dbtablename); }
        else if (sysUser.getUserLanguageCode().equals("gr"))
            {  t4m = new Tool4DbMessages_gr(dbtablename); }
        else
            {  t4m = new Tool4DbMessages_en(dbtablename); }
    }

    /**
    * This constructor reads the data object with the uniqueid out of the table 'ExpAttribute'.
    *
    * @param pUser  object with user details
    * @param uniqueid  unique ID of the data object in the table
    * @param fieldlist  list of database attribute names (comma separated) which must be read
    *                   from the table ('all' means all database fields; null means no flat fields)
    * @param privfkey  list of private foreign key names (separated by ';') to be read from the
    *                  database tables ('all' means all private foreign keys; null means none)
    * @param publfkey  list of public foreign key names (separated by ';') to be read from the
    *                  database tables ('all' means all public foreign keys; null means none)
    * @exception Exception
    */
    public DbAccessExpAttribute(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception
    {
	initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
    }

    /**
    * This constructor reads the data object with the uniqueid out of the table 'ExpAttribute'
    * using the given connection.
    *
    * @param conn  open connection (if not null, it is used instead of an own connection)
    * @param pUser  object with user details
    * @param uniqueid  unique ID of the data object in the table
    * @param fieldlist  list of database attribute names (comma separated) which must be read
    *                   from the table ('all' means all database fields; null means no flat fields)
    * @param privfkey  list of private foreign key names (separated by ';') to be read from the
    *                  database tables ('all' means all private foreign keys; null means none)
    * @param publfkey  list of public foreign key names (separated by ';') to be read from the
    *                  database tables ('all' means all public foreign keys; null means none)
    * @exception Exception
    */
    public DbAccessExpAttribute(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception
    {
	if  (conn != null)
            { this.conn = conn;
	      myconn = false; }
	initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
    }

    /**
    * This constructor reads a data object out of the table 'ExpAttribute' selected by the
    * uniqueid and/or an additional SQL condition.
    *
    * @param pUser  object with user details
    * @param uniqueid  unique ID of the data object in the table
    * @param fieldlist  list of database attribute names (comma separated) which must be read
    *                   from the table ('all' means all database fields; null means no flat fields)
    * @param privfkey  list of private foreign key names (separated by ';') to be read from the
    *                  database tables ('all' means all private foreign keys; null means none)
    * @param publfkey  list of public foreign key names (separated by ';') to be read from the
    *                  database tables ('all' means all public foreign keys; null means none)
    * @param sqlAdd  additional SQL condition, added to the where clause ('WHERE' must not be used)
    * @exception Exception
    */
    public DbAccessExpAttribute(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception
    {
	initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
    }

    /**
    * This constructor reads a data object out of the table 'ExpAttribute' selected by the
    * uniqueid and/or an additional SQL condition, using the given connection.
    *
    * @param conn  open connection (if not null, it is used instead of an own connection)
    * @param pUser  object with user details
    * @param uniqueid  unique ID of the data object in the table
    * @param fieldlist  list of database attribute names (comma separated) which must be read
    *                   from the table ('all' means all database fields; null means no flat fields)
    * @param privfkey  list of private foreign key names (separated by ';') to be read from the
    *                  database tables ('all' means all private foreign keys; null means none)
    * @param publfkey  list of public foreign key names (separated by ';') to be read from the
    *                  database tables ('all' means all public foreign keys; null means none)
    * @param sqlAdd  additional SQL condition, added to the where clause ('WHERE' must not be used)
    * @exception Exception
    */
    public DbAccessExpAttribute(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception
    {
	if  (conn != null)
            { this.conn = conn;
	      myconn = false; }
	initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
    }

    /**
    * Loads the unique data object.
    */
    public void initiate(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd, boolean read_with_client) throws Exception
    {
	this.read_with_client = read_with_client;

        setSystemUser(pUser);

        if      (sysUser.getUserLanguageCode().equals("de"))
            {  t4m = new Tool4DbMessages_de(dbtablename); }
        else if (sysUser.getUserLanguageCode().equals("en"))
            {  t4m = new Tool4DbMessages_en(dbtablename); }
        else if (sysUser.getUserLanguageCode().equals("fr"))
        {  t4m = new Tool4DbMessages_fr(dbtablename); }
        else if (sysUser.getUserLanguageCode().equals("es"))
            {  t4m = new Tool4DbMessages_es(dbtablename); }
        else if (sysUser.getUserLanguageCode().equals("gr"))
            {  t4m = new Tool4DbMessages_gr(dbtablename); }
        else
            {  t4m = new Tool4DbMessages_en(dbtablename); }

	fields4load  = fieldlist;
	privfkey4load  = privfkey;
	publfkey4load  = publfkey;
	this.sqlAdd = sqlAdd;

        // key name -> "table name|key field" of the public and private foreign keys
	publicforeignkeytable.put("idexpcodomain", "ExpCodomain|idexpattribute");
	publicforeignkeytable.put("idexpcondition", "ExpCondition|idexpattribute");
	publicforeignkeytable.put("idresultatt", "ResultAtt|idexpattribute");
	privateforeignkeytable.put("idexpsystem", "ExpSystem|null");

	success = loadFromTable(uniqueid, fieldlist, privfkey, publfkey, sqlAdd);
    }

    /**
    * Sets table dependent field names, used by the class.
    */
    public void setWorkFields() 
    {
        dbtablename            = "ExpAttribute";

       if (sysUser != null) 
	{
	   databasename = sysUser.getClientDbsystemforeclient();
	   myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
	   setProtocol(dbtablename);
        }

        // table names of the private foreign keys, table and key names of the public foreign keys,
        // the flat field names of the table and the private and public foreign key names

	tblnameofprivk            = ",ExpSystem,";
	tblnameofpublvk           = ",ExpCodomain,ExpCondition,ResultAtt,";
	keynameofpublvk           = ",idexpattribute,idexpattribute,idexpattribute,";
        tblnameofownerfield       = ",";
        indivTableFields           = ",name,codomain,valuetype,initialattribute,question,adddata,description,";
        privateforeignkey  = ";idexpsystem;";
        publicforeignkey   = ";idexpcodomain;idexpcondition;idresultatt;";
    }

    /**
    * Loads a data object from the table 'ExpAttribute' with the requested private and public
    * foreign keys.
    *
    * @param uniqueid  unique ID of the data object in the table
    * @param fieldlist  list of database attribute names (comma separated) which must be read
    *                   from the table ('all' means all database fields; null means no flat fields)
    * @param privfkey  list of private foreign key names (separated by ';') to be read from the
    *                  database tables ('all' means all private foreign keys; null means none)
    * @param publfkey  list of public foreign key names (separated by ';') to be read from the
    *                  database tables ('all' means all public foreign keys; null means none)
    * @param sqlAdd  additional SQL condition, added to the where clause
    * @exception Exception
    */
    public boolean loadFromTable(String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception
    {
	errCode = 0;
	errMess = "";

	fields4load  = fieldlist;
	privfkey4load  = privfkey;
	publfkey4load  = publfkey;
	this.sqlAdd = sqlAdd;

	hasdata = false;

	if ((myconn))
	    conn               = myDatabaseConnectionSet.conn();

	DatabaseSQLResultSet resSet = new DatabaseSQLResultSet(databasename, conn);
       String client_temp = client;
       try {

        String sqlFieldlist = "";
        String sqlPrivfkey  = "";

	if (fieldlist != null)
	{
	  if (fieldlist.equals("all"))
	      { sqlFieldlist = indivTableFields.substring(1); }
	  else
	      { sqlFieldlist = fieldlist; }
        }
	else
	  { sqlFieldlist = ""; }

	if (privfkey != null)
	{
	  if (privfkey.equals("all"))
	      { sqlPrivfkey = t4st.replaceToken(privateforeignkey.substring(1), ";", ","); }
	  else
          {
	    int pos = privfkey.indexOf("(");

    	    if (pos >= 0)
            {
              StringTokenizer stok = new StringTokenizer(privfkey, ";");
              while (stok.hasMoreTokens())
              {
                String xfield = stok.nextToken();
                pos = xfield.indexOf("(");
                if (pos >= 0)
                  { sqlPrivfkey += ","+xfield.substring(0, pos); }
                else
                  { sqlPrivfkey += ","+xfield; }
              }
              sqlPrivfkey = sqlPrivfkey.substring(1);
            }
            else
            {
    	      sqlPrivfkey = t4st.replaceToken(privfkey, ";", ",");
            }
          }
        }
	else
	  { sqlPrivfkey = ""; }

	StringTokenizer  stok;
	String xfield;

      	String workingSqlFieldlist = ",uniqueid,version,created,creator,changed,changedfrom,inuse,client,"+sqlFieldlist;

      	if (workingSqlFieldlist.endsWith(","))
      	  { workingSqlFieldlist += ((sqlPrivfkey.length() > 0) ? sqlPrivfkey : "")+","; }
      	else
      	  { workingSqlFieldlist += ((sqlPrivfkey.length() > 0) ? ","+sqlPrivfkey : "")+","; }

	int     len;

        len = workingSqlFieldlist.length();
        workingSqlFieldlist = workingSqlFieldlist.substring(1, len - 1);

        if (workingSqlFieldlist.endsWith(","))
        {
            len = workingSqlFieldlist.length();
            workingSqlFieldlist = workingSqlFieldlist.substring(0, len - 1);
        }

       	resetFields();

	if (uniqueid == null && sqlAdd == null)
    	  {
	    if ((myconn))
		myDatabaseConnectionSet.connClose(conn);
        
	    errCode     = -19;
	    errMess     = t4m.getMessage("msg0001", null);
	    return false;
	  }

        if (read_with_client == false) client = null;

	String where  = "";
	String where1 = ((client != null) ? ((client.length() > 0) ? "client="+quoteLiteral(client) : "") : "");
	String where2 = ((uniqueid != null) ? ((uniqueid.length() > 0) ? "uniqueid="+quoteLiteral(uniqueid) : "") : "");
	String where3 = ((sqlAdd != null) ? ((sqlAdd.length() > 0) ? sqlAdd : "") : "");

        if      ((where1.length() == 0) && (where2.length() == 0) && (where3.length() == 0))
	  where = "";
	else if ((where1.length() >  0) && (where2.length() == 0) && (where3.length() == 0))
	  where = " WHERE ("+where1+")";
	else if ((where1.length() == 0) && (where2.length() >  0) && (where3.length() == 0))
	  where = " WHERE ("+where2+")";
	else if ((where1.length() >  0) && (where2.length() >  0) && (where3.length() == 0))
	  where = " WHERE ("+where1+") AND ("+where2+")";
	else if ((where1.length() == 0) && (where2.length() == 0) && (where3.length() >  0))
	  where = " WHERE ("+where3+")";
	else if ((where1.length() >  0) && (where2.length() == 0) && (where3.length() >  0))
	  where = " WHERE ("+where1+") AND ("+where3+")";
	else if ((where1.length() == 0) && (where2.length() >  0) && (where3.length() >  0))
	  where = " WHERE ("+where2+") AND ("+where3+")";
	else if ((where1.length() >  0) && (where2.length() >  0) && (where3.length() >  0))
	  where = " WHERE ("+where1+") AND ("+where2+") AND ("+where3+")";

	String sqlStatement = "SELECT "+workingSqlFieldlist+" FROM ExpAttribute "+where;
	conn.connectionlog("DbAccessExpAttribute", "sql statement", sqlStatement);
        ResultSet result = resSet.getResultSet(sqlStatement);

	if ((result.next()) && (result.isFirst()) && (result.isLast()))
	{
	    hasdata = true;
            long temp_timestamp;
            Date temp_date;

	    setUniqueid(result.getString(1));
	    setVersion(result.getLong(2));

            temp_timestamp = result.getLong(3);
            temp_date      = new Date();
            temp_date.setTime(temp_timestamp);
	    setCreated(temp_date);

	    setCreator(result.getString(4));

            temp_timestamp  = result.getLong(5);
            temp_date       = new Date();
            temp_date.setTime(temp_timestamp);
	    setChanged(temp_date);

	    setChangedfrom(result.getString(6));
	    setInuse(result.getInt(7));
	    setClient(result.getString(8));

	    int i = 9;

            workingSqlFieldlist = sqlFieldlist + ((sqlPrivfkey.length() > 0) ? ","+sqlPrivfkey : "");

	    stok = new StringTokenizer(workingSqlFieldlist, ",");
	
	    while (stok.hasMoreTokens())
		{
		    xfield = stok.nextToken();

                    if (xfield.equals("name"))
	              {
		        String value = (result.getString(i) == null) ? "" : t4st.replaceSQLWithChars(result.getString(i));
	                setName(value);
		        old_name = value; 
                       }
                    else if (xfield.equals("codomain"))
	              {
		        String value = result.getString(i);
	                setCodomain(value);
		        old_codomain = value; 
                       }
                    else if (xfield.equals("valuetype"))
	              {
		        String value = result.getString(i);
	                setValuetype(value);
		        old_valuetype = value; 
                       }
                    else if (xfield.equals("initialattribute"))
	              {
		        int value = result.getInt(i);
	                setInitialattribute(value);
		        old_initialattribute = value; 
                       }
                    else if (xfield.equals("question"))
	              {
		        String value = (result.getString(i) == null) ? "" : t4st.replaceSQLWithChars(result.getString(i));
	                setQuestion(value);
		        old_question = value; 
                       }
                    else if (xfield.equals("adddata"))
	              {
		        String value = (result.getString(i) == null) ? "" : t4st.replaceSQLWithChars(result.getString(i));
	                setAdddata(value);
		        old_adddata = value; 
                       }
                    else if (xfield.equals("description"))
	              {
		        String value = (result.getString(i) == null) ? "" : t4st.replaceSQLWithChars(result.getString(i));
	                setDescription(value);
		        old_description = value; 
                       }
		    i++;
		}

                if ((privfkey != null) && (privfkey.length() > 0))
		{
		  String pffieldlist = "";
                  if (privfkey.equals("all"))
		     { privfkey = privateforeignkey.substring(1); }

		  stok = new StringTokenizer(privfkey, ";");

		  while (stok.hasMoreTokens())
		  {
		     xfield = stok.nextToken();

		     if (xfield == null || xfield.length() == 0)
		       continue;

		     if (xfield.indexOf("(") > -1)
		     {
		       StringTokenizer stfield = new StringTokenizer(xfield, "(");

		       if (stfield.hasMoreTokens())
			  xfield = stfield.nextToken();

		       if (stfield.hasMoreTokens())
			  pffieldlist = stfield.nextToken();
                       if (pffieldlist.endsWith(")"))
			 pffieldlist = pffieldlist.substring(0, (pffieldlist.length() - 1));
                     }
		     else
		       pffieldlist = "all";

                     if (xfield.equals("idexpsystem"))
		     {
		       DbAccessExpSystem tempIdexpsystem = new DbAccessExpSystem(conn, sysUser, result.getString("idexpsystem"), pffieldlist, null, null);

		       if (tempIdexpsystem.errCode   == -17)
			 { setMyDbAccessExpSystem(null); old_myDbAccessExpSystem = null; }

		       else if (tempIdexpsystem.errCode   == 0)
			 { setMyDbAccessExpSystem(tempIdexpsystem); old_myDbAccessExpSystem = tempIdexpsystem; }

		       else if (tempIdexpsystem.errCode   != -19)
			 { errCode = tempIdexpsystem.errCode; errMess = tempIdexpsystem.errMess;}
		     }
                   }
		 }

                if ((publfkey != null) && (publfkey.length() > 0))
		{
		  String pffieldlist  = "";
                  if (publfkey.equals("all"))
		     { publfkey = publicforeignkey.substring(1); }

		  DatabaseDatasetLoader        dsl = new DatabaseDatasetLoader(conn);
		  stok = new StringTokenizer(publfkey, ";");

		  while (stok.hasMoreTokens())
		  {
		     xfield = stok.nextToken();

		     if (xfield == null || xfield.length() == 0)
		       continue;

		     StringTokenizer stfield = null;

		     if (xfield.indexOf("(") > -1)
		     {
			stfield     = new StringTokenizer(xfield, "(");

			if (stfield.hasMoreTokens())
			  xfield = stfield.nextToken();

			if (stfield.hasMoreTokens())
			  pffieldlist = stfield.nextToken();
                        if (pffieldlist.endsWith(")"))
			  pffieldlist = pffieldlist.substring(0, (pffieldlist.length() - 1));
                     }
		     else
		       pffieldlist = "all";

                     String orderby = null;

                     // optional ordering after '|' in the field list
                     if (pffieldlist.indexOf("|") > -1)
                     {
			stfield = new StringTokenizer(pffieldlist, "|");
                        if (stfield.hasMoreTokens())
			  pffieldlist = stfield.nextToken();
                        if (stfield.hasMoreTokens())
			  orderby = stfield.nextToken();
                     }

		     String pfTableName  = (String)publicforeignkeytable.get(xfield);
		     String pfkeyfield   = "";

                     stfield = new StringTokenizer(pfTableName, "|");
                     if (stfield.hasMoreTokens())
		       pfTableName = stfield.nextToken();
                     if (stfield.hasMoreTokens())
		       pfkeyfield = stfield.nextToken();

		     String  sql = pfkeyfield+" = "+quoteLiteral(result.getString("uniqueid"));

                     ArrayList keyList = dsl.getDataSet(
					  sysUser,
					  pfTableName,
					  pffieldlist,
					  null,
					  null,
					  sql,
					  orderby,
					  "expertanddecision");

                     if (xfield.equals("idexpcodomain"))
			setMyDbAccessExpCodomain(keyList);
		     else if (xfield.equals("idexpcondition"))
			setMyDbAccessExpCondition(keyList);
		     else if (xfield.equals("idresultatt"))
			setMyDbAccessResultAtt(keyList);
                   }
		 }

        if (read_with_client == false) client = client_temp;

	resSet.closeResultSet();
	resSet = null;

	if ((myconn))
	    myDatabaseConnectionSet.connClose(conn);

	return true;
	}

        if (read_with_client == false) client = client_temp;
	resSet.closeResultSet();
	if ((myconn))
	    myDatabaseConnectionSet.connClose(conn);
        
        errCode = -17;
        errMess = t4m.getMessage("msg0002", null);
	
	return false;
       } catch (Exception ex) { if (!read_with_client) client = client_temp; resSet.closeResultSet(); if (myconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
   }

    /**
    * Sends the current data object to the table 'ExpAttribute' with all private and public
    * foreign keys. Version, creation and change data are set before saving.
    * <P>
    * If a connection is given, the transaction management is left to the caller; otherwise
    * an own connection is opened, committed or rolled back and closed.
    * In a error case a message is in the errCode and the errMess fields.
    *
    * @param conn  open connection
    * @exception Exception
    */
    public boolean putToSink(DatabaseConnection conn) throws Exception
    {
	boolean ok     = true;
	boolean ownconn = false;

	// allow the access of the connection oject from the outside for more than one putToSink-call
	if ((conn == null))
	{
	  conn     = myDatabaseConnectionSet.conn();
	  conn.setAutoCommit(false);
	  ownconn   = true;
        }

       	initializeStandardFields();

	try {
		if (hasdata)
		       ok = putCurrentDataToSink(conn);
		else
		       ok = putNewDataToSink(conn);
            }
	catch (Exception ex)
		{
		  String message = ex.getMessage();

		  if (message == null)
		  {
			conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
			conn.getDatabaseSystem().flushLog();
			conn.rollback();

			System.out.println(Tool4Throwable.getMessage4Log("see log of database system: "+conn.getDatabaseSystem().getSystemName()));

			if (ownconn) myDatabaseConnectionSet.connClose(conn);
			throw new Exception(ex);
		  }

                  if (((message.toLowerCase().indexOf("duplicate")) >= 0)  ||
                      ((message.toLowerCase().indexOf("unique constraint or index violation")) >= 0))
		     {
		        errCode = -18;
		        errMess = t4m.getMessage("msg0104", null);

			ok = false;
                     }
		      else
		      {
			conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
			conn.getDatabaseSystem().flushLog();
			conn.rollback();

			System.out.println(Tool4Throwable.getMessage4Log("see log of database system: "+conn.getDatabaseSystem().getSystemName()));

			if (ownconn) myDatabaseConnectionSet.connClose(conn);
			throw new Exception(ex);
		      }
	        }

	if ((ownconn))
	  {
   	    if (ok)
    	      conn.commit();
	    else
    	      conn.rollback();

	    myDatabaseConnectionSet.connClose(conn);
          }

	return ok;
    }

    /**
    * Sends the new data object (not in the data sink up to now) to the table 'ExpAttribute'
    * with all private and public foreign keys.
    *
    * @param conn  open connection
    * @exception Exception
    */
    public boolean putNewDataToSink(DatabaseConnection conn) throws Exception
    {
        return putNewDataToSink(conn, new Boolean(true));
    }

    /**
    * Sends the new data object (not in the data sink up to now) to the table 'ExpAttribute'
    * with all private and public foreign keys.
    *
    * @param conn  open connection
    * @param dotrigger  flag, which signalizes the use of a database trigger
    * @exception Exception
    */
    public boolean putNewDataToSink(DatabaseConnection conn, Boolean dotrigger) throws Exception
    {
	boolean ok = true;

        String  insertFieldlist     = "";
        String  insertValuelist     = "";
        ArrayList insertParams      = new ArrayList();

	if ((name != null) && (name.length() > 0))
	  { 
            insertFieldlist += ","+"name";
            insertValuelist += ",?";
            insertParams.add(t4st.replaceCharsWithSQL(getName())); }

	if ((codomain != null) && (codomain.length() > 0))
	  { 
            insertFieldlist += ","+"codomain";
            insertValuelist += ",?";
            insertParams.add(getCodomain());
            key_words_used.add(codomain); }

	if ((valuetype != null) && (valuetype.length() > 0))
	  { 
            insertFieldlist += ","+"valuetype";
            insertValuelist += ",?";
            insertParams.add(getValuetype());
            key_words_used.add(valuetype); }

           insertFieldlist += ","+"initialattribute";
           insertValuelist += ","+Integer.toString(getInitialattribute());

	if ((question != null) && (question.length() > 0))
	  { 
            insertFieldlist += ","+"question";
            insertValuelist += ",?";
            insertParams.add(t4st.replaceCharsWithSQL(getQuestion())); }

	if ((adddata != null) && (adddata.length() > 0))
	  { 
            insertFieldlist += ","+"adddata";
            insertValuelist += ",?";
            insertParams.add(t4st.replaceCharsWithSQL(getAdddata())); }

	if ((description != null) && (description.length() > 0))
	  { 
            insertFieldlist += ","+"description";
            insertValuelist += ",?";
            insertParams.add(t4st.replaceCharsWithSQL(getDescription())); }

       if (myDbAccessExpCodomain != null) 
	{
	   int len = myDbAccessExpCodomain.size();

	   for (int i = 0; i < len; i++)
	   {
	     DbAccessExpCodomain updateClass = (DbAccessExpCodomain) myDbAccessExpCodomain.get(i);
	     updateClass.setMyDbAccessExpAttribute(this);
	     updateClass.putToSink(conn);
	   }
        }

       if (myDbAccessExpCondition != null) 
	{
	   int len = myDbAccessExpCondition.size();

	   for (int i = 0; i < len; i++)
	   {
	     DbAccessExpCondition updateClass = (DbAccessExpCondition) myDbAccessExpCondition.get(i);
	     updateClass.setMyDbAccessExpAttribute(this);
	     updateClass.putToSink(conn);
	   }
        }

       if (myDbAccessResultAtt != null) 
	{
	   int len = myDbAccessResultAtt.size();

	   for (int i = 0; i < len; i++)
	   {
	     DbAccessResultAtt updateClass = (DbAccessResultAtt) myDbAccessResultAtt.get(i);
	     updateClass.setMyDbAccessExpAttribute(this);
	     updateClass.putToSink(conn);
	   }
        }

	if ((myDbAccessExpSystem != null))
	  { 
            insertFieldlist += ","+"idexpsystem";
            insertValuelist += ",?";
            insertParams.add(myDbAccessExpSystem.getUniqueid()); }

        DbAccessCheckExpAttribute test = new DbAccessCheckExpAttribute(t4m);

	if (!(test.checkData(this, true, insertFieldlist+",")))
	{
	   errCode = test.errCode;
	   errMess = test.errMess;

	return false;
        }

	String insertFields = "";
        String valueFields  = "";

	String temp_changed = "null";
	Date   temp_changed_date = getChanged();
	if (temp_changed_date != null)
      	  temp_changed = Long.toString(temp_changed_date.getTime());

        String temp_changedfrom  = getChangedfrom();

	boolean has_changedfrom = (temp_changedfrom != null);

	if (temp_changedfrom == null)
	   temp_changedfrom = "null";
	else
	   temp_changedfrom = "?";

	if (insertFieldlist.length() > 0)
	  {
	    insertFields = "uniqueid,version,created,creator,changed,changedfrom,inuse,client"+((insertFieldlist.length() > 0) ? insertFieldlist : "");
	    valueFields  = "?,"+
				Long.toString(version)+","+
				Long.toString(created.getTime())+","+
				"?,"+
				temp_changed+","+
                                temp_changedfrom+","+
				Integer.toString(inuse)+","+
				"?"+
                                ((insertValuelist.length() > 0) ? insertValuelist : "");

	    String sqlStatement = "INSERT INTO ExpAttribute ("+insertFields+") VALUES ("+valueFields+")";
	    conn.connectionlog("DbAccessExpAttribute", "sql statement", sqlStatement);
            setKeyWordsAsUsed(conn);

            PreparedStatement ps = conn.prepareStatement(sqlStatement);

            int psndx = 0;
            ps.setString(++psndx, uniqueid);
            ps.setString(++psndx, creator);
            if (has_changedfrom)
              ps.setString(++psndx, getChangedfrom());
            ps.setString(++psndx, getClient());
            for (int i = 0; i < insertParams.size(); i++)
              ps.setString(++psndx, (String) insertParams.get(i));

	    try { ps.execute(); } finally { ps.close(); }
	  }

	if (ok)
	{
	    hasdata = true;
	    errCode = 100;
	    errMess = t4m.getMessage("msg0006", null);
        }

	return ok;
    }

    /**
    * Sends the old data object (already in the data sink up to now) to the table 'ExpAttribute'
    * with all private and public foreign keys.
    *
    * @param conn  open connection
    * @exception Exception
    */
    public boolean putCurrentDataToSink(DatabaseConnection conn) throws Exception
    {
	boolean ok = true;
	String sqlStatement = "UPDATE ExpAttribute SET "+
			      "version="+Long.toString(version)+","+ 
			      "changed="+Long.toString(changed.getTime())+","+
			      "changedfrom=?,"+
			      "inuse="+Integer.toString(inuse);

	String updateFieldlist = "";
	ArrayList updateParams = new ArrayList();
	updateParams.add(changedfrom);

	// update only fields, which are at this time changed

	if (hasChanged("name"))
	   { 
             updateFieldlist += ","+"name";
             if (name == null)
               sqlStatement += ","+"name="+"null";
             else
               { sqlStatement += ","+"name=?"; updateParams.add(t4st.replaceCharsWithSQL(name)); } }

	if (hasChanged("codomain"))
	   { 
             updateFieldlist += ","+"codomain";
             sqlStatement += ","+"codomain=?";
             updateParams.add(String.valueOf(codomain));
             key_words_used.add(codomain); }

	if (hasChanged("valuetype"))
	   { 
             updateFieldlist += ","+"valuetype";
             sqlStatement += ","+"valuetype=?";
             updateParams.add(String.valueOf(valuetype));
             key_words_used.add(valuetype); }

	if (hasChanged("initialattribute"))
	   { 
             updateFieldlist += ","+"initialattribute";
             sqlStatement += ","+"initialattribute="+Integer.toString(initialattribute); }

	if (hasChanged("question"))
	   { 
             updateFieldlist += ","+"question";
             if (question == null)
               sqlStatement += ","+"question="+"null";
             else
               { sqlStatement += ","+"question=?"; updateParams.add(t4st.replaceCharsWithSQL(question)); } }

	if (hasChanged("adddata"))
	   { 
             updateFieldlist += ","+"adddata";
             if (adddata == null)
               sqlStatement += ","+"adddata="+"null";
             else
               { sqlStatement += ","+"adddata=?"; updateParams.add(t4st.replaceCharsWithSQL(adddata)); } }

	if (hasChanged("description"))
	   { 
             updateFieldlist += ","+"description";
             if (description == null)
               sqlStatement += ","+"description="+"null";
             else
               { sqlStatement += ","+"description=?"; updateParams.add(t4st.replaceCharsWithSQL(description)); } }

       if (myDbAccessExpCodomain != null) 
	{
	  int len = myDbAccessExpCodomain.size();

	  for (int i = 0; i < len; i++)
	  {
	     DbAccessExpCodomain updateClass = (DbAccessExpCodomain) myDbAccessExpCodomain.get(i);
	     updateClass.putToSink(conn);
	  }
        }

       if (myDbAccessExpCondition != null) 
	{
	  int len = myDbAccessExpCondition.size();

	  for (int i = 0; i < len; i++)
	  {
	     DbAccessExpCondition updateClass = (DbAccessExpCondition) myDbAccessExpCondition.get(i);
	     updateClass.putToSink(conn);
	  }
        }

       if (myDbAccessResultAtt != null) 
	{
	  int len = myDbAccessResultAtt.size();

	  for (int i = 0; i < len; i++)
	  {
	     DbAccessResultAtt updateClass = (DbAccessResultAtt) myDbAccessResultAtt.get(i);
	     updateClass.putToSink(conn);
	  }
        }

	if (hasChanged("idexpsystem"))
	   { 
             updateFieldlist += ","+"idexpsystem";
             if (myDbAccessExpSystem == null)
               sqlStatement += ","+"idexpsystem="+"null";
             else
               { sqlStatement += ","+"idexpsystem=?"; updateParams.add(myDbAccessExpSystem.getUniqueid()); } }

        DbAccessCheckExpAttribute test = new DbAccessCheckExpAttribute(t4m);

	if (!(test.checkData(this, false, updateFieldlist+",")))
	{
	   errCode = test.errCode;
	   errMess = test.errMess;

	return false;
        }

	if (updateFieldlist.length() > 0)
	  {
	    sqlStatement += " WHERE uniqueid=?";
	    updateParams.add(uniqueid);
	    conn.connectionlog("DbAccessExpAttribute", "sql statement", sqlStatement);
            setKeyWordsAsUsed(conn);

            PreparedStatement ps = conn.prepareStatement(sqlStatement);
            int psndx = 0;
            for (int i = 0; i < updateParams.size(); i++)
              ps.setString(++psndx, (String) updateParams.get(i));
	    int count = ps.executeUpdate();
            ps.close();

	    if (count == 0) 
	      {
		ok = false; 
	        errCode = -12;
	        errMess = t4m.getMessage("msg0003", null);
               }
	   }

	if (ok)
	{
	    errCode = 101;
	    errMess = t4m.getMessage("msg0007", null);
	}

	return ok;
    }

    /**
    * Deletes the current data object in the table 'ExpAttribute'. The datasets of the public
    * foreign keys given at loading time are deleted, too.
    *
    * @param conn  open connection
    * @exception Exception
    */
    public boolean deleteInSink(DatabaseConnection conn) throws Exception
    {
	boolean ok     = true;

	if ((!hasdata))
	{
	   errCode = -15;
	   errMess = t4m.getMessage("msg0004", null);
	   return false;
        }

	if (uniqueid != null && (uniqueid == null || uniqueid.length() != 0))
	{
	  boolean ownconn = false;
	  // allow the access of the connection oject from the outside for more than one putToSink-call
	  if ((conn == null))
	  {
	    conn     = myDatabaseConnectionSet.conn();
	    conn.setAutoCommit(false);
	    ownconn   = true;
          }
	    try {

	  ArrayList report_delete = new ArrayList();

         if (publfkey4load != null && publfkey4load.length() > 1)
	  {
           String pffieldlist  = "";
           String publfkey = publfkey4load;
           if (publfkey.equals("all"))
             publfkey = publicforeignkey.substring(1);

	   DatabaseDatasetLoader        dsl = new DatabaseDatasetLoader();
	   StringTokenizer stok = new StringTokenizer(publfkey, ";");

	   while (stok.hasMoreTokens())
	   {
	     String xfield = stok.nextToken();
	     if (xfield.indexOf("(") > -1) xfield = xfield.substring(0, xfield.indexOf("("));

	     String pfTableName  = (String)publicforeignkeytable.get(xfield);
	     String pfkeyfield   = "";

	     StringTokenizer staccess = new StringTokenizer(pfTableName, "|");
	     if (staccess.hasMoreTokens())
	        pfTableName = staccess.nextToken();
	     if (staccess.hasMoreTokens())
	        pfkeyfield = staccess.nextToken();

	     String  sql = pfkeyfield+" = "+quoteLiteral(uniqueid);

	     ArrayList keyList = dsl.getDataSet(
					 sysUser,
					 pfTableName,
					 null,
					 null,
					 null,
					 sql,
					 null,
					 "expertanddecision");

	     int daclen = keyList.size();

	     for (int dacndx = 0; dacndx < daclen; dacndx++)
	     {
                if (xfield.equals("idexpcodomain"))
                {
		  DbAccessExpCodomain pfDbAccessExpCodomain = (DbAccessExpCodomain) keyList.get(dacndx);
		  report_delete.add("ExpCodomain|"+pfDbAccessExpCodomain.getUniqueid());

		  pfDbAccessExpCodomain.deleteInSink(conn);
                }
		else if (xfield.equals("idexpcondition"))
                {
		  DbAccessExpCondition pfDbAccessExpCondition = (DbAccessExpCondition) keyList.get(dacndx);
		  report_delete.add("ExpCondition|"+pfDbAccessExpCondition.getUniqueid());

		  pfDbAccessExpCondition.deleteInSink(conn);
                }
		else if (xfield.equals("idresultatt"))
                {
		  DbAccessResultAtt pfDbAccessResultAtt = (DbAccessResultAtt) keyList.get(dacndx);
		  report_delete.add("ResultAtt|"+pfDbAccessResultAtt.getUniqueid());

		  pfDbAccessResultAtt.deleteInSink(conn);
                }
               }
              }
             }

	    String sqlStatement = "DELETE FROM ExpAttribute WHERE uniqueid=?";
	    conn.connectionlog("DbAccessExpAttribute", "sql statement", sqlStatement);

            PreparedStatement s = conn.prepareStatement(sqlStatement);
            s.setString(1, uniqueid);
            try { s.execute(); } finally { s.close(); }

	    if ((ownconn))
	    {
     	      if (ok)
	        { reportDelete(report_delete);
    	          conn.commit(); }
	      else
    	          conn.rollback();
              myDatabaseConnectionSet.connClose(conn);
            }
	    } catch (Exception ex) { if (ownconn) myDatabaseConnectionSet.connClose(conn); throw ex; }

	    errCode = 102;

	    errMess = t4m.getMessage("msg0008", null);

	    return ok;
	  }

	errCode = -16;
	errMess = t4m.getMessage("msg0005", null);
	return false;
    }

    private static String quoteLiteral(String value)
	{
	 return "'"+String.valueOf(value).replace("'", "''")+"'";
	}

    private void reportDelete(ArrayList report_delete) throws Exception
	{
	 if (!(protocol)) return;
	 if (report_delete != null && report_delete.size() > 0)
	 {
	   int len = report_delete.size();

	   for (int ndx = 0; ndx < len; ndx++)
	   {
	     String sentence = (String)report_delete.get(ndx);
	     String tablename = "";
	     String tableuid = "";
             StringTokenizer st = new StringTokenizer(sentence, "|");
	     if (st.hasMoreTokens())
                tablename = st.nextToken();
	     if (st.hasMoreTokens())
                tableuid = st.nextToken();

	     putProtocolToSink(tablename, tableuid);
   	   }
         }
	  putProtocolToSink(dbtablename, uniqueid);
	}

    private void putProtocolToSink(String tablename, String tableuid) throws Exception
	{
	 DbAccessProtocol xprotocol = new DbAccessProtocol(new List4SysUser(null,
								   sysUser.getUserUniqueid(),
								   sysUser.getUserUserid(),
								   sysUser.getUserName(),
								   sysUser.getUserLanguageCode(),
								   1,
								   null,
								   null,
								   null,
								   sysUser.getClientUniqueid(),
								   null,
								   null,
								   null,
								   sysUser.getClientDbsystemforen4e(),
								   null), null, "all", null, null);

	 if (tablename.length() > 30) tablename = tablename.substring(0, 30);
	 xprotocol.setName(tablename);
	 xprotocol.setProtocoltype("dec20d6:1244d75eb11:-8000");
	 xprotocol.setActiondate(new Date());
	 xprotocol.setTableuid(tableuid);
	 String the_user = sysUser.getUserUserid();
	 if (the_user.length() > 35) the_user = the_user.substring(0, 35);
	 xprotocol.setShorttext(the_user);

	 String pattern4fingerprint = xprotocol.getName()+
					xprotocol.getProtocoltype()+
					Long.toString(xprotocol.getActiondate().getTime())+
					xprotocol.getShorttext()+
					xprotocol.getTableuid();

	 MessageDigest md = MessageDigest.getInstance("SHA");
	 byte[] digest = md.digest(pattern4fingerprint.getBytes());
	 String key = "";
	 int len = digest.length;
	 for (int i = 0; i < len; i++)
		key += Integer.toHexString(digest[i] & 0xFF);
	 xprotocol.setText(key);

	 xprotocol.putToSink(null);
	}

    private void initializeStandardFields()
    {
            if (hasdata)
            {
                version     = version + 1;
                changed     = new Date();
                changedfrom = sysUser.getUserUniqueid();
                inuse       = 0;
            }
            else
            {
                uniqueid = ((uniqueid != null && uniqueid.trim().length() != 0) ? uniqueid : new UID().toString());

                version     = 0;
                created     = new Date();
                creator     = sysUser.getUserUniqueid();
                changed     = null;
                changedfrom = null;
                inuse       = 0;
            }
    }

    private void resetFields() throws Exception
    {
            uniqueid = null;
            version = 0;
            created = null;
            creator = null;
            changed = null;
            changedfrom = null;
            inuse = 0;

            name = null;
            old_name = null;
            codomain = null;
            old_codomain = null;
            valuetype = null;
            old_valuetype = null;
            initialattribute = 0;
            old_initialattribute = 0;
            question = null;
            old_question = null;
            adddata = null;
            old_adddata = null;
            description = null;
            old_description = null;

            myDbAccessExpCodomain = new ArrayList();
            old_myDbAccessExpCodomain	= null;

            myDbAccessExpCondition = new ArrayList();
            old_myDbAccessExpCondition	= null;

            myDbAccessResultAtt = new ArrayList();
            old_myDbAccessResultAtt	= null;

            myDbAccessExpSystem = null;
            old_myDbAccessExpSystem = null;
    }

    /**
    * Gives back default data as a string.
    *
    * @param fieldname name of the database attribute in the table 'ExpAttribute'
    * @param datatype type of the data to be read (label, type, length, needed)
    * @return default value of the data as a string
    * @exception Exception
    */
    public String getDefData(String fieldname, String datatype) throws Exception
    {
	//datatype = label, type, length, needed
	if      (datatype.equals("label"))
	{
		    if (fieldname.equals("name"))                                     return getTranslationText(1);
	        else if (fieldname.equals("codomain"))                                return getTranslationText(27);
	        else if (fieldname.equals("valuetype"))                               return getTranslationText(28);
	        else if (fieldname.equals("initialattribute"))                        return getTranslationText(29);
	        else if (fieldname.equals("question"))                                return getTranslationText(30);
	        else if (fieldname.equals("adddata"))                                 return getTranslationText(31);
	        else if (fieldname.equals("description"))                             return getTranslationText(2);
        }
	else if (datatype.equals("type"))
	{
		    if (fieldname.equals("name"))                                     return "char";
	        else if (fieldname.equals("codomain"))                                return "key";
	        else if (fieldname.equals("valuetype"))                               return "key";
	        else if (fieldname.equals("initialattribute"))                        return "flag";
	        else if (fieldname.equals("question"))                                return "char";
	        else if (fieldname.equals("adddata"))                                 return "char";
	        else if (fieldname.equals("description"))                             return "char";
            else if (fieldname.equals("idexpcodomain"))                           return "publicforeignkey";
            else if (fieldname.equals("idexpcondition"))                          return "publicforeignkey";
            else if (fieldname.equals("idresultatt"))                             return "publicforeignkey";
            else if (fieldname.equals("idexpsystem"))                             return "privateforeignkey";
        }
	else if (datatype.equals("length"))
	{
		    if (fieldname.equals("name"))                                     return "30";
	        else if (fieldname.equals("codomain"))                                return "35";
	        else if (fieldname.equals("valuetype"))                               return "35";
	        else if (fieldname.equals("initialattribute"))                        return "1";
	        else if (fieldname.equals("question"))                                return "300";
	        else if (fieldname.equals("adddata"))                                 return "300";
	        else if (fieldname.equals("description"))                             return "500";
            else if (fieldname.equals("idexpcodomain"))                           return "35";
            else if (fieldname.equals("idexpcondition"))                          return "35";
            else if (fieldname.equals("idresultatt"))                             return "35";
            else if (fieldname.equals("idexpsystem"))                             return "35";
        }
	else if (datatype.equals("needed"))
	{
		    if (fieldname.equals("name"))                                     return "yes";
	        else if (fieldname.equals("codomain"))                                return "yes";
	        else if (fieldname.equals("valuetype"))                               return "yes";
	        else if (fieldname.equals("initialattribute"))                        return "no";
	        else if (fieldname.equals("question"))                                return "no";
	        else if (fieldname.equals("adddata"))                                 return "no";
	        else if (fieldname.equals("description"))                             return "no";
            else if (fieldname.equals("idexpcodomain"))                           return "no";
            else if (fieldname.equals("idexpcondition"))                          return "no";
            else if (fieldname.equals("idresultatt"))                             return "no";
            else if (fieldname.equals("idexpsystem"))                             return "no";
        }
	else
          return "";

        return "";
    }

    /**
    * Sets the class field to an original value.
    *
    * @param fieldname name of the database attribute in the table 'ExpAttribute'
    * @param fieldvalue value of the flat field in string code
    * @exception Exception
    */
    public void setFieldAsString(String fieldname, String fieldvalue) throws Exception
    {
	if (fieldvalue != null)
	  {
	    fieldvalue = fieldvalue.trim();
	    if (fieldvalue.length() == 0)
	      fieldvalue = null;
	  }
                 try {
                       if      (fieldname.equals("uniqueid"))
                           uniqueid = fieldvalue;
                       else if (fieldname.equals("version"))
                           version = Long.parseLong((fieldvalue == null) ? "0" : fieldvalue);
                       else if (fieldname.equals("created"))
                           created = new Date(t4n.getString2Long((fieldvalue == null) ? "0" : fieldvalue, SystemService.getLocaleDef()));
                       else if (fieldname.equals("creator"))
                           creator = fieldvalue;
                       else if (fieldname.equals("changed"))
                           changed = new Date(Long.parseLong((fieldvalue == null) ? "0" : fieldvalue));
                       else if (fieldname.equals("changedfrom"))
                           changedfrom = fieldvalue;
                       else if (fieldname.equals("inuse"))
                           inuse = (fieldvalue == null) ? 0 : Integer.parseInt(fieldvalue);
                       else if (fieldname.equals("client"))
                           client = fieldvalue;

                 else if (fieldname.equals("name"))
                           name = fieldvalue;
                 else if (fieldname.equals("codomain"))
                           codomain = fieldvalue;
                 else if (fieldname.equals("valuetype"))
                           valuetype = fieldvalue;
                 else if (fieldname.equals("initialattribute"))
                           {
                            if (fieldvalue == null)
                               initialattribute = 0;
			    else if (fieldvalue.equals("0"))
                               initialattribute = 0;
			    else if (fieldvalue.equals("1"))
                               initialattribute = 1;
			    else if (fieldvalue.equals(t4m.getMessage("msg0016", null)))
                               initialattribute = 0;
			    else if (fieldvalue.equals(t4m.getMessage("msg0015", null)))
                               initialattribute = 1;
			    else
                               initialattribute = 0;
                           }
                 else if (fieldname.equals("question"))
                           question = fieldvalue;
                 else if (fieldname.equals("adddata"))
                           adddata = fieldvalue;
                 else if (fieldname.equals("description"))
                           description = fieldvalue;
                 else if (fieldname.equals("idexpsystem"))
                           {
			     DbAccessExpSystem temp = new DbAccessExpSystem(
								    sysUser,
								    fieldvalue,
								    "all",
								    null,
								    null);
			     if (temp.errCode == 0)
				setMyDbAccessExpSystem(temp);
			     else if (temp.errCode == -19)
				setMyDbAccessExpSystem(null);
			     else
			     {
				errCode = temp.errCode;
				errMess = temp.errMess;
                             }
                      }

                  }
                  catch (ParseException ex) {
                      errCode = -20;
                      errMess = t4m.getMessage("msg0121", getDefData(fieldname, "label"));
                  }
		  catch (Exception ex)
		  {
		     throw new Exception(ex);
                  }

		  return;
    }

    /**
    * Gives back blob data from the database.
    *
    * @param fieldname name of the blob object
    * @return always null, this table has no blob fields
    * @exception Exception
    */
    public byte[] getBlobField(String fieldname) throws Exception
    {
	return null;
    }

    /**
    * Gives back original class field value (or result of a method call) as a string.
    *
    * @param fieldname name of the database attribute in the table 'ExpAttribute'
    * @param getkey flag, which signals a key handling for getValue2Table
    * @return original class field value (or result of a method call) as a string
    * @exception Exception
    */
    public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception
    {
                    if (fieldname.equals("uniqueid"))
    		        return (uniqueid == null) ? "" : uniqueid;
                    else if (fieldname.equals("version"))
                        return Long.toString(version);
                    else if (fieldname.equals("created"))
                        return (created == null) ? "" : created.toString();
                    else if (fieldname.equals("creator"))
                        return (creator == null) ? "" : creator;
                    else if (fieldname.equals("changed"))
                        return (changed == null) ? "" : changed.toString();
                    else if (fieldname.equals("changedfrom"))
                        return (changedfrom == null) ? "" : changedfrom;
                    else if (fieldname.equals("inuse"))
                        return Integer.toString(inuse);
                    else if (fieldname.equals("client"))
                        return (client == null) ? "" : client;

		    else if (fieldname.equals("name"))                                     return (name == null) ? "" : name;
                    else if (fieldname.equals("codomain"))
                    {
		      if (getkey)
			  return (codomain == null) ? "" : codomain;
		      else
			  return (codomain == null) ? "" : getKeyWord(codomain);
                    }
                    else if (fieldname.equals("valuetype"))
                    {
		      if (getkey)
			  return (valuetype == null) ? "" : valuetype;
		      else
			  return (valuetype == null) ? "" : getKeyWord(valuetype);
                    }
                    else if (fieldname.equals("initialattribute"))
                    {
		      if (getkey)
                          return Integer.toString(initialattribute);
		      else
                          return (initialattribute == 1) ? t4m.getMessage("msg0015", null) : t4m.getMessage("msg0016", null);
                    }
		    else if (fieldname.equals("question"))                                return (question == null) ? "" : question;
		    else if (fieldname.equals("adddata"))                                 return (adddata == null) ? "" : adddata;
		    else if (fieldname.equals("description"))                             return (description == null) ? "" : description;
                    else if (fieldname.equals("idexpsystem"))                             
							return (getMyDbAccessExpSystem() == null) ?
							       "" : 
							       getMyDbAccessExpSystem().getUniqueid();

                    return "";
    }

    /**
    * Returns the change flag of the database object.
    *
    * @param fieldname name of the flat field in the class
    * @return change flag (true if field value is changed)
    * @exception Exception
    */
    public boolean hasChanged(String fieldname) throws Exception
    {
                    	 if (fieldname.equals("name"))
                    {

			  if ((name == null) && (old_name == null))
			     return false;
			  else if (((name == null) && (old_name != null)) || ((name != null) && (old_name == null)))
			     return true;
			  else if (!(name.equals(old_name)))
			     return true;
                    }
                    else if (fieldname.equals("codomain"))
                    {

			  if ((codomain == null) && (old_codomain == null))
			     return false;
			  else if (((codomain == null) && (old_codomain != null)) || ((codomain != null) && (old_codomain == null)))
			     return true;
			  else if (!(codomain.equals(old_codomain)))
			     return true;
                    }
                    else if (fieldname.equals("valuetype"))
                    {

			  if ((valuetype == null) && (old_valuetype == null))
			     return false;
			  else if (((valuetype == null) && (old_valuetype != null)) || ((valuetype != null) && (old_valuetype == null)))
			     return true;
			  else if (!(valuetype.equals(old_valuetype)))
			     return true;
                    }
                    else if (fieldname.equals("initialattribute"))
                    {

			  if (initialattribute != old_initialattribute)
			     return true;
                    }
                    else if (fieldname.equals("question"))
                    {

			  if ((question == null) && (old_question == null))
			     return false;
			  else if (((question == null) && (old_question != null)) || ((question != null) && (old_question == null)))
			     return true;
			  else if (!(question.equals(old_question)))
			     return true;
                    }
                    else if (fieldname.equals("adddata"))
                    {

			  if ((adddata == null) && (old_adddata == null))
			     return false;
			  else if (((adddata == null) && (old_adddata != null)) || ((adddata != null) && (old_adddata == null)))
			     return true;
			  else if (!(adddata.equals(old_adddata)))
			     return true;
                    }
                    else if (fieldname.equals("description"))
                    {

			  if ((description == null) && (old_description == null))
			     return false;
			  else if (((description == null) && (old_description != null)) || ((description != null) && (old_description == null)))
			     return true;
			  else if (!(description.equals(old_description)))
			     return true;
                    }

                    else if (fieldname.equals("idexpsystem"))
		    {
			if ((myDbAccessExpSystem != old_myDbAccessExpSystem))
			     return true;
		     }

                    return false;
    }

    /**
    * Gives back a list of data sets loaded with the field lists and the SQL condition
    * of the last load.
    *
    * @param addsqlorder  additional ordering sequence
    * @return dataset as an arraylist
    * @exception Exception
    */
    public ArrayList getDataSet(String addsqlorder) throws Exception 
    {
	      DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();

	      return dbl.getDataSet(sysUser, dbtablename, fields4load, privfkey4load, publfkey4load, sqlAdd, addsqlorder, "expertanddecision");
    }

    /**
    * Gives back a text for the translation table depending of the field code.
    *
    * @param ndx  field code (like a position in a table)
    * @return text / translation depending of the field code
    * @exception Exception
    */
    public String getTranslationText(int ndx) throws Exception 
    {
	if (sysUser.getUserLanguageCode().equals("de"))
	{
	  if      (ndx == 31)  return "Ergänzung";
	  else if (ndx == 30)  return "Frage";
	  else if (ndx == 29)  return "Initialattribut";
	  else if (ndx == 28)  return "Wertetyp";
	  else if (ndx == 27)  return "Wertebereich";
	  else if (ndx == 2)  return "Beschreibung";
	  else if (ndx == 1)  return "Name";
	}
	else if (sysUser.getUserLanguageCode().equals("en"))
	{
	  if      (ndx == 31)  return "Addition";
	  else if (ndx == 30)  return "Question";
	  else if (ndx == 29)  return "Initial Attribute";
	  else if (ndx == 28)  return "Value Type";
	  else if (ndx == 27)  return "Codomain";
	  else if (ndx == 2)  return "Description";
	  else if (ndx == 1)  return "Name";
        }
	

        return "no text available";
    }

    /**
    * Gives back the name of a keyword depending to a uid.
    *
    * @param uid  uid of the keyword
    * @return name of a keyword depending to a uid
    * @exception Exception
    */
    public String getKeyWord(String uid) throws Exception
    {
	Tool4DbDatabase  t4db = new Tool4DbDatabase(sysUser);
	return t4db.getKeyWordNameByUid(uid);
    }

    public ArrayList getKeyWordList(String keyset, String dontshowaskey) throws Exception
    {
	Tool4DbDatabase  t4db = new Tool4DbDatabase(sysUser);
	return t4db.getKeyWordNameList(keyset, dontshowaskey);
    }
}
