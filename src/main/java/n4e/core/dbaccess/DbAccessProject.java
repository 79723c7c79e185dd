package n4e.core.dbaccess;

import java.rmi.server.UID;
import java.security.MessageDigest;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.database.DatabaseManager;
import n4e.core.database.DbAccess;
import n4e.core.list.List4SysUser;
import n4e.core.system.SystemService;
import n4e.core.tool.Tool4DbMessages_de;
import n4e.core.tool.Tool4DbMessages_en;
import n4e.core.tool.Tool4DbMessages_es;
import n4e.core.tool.Tool4DbMessages_fr;
import n4e.core.tool.Tool4DbMessages_gr;
import n4e.core.tool.Tool4Throwable;

/**
 *  This class is used to access the entity Project stored in the backing system relational data base.
 *
 */
public class DbAccessProject  extends DbAccess {
    
    private String name                           = "";
    private String old_name                       = "";
    private Date   projdate                       = null;
    private Date   old_projdate                   = null;
    private String remarks                        = "";
    private String old_remarks                    = "";
    private DbAccessExpSystem                     myDbAccessExpSystem          = null;
    private DbAccessExpSystem                     old_myDbAccessExpSystem      = null;
    private ArrayList                             myDbAccessResultAtt              = null;
    private ArrayList                             old_myDbAccessResultAtt          = null;

    /**
     * Sets the field name.
     * @param input the name of the Project
     */
    public void setName(String input) {
        name       = input;
    }
    
    /**
     * Returns the field name.
     * @return the name of the Project
     */
    public String getName() {
        return name;
    }
    
    /**
     * Sets the field projdate.
     * @param input the projdate of the Project
     */
    public void setProjdate(Date input) {
        projdate = input;
    }
    
    /**
     * Returns the field projdate.
     * @return the projdate of the Project
     */
    public Date getProjdate() {
        return projdate;
    }
    
    /**
     * Sets the field remarks.
     * @param input the remarks of the Project
     */
    public void setRemarks(String input) {
        remarks    = input;
    }
    
    /**
     * Returns the field remarks.
     * @return the remarks of the Project
     */
    public String getRemarks() {
        return remarks;
    }
    
    /**
     * Sets the field myDbAccessExpSystem.
     * @param input the ExpSystem appointed for a given Project
     */
    public void setMyDbAccessExpSystem(DbAccessExpSystem input) {
        myDbAccessExpSystem     = input;
    }

    /**
     * Returns the field myDbAccessExpSystem.
     * @return the ExpSystem appointed for a given Project
     */
    public DbAccessExpSystem getMyDbAccessExpSystem() {
        return myDbAccessExpSystem;
    }
    
    /**
     * Sets the field myDbAccessResultAtt.
     * @param input the ArrayList containing the ResultAtt asigned for a given Project
     */
    public void setMyDbAccessResultAtt(ArrayList input) {
        myDbAccessResultAtt    = input;
    }

    /**
     * Returns the field myDbAccessResultAtt.
     * @return the ArrayList containing the ResultAtt asigned for a given Project
     */
    public ArrayList getMyDbAccessResultAtt() {
        return myDbAccessResultAtt;
    }
    
    /**
     * Creates a new DbAccessProject.
     */
    public DbAccessProject() {
        super();
        setWorkFields();
    }
    
    /**
     * Creates a new DbAccessProject that is not assigned to a special
     * DatabaseConnection.
     * @param sysUser the system user data for the user calling this
     *  DbAccessProject
     */
    public DbAccessProject(List4SysUser sysUser) {
        super();
        setSystemUser(sysUser);
        if (sysUser.getUserLanguageCode().equals("de")) {
            t4m = new Tool4DbMessages_de(dbtablename);
        }
        else if (sysUser.getUserLanguageCode().equals("en")) {
            t4m = new Tool4DbMessages_en(dbtablename);
        }
        else if (sysUser.getUserLanguageCode().equals("fr")) {
            t4m = new Tool4DbMessages_fr(dbtablename);
        }
        else if (sysUser.getUserLanguageCode().equals("es")) {
            t4m = new Tool4DbMessages_es(dbtablename);
        }
        else if (sysUser.getUserLanguageCode().equals("gr")) {
            t4m = new Tool4DbMessages_gr(dbtablename);
        }
        else {
            t4m = new Tool4DbMessages_en(dbtablename);
        }

    }
    
    /**
     * Clears the given DbAccess and initializes it to a new DbAccess.
     * @param uniqueid the unique identifier of the wanted Project
     * @param fieldlist defines a comma seperated list with the fields to load
     * @param privfkey defines a list with the fields of private classes to load
     * @param publfkey defines a list with the fields of publicly referenced
     * classes to load
     * @throws Exception -
     */
    public DbAccessProject(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
        super();
        initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
    }
    
    /**
     * Clears the given DbAccess and initializes it to a new DbAccess.
     * @param conn the DatabaseConnection that is to be used for all
     * database requests
     * @param uniqueid the unique identifier of the wanted Project
     * @param fieldlist defines a comma seperated list with the fields to load
     * @param privfkey defines a list with the fields of private classes to load
     * @param publfkey defines a list with the fields of publicly referenced
     * classes to load
     * @throws Exception -
     */
    public DbAccessProject(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
        super();
        if (conn != null) {
            this.conn = conn;
            myconn     = false;
        }
        initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
    }
    
    /**
     * Clears the given DbAccess and initializes it to a new DbAccess.
     * @param uniqueid the unique identifier of the wanted Project
     * @param fieldlist defines a comma seperated list with the fields to load
     * @param privfkey defines a list with the fields of private classes to load
     * @param publfkey defines a list with the fields of publicly referenced
     * classes to load
     * @param sqlAdd a SQL extension
     * @throws Exception -
     */
    public DbAccessProject(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
        super();
        initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
    }
    
    /**
     * Clears the given DbAccess and initializes it to a new DbAccess.
     * @param conn the DatabaseConnection that is to be used for all
     * database requests
     * @param uniqueid the unique identifier of the wanted Project
     * @param fieldlist defines a comma seperated list with the fields to load
     * @param privfkey defines a list with the fields of private classes to load
     * @param publfkey defines a list with the fields of publicly referenced
     * classes to load
     * @param sqlAdd a SQL extension
     * @throws Exception -
     */
    public DbAccessProject(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
        super();
        if (conn != null) {
            this.conn = conn;
            myconn    = false;
        }
        initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
    }
    
    /**
     * Clears the given DbAccess and initializes it to a new DbAccess.
     * @param pUser the system user data for the user calling this
     * @param uniqueid the unique identifier of the wanted Project
     * @param fieldlist defines a comma seperated list with the fields to load
     * @param privfkey defines a list with the fields of private classes to load
     * @param publfkey defines a list with the fields of publicly referenced
     * classes to load
     * @param sqlAdd a SQL extension
     * @param read_with_client .
     * @throws Exception -
     */
    public void initiate(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd, boolean read_with_client) throws Exception {
        this.read_with_client = read_with_client;
        setSystemUser(pUser);
        if (sysUser.getUserLanguageCode().equals("de")) {
            t4m = new Tool4DbMessages_de(dbtablename);
        }
        else if (sysUser.getUserLanguageCode().equals("en")) {
            t4m = new Tool4DbMessages_en(dbtablename);
        }
        else if (sysUser.getUserLanguageCode().equals("fr")) {
            t4m = new Tool4DbMessages_fr(dbtablename);
        }
        else if (sysUser.getUserLanguageCode().equals("es")) {
            t4m = new Tool4DbMessages_es(dbtablename);
        }
        else if (sysUser.getUserLanguageCode().equals("gr")) {
            t4m = new Tool4DbMessages_gr(dbtablename);
        }
        else {
            t4m = new Tool4DbMessages_en(dbtablename);
        }
        fields4load    = fieldlist;
        privfkey4load  = privfkey;
        publfkey4load  = publfkey;
        this.sqlAdd    = sqlAdd;
        publicforeignkeytable.put("idresultatt", "ResultAtt|idproject");
        privateforeignkeytable.put("idexpsystem", "ExpSystem|null");
        success = loadFromTable(uniqueid, fieldlist, privfkey, publfkey, sqlAdd);
    }
    
    /**
     * Used to initialize the DbAccess with the special protected work fields, especially
     * databasename and dbtablename.
     */
    public void setWorkFields() {
        dbtablename         = "Project";
        if (sysUser != null) {
            databasename        = sysUser.getClientDbsystemforeclient();
            myDatabaseConnectionSet  = DatabaseManager.getDatabaseConnectionSet(databasename);
            setProtocol(dbtablename);
        }
        tblnameofprivk      = ",ExpSystem,";
        tblnameofpublvk     = ",ResultAtt,";
        keynameofpublvk     = ",idproject,";
        tblnameofownerfield = ",";
        indivTableFields    = ",name,projdate,remarks,";
        privateforeignkey   = ";idexpsystem;";
        publicforeignkey    = ";idresultatt;";
    }
    
    /**
     * Used to load data of a special entry designed by its unique identifier.
     * @param uniqueid the unique identifier of the wanted Project
     * @param fieldlist defines a comma seperated list with the fields to load
     * (special field is ‘all’ for all public fields of the entity) of the public
     * data of the entity as far as defined in DbAccess.
     * @param privfkey defines a list with the fields of private classes to load
     * @param publfkey defines a list with the fields of publicly referenced
     * classes to load
     * @param sqlAdd a SQL extension
     * @return true is successfull, false if not possible (target does not exist),
     * exception if there are failures while reading the data set
     * @throws Exception -
     */
    public boolean loadFromTable(String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
        errCode    = 0;
        errMess    = "";
        fields4load    = fieldlist;
        privfkey4load  = privfkey;
        publfkey4load  = publfkey;
        this.sqlAdd    = sqlAdd;
        hasdata        = false;

        // check and get database connection
        if (myconn) {
            conn       = myDatabaseConnectionSet.conn();
        }
        String client_temp = client;
        PreparedStatement ps = null;
        try {
        // prepare fields
        String               sqlFieldlist = "";
        String               sqlPrivfkey  = "";
        if (fieldlist != null && fieldlist.equals("all")) {
            sqlFieldlist = indivTableFields.substring(1);
        }
        else if (fieldlist != null) {
            sqlFieldlist = fieldlist;
        }
        else {
            sqlFieldlist = "";
        }
        if (privfkey != null && privfkey.equals("all")) {
            sqlPrivfkey = t4st.replaceToken(privateforeignkey.substring(1), ";", ",");
        }
        else if (privfkey != null) {
            int    pos = privfkey.indexOf("(");
            if (pos >= 0) {
                StringTokenizer stok = new StringTokenizer(privfkey, ";");
                while (stok.hasMoreTokens()) {
                    String xfield = stok.nextToken();
                    pos = xfield.indexOf("(");
                    if (pos >= 0) {
                        sqlPrivfkey += "," + xfield.substring(0, pos);
                    }
                    else {
                        sqlPrivfkey += "," + xfield;
                    }
                }
                sqlPrivfkey = sqlPrivfkey.substring(1);
            }
            else {
                sqlPrivfkey = t4st.replaceToken(privfkey, ";", ",");
            }
        }
        else {
            sqlPrivfkey = "";
        }
        StringTokenizer stok                = null;
        String          workingSqlFieldlist = ",uniqueid,version,created,creator,changed,changedfrom,inuse,client," + sqlFieldlist;
        if (workingSqlFieldlist.endsWith(",")) {
            workingSqlFieldlist += (sqlPrivfkey.length()>0?sqlPrivfkey:"") + ",";
        }
        else {
            workingSqlFieldlist += (sqlPrivfkey.length()>0?","+sqlPrivfkey:"") + ",";
        }
        int len = workingSqlFieldlist.length();
        workingSqlFieldlist = workingSqlFieldlist.substring(1, len-1);
        if (workingSqlFieldlist.endsWith(",")) {
            len = workingSqlFieldlist.length();
            workingSqlFieldlist = workingSqlFieldlist.substring(0, len-1);
        }
        // set fields to initial values 
        resetFields();
        // initiate get query
        if (uniqueid == null) {
            if (sqlAdd == null) {
                // release connection
                if (myconn) {
                    myDatabaseConnectionSet.connClose(conn);
                }
                errCode = -19;
                errMess = t4m.getMessage("msg0001", null);
                return false;
            }
        }
        if (!read_with_client) client = null;
        String where1 = (client!=null&&client.length()>0?"client=?":"");
        String where2 = (uniqueid!=null&&uniqueid.length()>0?"uniqueid=?":"");
        String where3 = (sqlAdd!=null&&sqlAdd.length()>0?sqlAdd:"");
        String where = "";
        if (where1.length() == 0 && where2.length() == 0 && where3.length() == 0) {
            where = "";
        }
        else if (where1.length() > 0 && where2.length() == 0 && where3.length() == 0) {
            where = " WHERE (" + where1 + ")";
        }
        else if (where1.length() == 0 && where2.length() > 0 && where3.length() == 0) {
            where = " WHERE (" + where2 + ")";
        }
        else if (where1.length() > 0 && where2.length() > 0 && where3.length() == 0) {
            where = " WHERE (" + where1 + ") AND (" + where2 + ")";
        }
        else if (where1.length() == 0 && where2.length() == 0 && where3.length() > 0) {
            where = " WHERE (" + where3 + ")";
        }
        else if (where1.length() > 0 && where2.length() == 0 && where3.length() > 0) {
            where = " WHERE (" + where1 + ") AND (" + where3 + ")";
        }
        else if (where1.length() == 0 && where2.length() > 0 && where3.length() > 0) {
            where = " WHERE (" + where2 + ") AND (" + where3 + ")";
        }
        else if (where1.length() > 0 && where2.length() > 0 && where3.length() > 0) {
            where = " WHERE (" + where1 + ") AND (" + where2 + ") AND (" + where3 + ")";
        }
        String          sqlStatement = "SELECT " + workingSqlFieldlist + " FROM " + "Project " + where;
        conn.connectionlog("DbAccessProject", "sql statement", sqlStatement);
        ps = conn.prepareStatement(sqlStatement);
        int psndx = 0;
        if (where1.length() > 0) {
            ps.setString(++psndx, client);
        }
        if (where2.length() > 0) {
            ps.setString(++psndx, uniqueid);
        }
        ResultSet result = ps.executeQuery();
        if (result.next()) {
            if (result.isFirst()) {
                if (result.isLast()) {
                    hasdata = true;
                    int  i          = 1;
                    setUniqueid( result.getString(i++));
                    setVersion( result.getLong(i++));
                    long temp_timestamp = result.getLong(i++);
                    Date temp_date      = new Date();
                    temp_date.setTime(temp_timestamp);
                    setCreated( temp_date );
                    setCreator( result.getString(i++));
                    temp_timestamp = result.getLong(i++);
                    temp_date      = new Date();
                    temp_date.setTime(temp_timestamp);
                    setChanged( temp_date );
                    setChangedfrom( result.getString(i++));
                    setInuse( result.getInt(i++));
                    setClient( result.getString(i++));
                    workingSqlFieldlist = sqlFieldlist + (sqlPrivfkey.length()>0?","+sqlPrivfkey:"");
                    stok                = new StringTokenizer(workingSqlFieldlist, ",");
                    while (stok.hasMoreTokens()) {
                        String xfield = stok.nextToken();
                        if (xfield.equals("name")) {
                            String value = (result.getString(i)==null?"":t4st.replaceSQLWithChars(result.getString(i)));
                            setName( value );
                            old_name = value;
                        }
                        else if (xfield.equals("projdate")) {
                            Date   value = result.getDate(i);
                            setProjdate( value );
                            old_projdate = value;
                        }
                        else if (xfield.equals("remarks")) {
                            String value = (result.getString(i)==null?"":t4st.replaceSQLWithChars(result.getString(i)));
                            setRemarks( value );
                            old_remarks = value;
                        }
                        else if (xfield.equals("idexpsystem")) {
                            // implicit setting
                        }
                        i++;
                    }
                    // load associated private key entities
                    if (privfkey != null && privfkey.length() > 0) {
                        String pffieldlist = "";
                        if (privfkey.equals("all")) {
                            privfkey = privateforeignkey.substring(1);
                        }
                        stok = new StringTokenizer(privfkey, ";");
                        while (stok.hasMoreTokens()) {
                            String xfield = stok.nextToken();
                            if (xfield == null || xfield.length() == 0) {
                                continue;
                            }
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
                            }
                            else {
                                pffieldlist = "all";
                            }
                            if (xfield.equals("idexpsystem")) {
                                DbAccessExpSystem tempIdexpsystem = new DbAccessExpSystem(conn, sysUser, result.getString("idexpsystem"), pffieldlist, null, null);
                                if (tempIdexpsystem.errCode == -17) {
                                    setMyDbAccessExpSystem(null);
                                    old_myDbAccessExpSystem = null;
                                }
                                else if (tempIdexpsystem.errCode == 0) {
                                    setMyDbAccessExpSystem(tempIdexpsystem);
                                    old_myDbAccessExpSystem = tempIdexpsystem;
                                }
                                else if (tempIdexpsystem.errCode == -19) {
                                    // field is empty
                                }
                                else {
                                    errCode = tempIdexpsystem.errCode;
                                    errMess = tempIdexpsystem.errMess;
                                }
                            }
                        }
                    }
                    // load associated public key entities
                    if (publfkey != null && publfkey.length() > 0) {
                        String pffieldlist = "";
                        if (publfkey.equals("all")) {
                            publfkey = publicforeignkey.substring(1);
                        }
                        DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(conn);
                        stok = new StringTokenizer(publfkey, ";");
                        while (stok.hasMoreTokens()) {
                            String xfield = stok.nextToken();
                            if (xfield == null || xfield.length() == 0) {
                                continue;
                            }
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
                                if (stfield.hasMoreTokens()) {
                                    pffieldlist = stfield.nextToken();
                                }
                                if (stfield.hasMoreTokens()) {
                                    orderby = stfield.nextToken();
                                }
                            }
                            // get table name and keyfield for selection
                            String pfTableName = (String) publicforeignkeytable.get(xfield);
                            String pfkeyfield  = "";
                            StringTokenizer staccess = new StringTokenizer(pfTableName, "|");
                            if (staccess.hasMoreTokens()) {
                                pfTableName = staccess.nextToken();
                            }
                            if (staccess.hasMoreTokens()) {
                                pfkeyfield = staccess.nextToken();
                            }
                            String sql = pfkeyfield + " = " + quoteLiteral(result.getString("uniqueid"));
                            ArrayList      keyList     = dsl.getDataSet(sysUser, pfTableName, pffieldlist, null, null, sql, orderby, "expertanddecision");
                            if (xfield.equals("idresultatt")) {
                                setMyDbAccessResultAtt(keyList);
                            }
                        }
                    }
                    // reset clientfield
                    if (!read_with_client) client = client_temp;
                    // release connection
                    ps.close();
                    if (myconn) {
                        myDatabaseConnectionSet.connClose(conn);
                    }
                    return true;
                }
            }
        }
        if (!read_with_client) client = client_temp;
        // release connection
        ps.close();
        if (myconn) {
            myDatabaseConnectionSet.connClose(conn);
        }
        errCode = -17;
        errMess = t4m.getMessage("msg0002", null);
        return false;
        } catch (Exception ex) { if (!read_with_client) client = client_temp; if (ps != null) ps.close(); if (myconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
    }
    
    /**
     * Used to write the current data to the backing system.
     * NOTE: in this class there is merely an automatic distinction whether an insert or update request is to be sent.
     *       Null values are written if fields are null (not set).
     *       In inherited classes the called methods should check the fields before sending them.
     * NOTE: the caller is allowed to give its own DatabaseConnection. In this case it is
     *  responssible for control the commit.
     *
     * @param conn the DatabaseConnection that is to be used for all database requests
     * @return true is successfull, false if not possible (target does not exist,
     * wrong input), exception if there are failures while reading/writing the data
     * set
     * @throws Exception -
     */
    public boolean putToSink(DatabaseConnection conn) throws Exception {
        boolean ok       = true;
        boolean ownconn  = false;
        if (conn == null) {
            conn = myDatabaseConnectionSet.conn();
            // make the storing an atom so that it is really all or nothing
            conn.setAutoCommit(false);
            ownconn      = true;
        }
        // initialize common fields
        initializeStandardFields();
        try {
            if (hasdata) {
                ok = putCurrentDataToSink(conn);
            }
            else {
                ok = putNewDataToSink(conn);
            }
        }
        catch (Exception ex) {
            String message = ex.getMessage();
            if (message == null) {
                conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
                conn.getDatabaseSystem().flushLog();
                conn.rollback();
                System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " + conn.getDatabaseSystem().getSystemName()));
                if (ownconn) myDatabaseConnectionSet.connClose(conn);
                throw new Exception(ex);
            }
            else if (message.toLowerCase().indexOf("duplicate") >= 0 ||
                     message.toLowerCase().indexOf("unique constraint or index violation") >= 0) {
                errCode = -18;
                errMess = t4m.getMessage("msg0104", null);
                ok      = false;
            }
            else {
                conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
                conn.getDatabaseSystem().flushLog();
                conn.rollback();
                System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " + conn.getDatabaseSystem().getSystemName()));
                if (ownconn) myDatabaseConnectionSet.connClose(conn);
                throw new Exception(ex);
            }
        }
        if (ownconn) {
            if (ok) {
                conn.commit();
            }
            else {
                conn.rollback();
            }
            myDatabaseConnectionSet.connClose(conn);
        }
        return ok;
    }
    
    /**
     * Used to write the current data to the backing system as new data.
     * NOTE: there is merely an extra insert. If there is already an entry of
     * the same unique identifier or it fails for other reason, it will result 
     * in an exception.
     *
     * @param conn the connection to be used
     * @return true is successfull, false if not possible (wrong input, target
     * exists), exception if there are failures while writing the data
     * set
     * @throws Exception -
     */
    public boolean putNewDataToSink(DatabaseConnection conn) throws Exception {
        return putNewDataToSink(conn, new Boolean(true));
    }

    /**
     * Used to write the current data to the backing system as new data.
     * NOTE: there is merely an extra insert. If there is already an entry of
     * the same unique identifier or it fails for other reason, it will result 
     * in an exception.
     *
     * @param conn the connection to be used
     * @param dotrigger not used
     * @return true is successfull, false if not possible (wrong input, target
     * exists), exception if there are failures while writing the data
     * set
     * @throws Exception -
     */
    public boolean putNewDataToSink(DatabaseConnection conn, Boolean dotrigger) throws Exception {
        boolean    ok           = true;
        String     insertFieldlist = "";
        String     insertValuelist = "";
        // prepare fields and values
        if (name != null && name.length() > 0) {
            insertFieldlist += ",name";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(name) + "'";
        }
        if (projdate != null) {
            insertFieldlist += ",projdate";
            insertValuelist += ",?";
        }
        if (remarks != null && remarks.length() > 0) {
            insertFieldlist += ",remarks";
            insertValuelist += ",'" + t4st.replaceCharsWithSQL(remarks) + "'";
        }
        if (myDbAccessExpSystem != null) {
            insertFieldlist += ",idexpsystem";
            insertValuelist += ",?";
        }
        if (myDbAccessResultAtt != null) {
            int len = myDbAccessResultAtt.size();
            for (int i = 0; i < len; i++) {
                DbAccessResultAtt updateClass = (DbAccessResultAtt) myDbAccessResultAtt.get(i);
                updateClass.setMyDbAccessProject(this);
                updateClass.putToSink(conn);
            }
        }

        DbAccessCheckProject test = new DbAccessCheckProject(t4m);
        
        // new check 
        if (!test.checkData(this, true, insertFieldlist+",") ) {
            errCode = test.errCode;
            errMess = test.errMess;
            return false;
        }

        String sqlTest = insertFieldlist+",";
        // update standard fields
        String temp_changed          = "null";
        Date   temp_changed_date     = getChanged();
        if (temp_changed_date != null) {
            temp_changed = Long.toString(temp_changed_date.getTime());
        }
        String temp_changedfrom      = getChangedfrom();
        if ( temp_changedfrom == null) {
            temp_changedfrom   = "null";
        }
        else {
            temp_changedfrom = "?";
        }
        // wrap it up
        { // a new row is inserted also with its standard fields alone
            String insertFields = "uniqueid,version,created,creator,changed,changedfrom,inuse,client"+(insertFieldlist.length()>0?insertFieldlist:"");
            String valueFields  = "?,"+Long.toString(version) + "," +
                                  Long.toString(created.getTime()) + "," +
                                  "?," + 
                                  temp_changed + "," +
                                  temp_changedfrom + "," +
                                  Integer.toString(inuse)  + ","  + 
                                  "?"+(insertValuelist.length()>0?insertValuelist:"");
            String          sqlStatement = "INSERT INTO " + "Project" + " (" + insertFields + ") VALUES (" + valueFields + ")";
            conn.connectionlog("DbAccessProject", "sql statement", sqlStatement);
            // prepare keywords
            setKeyWordsAsUsed(conn);
            // send to database system
            PreparedStatement ps = conn.prepareStatement(sqlStatement);
            int psndx = 0;
            ps.setString(++psndx, uniqueid);
            ps.setString(++psndx, creator);
            if (getChangedfrom() != null) {
                ps.setString(++psndx, getChangedfrom());
            }
            ps.setString(++psndx, getClient());
            if (sqlTest.indexOf(",projdate,") > -1) {
                psndx++;
                String sdate = t4d.getDate2SqlString(projdate);
                java.sql.Date ddate = null;
                if (sdate != null && sdate.length() > 0) {
                    ddate = java.sql.Date.valueOf(sdate);
                }
                ps.setDate(psndx, ddate);
            }
            if (sqlTest.indexOf(",idexpsystem,") > -1) {
                ps.setString(++psndx, myDbAccessExpSystem.getUniqueid());
            }
            try { ps.execute(); } finally { ps.close(); }
        }
        if (ok) {
            hasdata = true;
            errCode = 100;
            errMess = t4m.getMessage("msg0006", null);
        }
        return ok;
    }
    
    /**
     * Used to write the current data to the backing system as an update of 
     * existing data.
     * NOTE: there is only an update. If the entry does not exist, it will result
     * in an exception. The user in sysUser is valid for this request.
     * @param conn the connection to be used
     * @return true is successfull, false if not possible (wrong input), exception
     * if there are failures while writing the data set
     * @throws Exception -
     */
    public boolean putCurrentDataToSink(DatabaseConnection conn) throws Exception {
        boolean ok       = true;
        // update standard fields
        String     sqlStatement = "UPDATE " + "Project" + " SET version="+Long.toString(version)+",changed="+Long.toString(changed.getTime())+",changedfrom=?,inuse="+Integer.toString(inuse);
        String     updateFieldlist = "";
        if (hasChanged("name")) {
            updateFieldlist += ",name";
            sqlStatement += (name==null?",name=null":",name='"+t4st.replaceCharsWithSQL(name)+"'");
        }
        if (hasChanged("projdate")) {
            updateFieldlist += ",projdate";
            sqlStatement += ",projdate=?";
        }
        if (hasChanged("remarks")) {
            updateFieldlist += ",remarks";
            sqlStatement += (remarks==null?",remarks=null":",remarks='"+t4st.replaceCharsWithSQL(remarks)+"'");
        }
        if (hasChanged("idexpsystem")) {
            updateFieldlist += ",idexpsystem";
            sqlStatement += ",idexpsystem="+(myDbAccessExpSystem==null?"null":"?");
        }
        if (myDbAccessResultAtt != null) {
            int len = myDbAccessResultAtt.size();
            for (int i = 0; i < len; i++) {
                DbAccessResultAtt updateClass = (DbAccessResultAtt) myDbAccessResultAtt.get(i);
                updateClass.putToSink(conn);
            }
        }

        DbAccessCheckProject test = new DbAccessCheckProject(t4m);
        if (!test.checkData(this, false, updateFieldlist+",") ) {
            errCode = test.errCode;
            errMess = test.errMess;
            return false;
        }

        if (updateFieldlist.length() > 0) {
            // only if there are changed fields to write to the system the statement is sent
            sqlStatement += " WHERE uniqueid=?";
            conn.connectionlog("DbAccessProject", "sql statement", sqlStatement);
            // prepare keywords
            setKeyWordsAsUsed(conn);
            // send to database system
            PreparedStatement ps = conn.prepareStatement(sqlStatement);
            int psndx = 0;
            ps.setString(++psndx, changedfrom);
            if (sqlStatement.indexOf(",projdate=?") > -1) {
                psndx++;
                String sdate = t4d.getDate2SqlString(projdate);
                java.sql.Date ddate = null;
                if (sdate != null && sdate.length() > 0) {
                    ddate = java.sql.Date.valueOf(sdate);
                }
                ps.setDate(psndx, ddate);
            }
            if (updateFieldlist.indexOf(",idexpsystem") > -1 && myDbAccessExpSystem != null) {
                ps.setString(++psndx, myDbAccessExpSystem.getUniqueid());
            }
            ps.setString(++psndx, uniqueid);
            int count = ps.executeUpdate();
            ps.close();
            if (count == 0) {
                ok = false;
                errCode = -12;
                errMess = t4m.getMessage("msg0003", null);
            }
        }
        if (ok) {
            errCode = 101;
            errMess = t4m.getMessage("msg0007", null);
        }
        return ok;
    }
    
    /**
     * Used to delete an entry directly given by the backing system define through
     * its unique identifier.
     * @param conn the connection to be used
     * @return true is successfull, false if not possible (wrong input, target 
     * exists), exception if there are failures while decoding the data set from the
     * SQL query and returning the objects
     * @throws Exception -
     */
    public boolean deleteInSink(DatabaseConnection conn) throws Exception {
        boolean ok = true;
        if (!hasdata) {
            // nothing to do here
            errCode = -15;
            errMess = t4m.getMessage("msg0004", null);
            return false;
        }
        else if (uniqueid == null || (uniqueid != null && uniqueid.length()==0) ) {
            errCode = -16;
            errMess = t4m.getMessage("msg0005", null);
            return false;
        }
        else {
            // check and get database connection
            boolean ownconn      = false;
            if (conn == null) {
                conn       = myDatabaseConnectionSet.conn();
                // make the deleting an atom so that it is really all or nothing
                conn.setAutoCommit(false);
                ownconn      = true;
            }
            try {
            // delete dependend database entries
            ArrayList report_delete = new ArrayList();
            if (publfkey4load != null && publfkey4load.length() > 1) {
                // get all DbAccess that have this entry as publicforeignkey 
                String          pffieldlist = "";
                String          publfkey    = publfkey4load;
                if (publfkey.equals("all")) publfkey = publicforeignkey.substring(1);
                DatabaseDatasetLoader dsl         = new DatabaseDatasetLoader();
                StringTokenizer stok        = new StringTokenizer(publfkey, ";");
                while (stok.hasMoreTokens()) {
                    String xfield = stok.nextToken();
                    if (xfield.indexOf("(") > -1) xfield = xfield.substring(0, xfield.indexOf("("));
                    // get table name and keyfield for selection
                    String pfTableName = (String) publicforeignkeytable.get(xfield);
                    String pfkeyfield  = "";
                    StringTokenizer staccess = new StringTokenizer(pfTableName, "|");
                    if (staccess.hasMoreTokens()) {
                        pfTableName = staccess.nextToken();
                    }
                    if (staccess.hasMoreTokens()) {
                        pfkeyfield = staccess.nextToken();
                    }
                    String sql = pfkeyfield + " = " + quoteLiteral(uniqueid);
                    ArrayList      keyList     = dsl.getDataSet(sysUser, pfTableName, null, null, null, sql, null, "expertanddecision");
                    int daclen = keyList.size();
                    for (int dacndx = 0; dacndx < daclen; dacndx++) {
                        if (xfield.equals("idresultatt")) {
                            DbAccessResultAtt pfDbAccessResultAtt = (DbAccessResultAtt) keyList.get(dacndx);
                            // report delete
                            report_delete.add("ResultAtt"+"|"+pfDbAccessResultAtt.getUniqueid());
                            pfDbAccessResultAtt.deleteInSink(conn);
                        }
                    }
                }
            }
            // delete entry
            String          sqlStatement = "DELETE FROM " + "Project" + " WHERE uniqueid=?";
            conn.connectionlog("DbAccessProject", "sql statement", sqlStatement);
            PreparedStatement s = conn.prepareStatement(sqlStatement);
            s.setString(1, uniqueid);
            try { s.execute(); } finally { s.close(); }
            if (ownconn) {
                if (ok) {
                    // do protocol if requested
                    reportDelete(report_delete);
                    // finish transaction
                    conn.commit();
                }
                else {
                    conn.rollback();
                }
                myDatabaseConnectionSet.connClose(conn);
            }
            } catch (Exception ex) { if (ownconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
        }
        errCode = 102;
        errMess = t4m.getMessage("msg0008", null);
        return ok;
    }
    
    /**
     * Returns the given value as a quoted SQL string literal.
     * @param value the value to quote
     * @return the quoted literal
     */
    private static String quoteLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
    
    /**
     * Reports all deleted (database) entities to the protocol table.
     * @param report_delete the ArrayList containing the table names and the unique
     * identifiers to be reported to protocol
     * @throws Exception -
     */
    private void reportDelete(ArrayList report_delete) throws Exception {
        if (!protocol) {
            return;
        }
        if (report_delete != null && report_delete.size() > 0) {
            // report other deleted entries
            int len = report_delete.size();
            for (int ndx = 0; ndx < len; ndx++) {
                String sentence   = (String) report_delete.get(ndx);
                String tablename  = "";
                String tableuid   = "";
                StringTokenizer st = new StringTokenizer(sentence, "|");
                if (st.hasMoreTokens()) {
                    tablename = st.nextToken();
                }
                if (st.hasMoreTokens()) {
                    tableuid  = st.nextToken();
                }
                putProtocolToSink(tablename, tableuid);
            }
        }
        // report deleted task
        putProtocolToSink(dbtablename, uniqueid);
    }
    
    /**
     * Write new protocol entry to the backing system for a given table name with
     * a given table unique identifiers.
     * @param tablename the table name of the deleted entry
     * @param tableuid the unique identifier of the deleted entry
     * @throws Exception -
     */
    private void putProtocolToSink(String tablename, String tableuid) throws Exception {
        // prepare protocol DbAccessClass
        DbAccessProtocol       xprotocol = new DbAccessProtocol( new List4SysUser(null, sysUser.getUserUniqueid(),
                                                                                  sysUser.getUserUserid(),
                                                                                  sysUser.getUserName(),
                                                                                  sysUser.getUserLanguageCode(),
                                                                                  1, null, null, null,
                                                                                  sysUser.getClientUniqueid(),
                                                                                  null, null, null,
                                                                                  sysUser.getClientDbsystemforen4e(), null
                                                                                ),
                                                                 null, "all", null, null );
        if (tablename.length() > 30) tablename = tablename.substring(0, 30);
        xprotocol.setName(tablename);
        xprotocol.setProtocoltype("dec20d6:1244d75eb11:-8000");
        xprotocol.setActiondate(new java.util.Date());
        xprotocol.setTableuid(tableuid);
        String the_user = sysUser.getUserUserid();
        if (the_user.length() > 35) {
            the_user = the_user.substring(0, 35);
        }
        xprotocol.setShorttext(the_user);
        String pattern4fingerprint = xprotocol.getName()+xprotocol.getProtocoltype()+Long.toString(xprotocol.getActiondate().getTime())+xprotocol.getShorttext()+xprotocol.getTableuid(); 
        MessageDigest md = MessageDigest.getInstance("SHA");
        byte[]        digest   = md.digest(pattern4fingerprint.getBytes());
        String fingerprint = "";
        for (int i = 0, len2 = digest.length; i < len2; i += 1) {
            fingerprint += Integer.toHexString(digest[i] & 0xff);
        }
        xprotocol.setText(fingerprint);
        xprotocol.putToSink(null);
    }
    
    /**
     * Used to initialize the standard fields of the entity, for example creation date, id, version.
     */
    private void initializeStandardFields() {
        if (hasdata) {
            // standard fields
            version++;
            changed     = new Date();
            changedfrom = sysUser.getUserUniqueid();
            inuse       = 0;
        }
        else {
            // keep a given unique identifier, otherwise generate a new one
            uniqueid    = (uniqueid == null || uniqueid.trim().length() == 0?new UID().toString():uniqueid);
            version     = 0;
            created     = new Date();
            creator     = sysUser.getUserUniqueid();
            changed     = null;
            changedfrom = null;
            inuse       = 0;
        }
    } 
    
    /**
     * Used to reset all Fields of the entity. Useful for example for preparing the
     * DbAccess object for sending a new object to the backing system. It points 
     * all pointers to null and basic data fields to their defaults.
     * @throws Exception -
     */
    private void resetFields() throws Exception {
        uniqueid    = null;
        version     = 0;
        created     = null;
        creator     = null;
        changed     = null;
        changedfrom = null;
        inuse       = 0;
        
        name        = null;
        old_name    = null;
        projdate    = null;
        old_projdate = null;
        remarks     = null;
        old_remarks = null;
        myDbAccessExpSystem       = null;
        old_myDbAccessExpSystem   = null;
        myDbAccessResultAtt       = new ArrayList();
        old_myDbAccessResultAtt   = null;
    }
    
    /**
     * Used to return all implicite data of all fields usually defined for 
     * representing them in a user interface. Such data is for example the 
     * maximum length of a text field or the maximum and minimum values 
     * of a number field, standard labels etc.
     * @param fieldname the name of the field involved
     * @param datatype Used to get the wanted types of data for use in external code. Varieties are:
     * label (default label for a GUI or parameter name for a wsdl), type
     * (the implicit type of the data), length (the maxlength or length of
     * the data), min (possible minimum value), max (possible maximum value),
     * needed (if the field is mandatory or not, values are yes or no)
     * @return the wanted value as a String
     * @throws Exception -
     */
    public String getDefData(String fieldname, String datatype) throws Exception {
        if (datatype.equals("label")) {
            if (fieldname.equals("name"))                 return getTranslationText(1);
            if (fieldname.equals("projdate"))                 return getTranslationText(37);
            if (fieldname.equals("remarks"))                 return getTranslationText(38);
        }
        else if (datatype.equals("type")) {
            if (fieldname.equals("name"))               return "char";
            if (fieldname.equals("projdate"))               return "date";
            if (fieldname.equals("remarks"))               return "char";
            if (fieldname.equals("idexpsystem"))               return "privateforeignkey";
            if (fieldname.equals("idresultatt"))               return "publicforeignkey";
        }
        else if (datatype.equals("length")) {
            if (fieldname.equals("name"))               return "50";
            if (fieldname.equals("projdate"))               return "15";
            if (fieldname.equals("remarks"))               return "500";
            if (fieldname.equals("idexpsystem"))               return "35";
            if (fieldname.equals("idresultatt"))               return "35";
        }
        else if (datatype.equals("needed")) {
            if (fieldname.equals("name"))               return "no";
            if (fieldname.equals("projdate"))               return "no";
            if (fieldname.equals("remarks"))               return "no";
            if (fieldname.equals("idexpsystem"))               return "no";
            if (fieldname.equals("idresultatt"))               return "no";
        }
        return "";
    }
        
    /**
     * Used for setting fields of the entity by providing the field names and a String value
     * for it. It is used for some services.
     * @param fieldname the name of the field to be set
     * @param value the value to set the field to
     * @throws Exception -
     */
    public void setFieldAsString(String fieldname, String value) throws Exception {
        if (value != null) {
            value = value.trim();
            if (value.length() == 0) {
                value = null;
            }
        }
        try {
            if        (fieldname.equals("uniqueid")) {
                uniqueid       = value;
            }
            else if (fieldname.equals("version")) {
                version        = Long.parseLong( (value==null?"0":value) );
            }
            else if (fieldname.equals("created")) {
                created        = new Date( t4n.getString2Long( (value==null?"0":value), SystemService.getLocaleDef()) );
            }
            else if (fieldname.equals("creator")) {
                creator        = value;
            }
            else if (fieldname.equals("changed")) {
                changed        = new Date( Long.parseLong( (value==null?"0":value)) );
            }
            else if (fieldname.equals("changedfrom")) {
                changedfrom    = value;
            }
            else if (fieldname.equals("inuse")) {
                inuse          =  (value==null?0:Integer.parseInt(value) );
            }
            else if (fieldname.equals("client")) {
                client         = value;
            }
            else if (fieldname.equals("name")) {
                name           = value;
            }
            else if (fieldname.equals("projdate")) {
                projdate       = t4d.getString2Date(value, SystemService.getDateDef());
            }
            else if (fieldname.equals("remarks")) {
                remarks        = value;
            }
            else if (fieldname.equals("idexpsystem")) {
                DbAccessExpSystem temp = new DbAccessExpSystem(sysUser, value, "all", null, null);
                if (temp.errCode == 0) {
                    setMyDbAccessExpSystem(temp);
                }
                else if (temp.errCode == -19) {
                    setMyDbAccessExpSystem(null);
                }
                else {
                    errCode = temp.errCode;
                    errMess = temp.errMess;
                }
            }
        }
        catch (ParseException ex) {
            errCode = -20;
            errMess = t4m.getMessage("msg0121", getDefData(fieldname, "label"));
        }
        catch (Exception ex) {
            throw new Exception(ex);
        }
    }
    
    /**
     * Used to return a byte field of the databases. This is mostly used for large data objects
     * like images etc.
     * @param fieldname the name of the field involved
     * @return the byte field
     * @throws Exception -
     */
    public byte[] getBlobField(String fieldname) throws Exception {
        return null;
    }
    
    /**
     * Used to get a special field as a String for representing it in a user interface for 
     * example.
     * @param fieldname the name of the field involved
     * @param getkey Determines if a foreignkey is returned as a key pointer or as 
     * a hopefully human readable value. In other words when getKey is set to true 
     * the key to the foreign table is returned (unique identifier) and when setKey
     * is set to false then a hopefully human readable String is returned if 
     * applicable. An example is a person reference. If getKey is set to true the
     * returned String is the unique identifier of the person. If getKey is set to 
     * false then it is the last name of the person. Note: This value is ignored in 
     * most cases. Another example is a country reference. If getKey is set to true 
     * then the returned String is the unique identifier of the country entry. If 
     * getKey is set to false then the returned String is the country name.
     * @return the wanted value as a String
     * @throws Exception -
     */
    public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception {
        if        (fieldname.equals("uniqueid")) {
            return (uniqueid==null?"":uniqueid);
        }
        else if (fieldname.equals("version")) {
            return Long.toString(version);
        }
        else if (fieldname.equals("created")) {
            return (created==null?"":created.toString());
        }
        else if (fieldname.equals("creator")) {
            return (creator==null?"":creator);
        }
        else if (fieldname.equals("changed")) {
            return (changed==null?"":changed.toString());
        }
        else if (fieldname.equals("changedfrom")) {
            return (changedfrom==null?"":changedfrom);
        }
        else if (fieldname.equals("inuse")) {
            return Integer.toString(inuse);
        }
        else if (fieldname.equals("client")) {
            return (client==null?"":client);
        }
        else if (fieldname.equals("name")) {
            return (name==null?"":name);
        }
        else if (fieldname.equals("projdate")) {
            return (projdate==null?"":t4d.getDate2String(projdate, SystemService.getDateDef()));
        }
        else if (fieldname.equals("remarks")) {
            return (remarks==null?"":remarks);
        }
        else if (fieldname.equals("idexpsystem")) {
            return (getMyDbAccessExpSystem()==null?"":getMyDbAccessExpSystem().getUniqueid());
        }
        return "";
    }
    
    /**
     * Used to check if a given field has been changed. If it has been changed the current 
     * data is compared to the original content. E.g. displaying a version number is 
     * desired but there is no need to send its content to the backing system.
     * @param fieldname the name of the field involved
     * @return true is changed, false if not changed
     * @throws Exception -
     */
    public boolean hasChanged(String fieldname) throws Exception {
        if        (fieldname.equals("name")) {
            if (name != null || old_name != null) {
                if ((name == null && old_name != null) || (name != null && old_name == null)) {
                    return true;
                }
                else {
                    if (!name.equals(old_name))
                        return true;
                }
            }
        }
        else if (fieldname.equals("projdate")) {
            if (projdate != null || old_projdate != null) {
                if ((projdate == null && old_projdate != null) || (projdate != null && old_projdate == null)) {
                    return true;
                }
                else {
                    if (!t4d.getDate2String(projdate, SystemService.getDateDef()).equals(t4d.getDate2String(old_projdate, SystemService.getDateDef())))
                        return true;
                }
            }
        }
        else if (fieldname.equals("remarks")) {
            if (remarks != null || old_remarks != null) {
                if ((remarks == null && old_remarks != null) || (remarks != null && old_remarks == null)) {
                    return true;
                }
                else {
                    if (!remarks.equals(old_remarks))
                        return true;
                }
            }
        }
        else if (fieldname.equals("idexpsystem")) {
            if (myDbAccessExpSystem != old_myDbAccessExpSystem)
                return true;
        }
        return false;
    }
    
    /**
     * Used to get a selection of data from the attached backing system for showing 
     * it in for example a select field of a user interface. It retrieves the 
     * data of the entries in the table limited by the field lists and the SQL
     * extension last used for loading.
     * @param addsqlorder an additional SQL order clause
     * @return all datasets as ArrayList
     * @throws Exception -
     */
    public ArrayList getDataSet(String addsqlorder) throws Exception {
        DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
        return dbl.getDataSet(sysUser, dbtablename, fields4load, privfkey4load, publfkey4load, sqlAdd, addsqlorder, "expertanddecision");
    }

    /**
     * Used to get a label text about the given field. The language of the text is
     * selected via the language code of the system user.
     * @param ndx number of the wanted text
     * @return the wanted text
     * @throws Exception -
     */
    public String getTranslationText(int ndx) throws Exception {
        if (sysUser.getUserLanguageCode().equals("de")) {
            if (ndx == 38) return "Bemerkungen"; 
            if (ndx == 37) return "Datum"; 
            if (ndx == 1) return "Name"; 
        }
        else if (sysUser.getUserLanguageCode().equals("en")) {
            if (ndx == 38) return "Remarks"; 
            if (ndx == 37) return "Date"; 
            if (ndx == 1) return "Name"; 
        }
        return "no text available";
    }
}
