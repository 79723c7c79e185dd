/*
 * Maps one row of the ExpCodomain table to an object: a text value, an optional reference to an
 * ExpAttribute row, and the standard bookkeeping columns (uniqueid, version, created, creator,
 * changed, changedfrom, inuse, client) held in DbAccess. Constructors that take a key call
 * initiate, which picks a message catalogue by the user's language and calls loadFromTable. That
 * method builds a parameterised SELECT, fills the fields and loads the referenced attribute as an
 * object of its own. putToSink then runs an INSERT or an UPDATE depending on whether a row was
 * loaded (hasdata), and deleteInSink removes the row. The old_ fields keep the loaded state so
 * that hasChanged can limit an UPDATE to modified columns, and errCode/errMess report the outcome
 * of every call.
 */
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

/**
 * Result codes set in this class: -19 no key and no condition, -17 no single matching row, -18
 * duplicate on write, -12 update matched no row, -15/-16 delete without a loaded row or a
 * uniqueid, -20 unparsable input, and 100/101/102 for a successful insert, update or delete.
 */
public class DbAccessExpCodomain extends DbAccess {
    /**
     * Current content of the value column. loadFromTable turns a SQL null into an empty string,
     * while resetFields sets it to null.
     */
    private String value = "";
    /**
     * Snapshot of value taken at load time; hasChanged compares it with value to decide whether
     * the UPDATE includes the column.
     */
    private String old_value = "";
    /**
     * Referenced attribute row; only its uniqueid is written to the idexpattribute column.
     */
    private DbAccessExpAttribute myDbAccessExpAttribute = null;
    /**
     * Snapshot of the reference at load time, compared by object identity in hasChanged. The
     * setters never touch the old_ fields, so any assignment of a different object counts as a
     * change.
     */
    private DbAccessExpAttribute old_myDbAccessExpAttribute = null;	    public void setValue(String input) {
        this.value = input;
    }
    public String getValue() {
        return this.value;
    }
    public void setMyDbAccessExpAttribute(DbAccessExpAttribute input) {
        this.myDbAccessExpAttribute = input;
    }
    public DbAccessExpAttribute getMyDbAccessExpAttribute() {
        return this.myDbAccessExpAttribute;
    }
    /**
     * Calls setWorkFields directly; the database name and connection set are only chosen there if
     * sysUser is already non-null.
     */
    public DbAccessExpCodomain() {
        setWorkFields();
    }

    /**
     * Chooses the message catalogue from the user's language code, falling back to English for any
     * code not listed. A null language code would throw NullPointerException at the first equals
     * call.
     */
    public DbAccessExpCodomain(List4SysUser sysUser) {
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
     * Loads the row with this uniqueid through a connection taken from the connection set,
     * filtering by client.
     */
    public DbAccessExpCodomain(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
        initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
    }
    /**
     * A non-null connection clears myconn, so loadFromTable neither opens nor closes it and the
     * caller keeps ownership. A null connection falls back to the connection set.
     */
    public DbAccessExpCodomain(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
        if (conn != null) {
            this.conn = conn;
            myconn = false;
        }
        initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
    }
    /**
     * sqlAdd is appended to the WHERE clause as an additional condition.
     */
    public DbAccessExpCodomain(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
        initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
    }
    public DbAccessExpCodomain(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
        if (conn != null) {
            this.conn = conn;
            myconn = false;
        }
        initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
    }
    /**
     * Stores the load parameters before loading so that getDataSet and deleteInSink can reuse them
     * later. With read_with_client false the client filter is dropped for this load.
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
        // Kept as fields4load, privfkey4load and publfkey4load for getDataSet and for the
        // dependent lookup in deleteInSink.
        fields4load = fieldlist;
        privfkey4load = privfkey;
        publfkey4load = publfkey;
        this.sqlAdd = sqlAdd;
        // Registers idexpattribute as pointing to the ExpAttribute table before loadFromTable
        // runs.
        privateforeignkeytable.put("idexpattribute","ExpAttribute|null");
        // success is false with errCode -19 when neither a key nor sqlAdd is given, and false with
        // errCode -17 when no single row matches.
        success = loadFromTable(uniqueid, fieldlist, privfkey, publfkey, sqlAdd);
    }

    /**
     * Fixed table metadata. The lists carry a leading and a trailing delimiter so that
     * substring(1) strips the first one and a whole name can be matched between delimiters; for
     * example indivTableFields ",value," becomes "value," after substring(1).
     */
    public void setWorkFields() {
        dbtablename = "ExpCodomain";
        if (sysUser != null) {
            databasename = sysUser.getClientDbsystemforeclient();
            myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
            setProtocol(dbtablename);
        }
        tblnameofprivk = ",ExpAttribute,";
        tblnameofpublvk = ",";
        keynameofpublvk = ",";
        tblnameofownerfield = ",";
        indivTableFields = ",value,";
        privateforeignkey=";idexpattribute;";
        publicforeignkey = ";";
    }

    public boolean loadFromTable(String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
        errCode = 0;
        errMess = "";
        fields4load = fieldlist; privfkey4load = privfkey; publfkey4load = publfkey; this.sqlAdd = sqlAdd;
        hasdata = false;
        if (myconn) conn = myDatabaseConnectionSet.conn();
        String client_temp = this.client;
        PreparedStatement selectps = null;
        try {
        String sqlFieldlist = "";
        String sqlPrivfkey = "";
        // "all" selects every individual column and leaves a trailing comma, e.g. "value,", which
        // is trimmed when the working list is built below.
        if (fieldlist != null && fieldlist.equals("all")) {
            sqlFieldlist = indivTableFields.substring(1);
        }
        else if (fieldlist != null) {
            sqlFieldlist = fieldlist;
        }
        else {
            sqlFieldlist = "";
        }
        // "all" expands privateforeignkey ";idexpattribute;" with the leading semicolon removed,
        // turning the semicolon list into a comma list.
        if (privfkey != null && privfkey.equals("all")) {
            sqlPrivfkey = t4st.replaceToken(privateforeignkey.substring(1), ";", ",");
        }
        else if (privfkey != null) {
            // Entries may carry a field list for the referenced row in parentheses, e.g.
            // "idexpattribute(all)". Only the column name before "(" goes into the SELECT.
            int pos = privfkey.indexOf("(");
            if (pos >= 0) {
                StringTokenizer stok = new StringTokenizer(privfkey,";");
                while (stok.hasMoreTokens()) {
                    String xfield = stok.nextToken();
                    pos = xfield.indexOf("(");
                    if (pos >= 0) {
                        sqlPrivfkey += "," + xfield.substring(0,pos);
                    }
                    else {
                        sqlPrivfkey += "," + xfield;
                    }
                }
                // Removes the leading comma added before every entry in the loop.
                sqlPrivfkey = sqlPrivfkey.substring(1);
            }
            else {
                sqlPrivfkey = t4st.replaceToken(privfkey,";",",");
            }
        }
        else {
            sqlPrivfkey = "";
        }		
        StringTokenizer stok = null;
        // The eight fixed columns come first so the row can be read by position 1 to 8; individual
        // columns start at position 9.
        String workingSqlFieldlist = ",uniqueid,version,created,creator,changed,changedfrom,inuse,client,"+sqlFieldlist;
        // Trace with fieldlist "all" and privfkey null: ",uniqueid,…,client,value," ends with a
        // comma, gains "" and "," to become "…,value,,", substring drops the first and last
        // character, and the check below removes the remaining trailing comma, giving
        // "uniqueid,…,client,value".
        if (workingSqlFieldlist.endsWith(",")) {
            workingSqlFieldlist += sqlPrivfkey.length() > 0 ? sqlPrivfkey : "";
            workingSqlFieldlist += ",";
        } else {
            workingSqlFieldlist += (sqlPrivfkey.length() > 0 ? ","+sqlPrivfkey : "");
            workingSqlFieldlist += ",";
        }
        int len = workingSqlFieldlist.length();
        workingSqlFieldlist = workingSqlFieldlist.substring(1,len-1);
        if (workingSqlFieldlist.endsWith(",")) {
            len = workingSqlFieldlist.length();
            workingSqlFieldlist = workingSqlFieldlist.substring(0,len-1);
        }
        // Clears every field before the checks, so a failed or empty load never leaves values from
        // an earlier row in the object.
        resetFields();
        // With no key and no extra condition no query runs. Callers in this file treat -19 as "no
        // reference given" rather than as an error.
        if (uniqueid == null && sqlAdd == null) {
            if (myconn) myDatabaseConnectionSet.connClose(conn);
            errCode = -19;
            errMess = t4m.getMessage("msg0001",null);
            return false;
        }
        // The client filter is switched off by nulling client for this call. client_temp restores
        // it on the success path, the not-found path and the exception path.
        if (!read_with_client) {
            this.client = null;
        }
        // Every present condition is wrapped in parentheses and combined in the fixed order
        // client, uniqueid, sqlAdd. The placeholders are bound in that same order below, and
        // sqlAdd is inserted as SQL text with no parameters of its own.
        String where1 = this.client != null && this.client.length() > 0 ? "client=?" : "";
        String where2 = uniqueid != null && uniqueid.length() > 0 ? "uniqueid=?" : "";
        String where3 = sqlAdd != null && sqlAdd.length() > 0 ? sqlAdd : "";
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
        String sqlStatement = "SELECT " + workingSqlFieldlist + " FROM ExpCodomain " + where;
        conn.connectionlog("DbAccessExpCodomain","sql statement",sqlStatement);
        selectps = conn.prepareStatement(sqlStatement);
        int selectndx = 0;
        if (where1.length() > 0) selectps.setString(++selectndx, this.client);
        if (where2.length() > 0) selectps.setString(++selectndx, uniqueid);
        ResultSet result = selectps.executeQuery();
        // Only a result of exactly one row counts as found; zero rows or several rows both fall to
        // the -17 branch.
        if (result.next() && result.isFirst() && result.isLast()) {
            this.hasdata = true;
            // ---> read fixed attributes
            this.setUniqueid(result.getString(1));
            this.setVersion(result.getLong(2));
            // created and changed are stored as epoch milliseconds in numeric columns. A SQL null
            // read through getLong gives 0, so the date becomes the epoch and not null.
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
            // ---> read customized attributes
            int i = 9;
            workingSqlFieldlist = sqlFieldlist + (sqlPrivfkey.length() > 0 ? ","+sqlPrivfkey : "");
            stok = new StringTokenizer(workingSqlFieldlist,",");
            while (stok.hasMoreTokens()) {
                String xfield = stok.nextToken();
                if (xfield.equals("value")) {
                    // A null column becomes "", and old_value gets the same string so a freshly
                    // loaded object reports no change.
                    String value = result.getString(i) != null ? t4st.replaceSQLWithChars(result.getString(i)) : "";
                    this.setValue(value);
                    this.old_value = value;
                }
                else if (xfield.equals("idexpattribute")) {
                    // loaded below with the private foreign keys
                }
                i++;
            }
            // ---> read private foreign keys
            if (privfkey == null || privfkey.length() == 0) {
            } else {
                String pffieldlist = "";
                // "all" expands to "idexpattribute;", and that entry then loads the referenced row
                // with all of its fields.
                if (privfkey.equals("all")) privfkey = this.privateforeignkey.substring(1);
                stok = new StringTokenizer(privfkey,";");
                while (stok.hasMoreTokens()) {
                    String xfield = stok.nextToken();
                    if (xfield == null || xfield.length() == 0) continue;
                    // Splits an entry such as "idexpattribute(all)" into the column name and the
                    // field list inside the parentheses. An entry without parentheses loads the
                    // referenced row with "all".
                    if (xfield.indexOf("(") > -1) {
                        StringTokenizer stfield = new StringTokenizer(xfield,"(");
                        if (stfield.hasMoreTokens()) {
                            xfield = stfield.nextToken();
                        }
                        if (stfield.hasMoreTokens()) {
                            pffieldlist = stfield.nextToken();
                        }
                        if (pffieldlist.endsWith(")")) {
                            pffieldlist = pffieldlist.substring(0,pffieldlist.length()-1);
                        }
                    }
                    else {
                        pffieldlist = "all";
                    }
                    if (xfield.equals("idexpattribute")) {
                        // Loads the referenced row over the same connection, reading the key by
                        // column name rather than by position. No foreign keys are requested for
                        // it, so the loading stops one level deep.
                        DbAccessExpAttribute tempIdexpattribute = new DbAccessExpAttribute(conn,sysUser,result.getString("idexpattribute"),pffieldlist,null,null);
                        // -17 (referenced row not found) clears the reference, 0 keeps it, and -19
                        // (null key column) leaves it null as resetFields set it. Any other code
                        // is copied to this object, but the load still returns true.
                        if (tempIdexpattribute.errCode == -17) {
                            this.setMyDbAccessExpAttribute(null);
                            this.old_myDbAccessExpAttribute = null;
                        }
                        else if (tempIdexpattribute.errCode == 0) {
                            this.setMyDbAccessExpAttribute(tempIdexpattribute);
                            // The same object goes into both fields, so hasChanged reports no
                            // change until a different object is assigned.
                            this.old_myDbAccessExpAttribute = tempIdexpattribute;
                        }
                        else if (tempIdexpattribute.errCode == -19) {
                        }
                        else {
                            this.errCode = tempIdexpattribute.errCode;
                            this.errMess = tempIdexpattribute.errMess;
                        }
                    }
                }
            }
            // ---> read public foreign keys
            if (publfkey == null || publfkey.length() == 0) {
            } else {
                String pffieldlist = "";
                // publicforeignkey is ";", so "all" becomes an empty string here and the tokenizer
                // yields no entries.
                if (publfkey.equals("all")) publfkey = this.publicforeignkey.substring(1);
                DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(conn);
                stok = new StringTokenizer(publfkey,";");
                while (stok.hasMoreTokens()) {
                    String xfield = stok.nextToken();
                    if (xfield == null || xfield.length() == 0) continue;
                    StringTokenizer stfield = null;
                    if (xfield.indexOf("(") > -1) {
                        stfield = new StringTokenizer(xfield,"(");
                        if (stfield.hasMoreTokens()) {
                            xfield = stfield.nextToken();
                        }
                        if (stfield.hasMoreTokens()) {
                            pffieldlist = stfield.nextToken();
                        }
                        if (pffieldlist.endsWith(")")) {
                            pffieldlist = pffieldlist.substring(0,pffieldlist.length()-1);
                        }
                    }
                    else {
                        pffieldlist = "all";
                    }
                    // A field list may end in "|order", e.g. "key(all|col)" gives the field list
                    // "all" and the order "col".
                    String orderby = null;
                    if (pffieldlist.indexOf("|") > -1) {
                        stfield = new StringTokenizer(pffieldlist,"|");
                        if (stfield.hasMoreTokens()) {
                            pffieldlist = stfield.nextToken();
                        }
                        if (stfield.hasMoreTokens()) {
                            orderby = stfield.nextToken();
                        }
                    }
                    // publicforeignkeytable entries have the form "Table|keyfield", which is split
                    // into the table name and the column that holds this row's uniqueid.
                    String pfTableName = (String) publicforeignkeytable.get(xfield);
                    String pfkeyfield = "";
                    StringTokenizer staccess = new StringTokenizer(pfTableName,"|");
                    if (staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
                    if (staccess.hasMoreTokens()) pfkeyfield = staccess.nextToken();
                    // Selects the dependent rows whose key field equals this row's uniqueid.
                    String sql = pfkeyfield + " = '" + result.getString("uniqueid") + "'";
                    dsl.getDataSet(sysUser,pfTableName,pffieldlist,null,null,sql,orderby,"core");
                }
            }
            // ---> switch back client saved
            if (!read_with_client) {
                this.client = client_temp;
            }
            // The connection is closed here only if this object opened it (myconn).
            result.close();
            selectps.close();
            if (myconn) myDatabaseConnectionSet.connClose(conn);
            return true;
        }
        else {
            // ---> switch back client saved
            if (!read_with_client) {
                this.client = client_temp;
            }
            result.close();
            selectps.close();
            if (myconn) myDatabaseConnectionSet.connClose(conn);
            // -17 covers both no matching row and more than one matching row.
            errCode = -17;
            errMess = t4m.getMessage("msg0002",null);
            return false;
        }
        } catch (Exception ex) { if (!read_with_client) client = client_temp; if (selectps != null) selectps.close(); if (myconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
    }

    /**
     * With a null connection the method opens its own with autocommit off, then commits or rolls
     * back and closes it itself. A connection passed in is left open and uncommitted, so the
     * caller ends that transaction.
     */
    public boolean putToSink(DatabaseConnection conn) throws Exception {
        boolean ok = true;
        boolean ownconn = false;
        if (conn == null) { // call from application
            conn = myDatabaseConnectionSet.conn();
            conn.setAutoCommit(false);
            ownconn = true;
        }
        // Sets version, dates and user before the write, and hasdata chooses INSERT or UPDATE.
        // These in-memory changes stay even when the write then fails.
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
            // An exception without a message is logged with its stack to the database system's
            // log, rolled back and rethrown wrapped. The rollback also applies to a connection the
            // caller passed in.
            String message = ex.getMessage();
            if (message == null) {
                conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
                conn.getDatabaseSystem().flushLog();
                conn.rollback();
                System.out.println(Tool4Throwable.getMessage4Log("see log of database system: "+conn.getDatabaseSystem().getSystemName()));
                if (ownconn) myDatabaseConnectionSet.connClose(conn);
                throw new Exception(ex);
            }
            // Unique-key violations, matched by message text, are returned as ok false with -18.
            // Only an own connection is then rolled back below; a caller's connection is left as
            // it is.
            if (message.toLowerCase().indexOf("duplicate") >= 0 || message.toLowerCase().indexOf("unique constraint or index violation") >= 0) {
                // duplicate value in a unique index: reported as error instead of thrown
                errCode = -18;
                errMess = t4m.getMessage("msg0104",null);
                ok = false;
            }
            else {
                conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
                conn.getDatabaseSystem().flushLog();
                conn.rollback();
                System.out.println(Tool4Throwable.getMessage4Log("see log of database system: "+conn.getDatabaseSystem().getSystemName()));
                if (ownconn) myDatabaseConnectionSet.connClose(conn);
                throw new Exception(ex);
            }
        }
        if (ownconn) { // connection opened here, so the transaction ends here
            if (ok) {
                conn.commit();
            } else {
                conn.rollback();
            }
            myDatabaseConnectionSet.connClose(conn);
        }
        return ok;
    }

    public boolean putNewDataToSink(DatabaseConnection conn) throws Exception {
        // Delegates with dotrigger set to true.
        return putNewDataToSink(conn, new Boolean(true));
    }

    /**
     * Inserts the fixed columns plus value only if non-empty and idexpattribute only if a
     * reference is set. An empty value string is not written at all.
     */
    public boolean putNewDataToSink(DatabaseConnection conn, Boolean dotrigger) throws Exception {
        boolean ok = true;
        String insertFieldlist = "";
        String insertValuelist = "";
        ArrayList insertValues = new ArrayList();
        if (value != null && value.length() > 0) {
            insertFieldlist += ",value";
            insertValuelist += ",?";
            insertValues.add(t4st.replaceCharsWithSQL(value));
        }
        if (myDbAccessExpAttribute != null) {
            insertFieldlist += ",idexpattribute";
            insertValuelist += ",?";
            insertValues.add(myDbAccessExpAttribute.getUniqueid());
        }
        DbAccessCheckExpCodomain test = new DbAccessCheckExpCodomain(t4m);
        // The checker receives the list of written columns with a trailing comma, e.g.
        // ",value,idexpattribute,"; it is called with true here and false in putCurrentDataToSink.
        if (!test.checkData(this,true,insertFieldlist + ",")) {
            errCode = test.errCode;
            errMess= test.errMess;
            return false;
        }
        // For a new row initializeStandardFields leaves changed and changedfrom null, so a literal
        // null is written. changedfrom gets a placeholder only when it is set, and the binding
        // below skips it in the same case.
        String temp_changed = "null";
        Date temp_changed_date = this.getChanged();
        if (temp_changed_date != null) {
            temp_changed = Long.toString(temp_changed_date.getTime());
        }
        String temp_changedfrom = this.getChangedfrom();
        if (temp_changedfrom == null) {
            temp_changedfrom = "null";
        }
        else {
            temp_changedfrom = "?";
        }
        // When neither value nor reference is set no INSERT runs, yet ok stays true and the
        // success code and hasdata are set below.
        if (insertFieldlist.length() > 0) {
            String insertFields = "uniqueid,version,created,creator,changed,changedfrom,inuse,client" + (insertFieldlist.length() > 0 ? insertFieldlist : "");
            // version, created (in milliseconds) and inuse are inlined as numbers. The
            // placeholders are uniqueid, creator, the optional changedfrom, client and then
            // insertValues, in the order they are bound below.
            String valueFields = "?"
                + "," + Long.toString(this.version)
                + "," + Long.toString(this.created.getTime())
                + ",?"
                + "," + temp_changed
                + "," + temp_changedfrom
                + "," + Integer.toString(this.inuse)
                + ",?"
                + (insertValuelist.length() > 0 ? insertValuelist : "");
            String sqlStatement = "INSERT INTO ExpCodomain (" + insertFields + ") VALUES (" + valueFields + ")";
            conn.connectionlog("DbAccessExpCodomain","sql statement",sqlStatement);
            this.setKeyWordsAsUsed(conn);
            PreparedStatement ps = conn.prepareStatement(sqlStatement);
            int psndx = 0;
            ps.setString(++psndx, this.uniqueid);
            ps.setString(++psndx, this.creator);
            if (this.getChangedfrom() != null) ps.setString(++psndx, this.getChangedfrom());
            ps.setString(++psndx, getClient());
            for (int ndx = 0; ndx < insertValues.size(); ndx++) {
                ps.setString(++psndx, (String) insertValues.get(ndx));
            }
            // The statement is closed even when execute throws; the exception reaches putToSink's
            // handler.
            try { ps.execute(); } finally { ps.close(); }
        }
        if (ok) {
            // hasdata becomes true so a second putToSink updates the row instead of inserting it
            // again.
            hasdata = true;
            errCode = 100;
            errMess = t4m.getMessage("msg0006",null);
        }
        return ok;
    }

    /**
     * version, changed and inuse are inlined. changedfrom is always the first placeholder, and
     * columns follow only where hasChanged reports a difference.
     */
    public boolean putCurrentDataToSink(DatabaseConnection conn) throws Exception {
        boolean ok = true;
        String sqlStatement = "UPDATE ExpCodomain SET version=" + Long.toString(this.version) + ",changed=" + Long.toString(this.changed.getTime()) + ",changedfrom=?,inuse=" + Integer.toString(this.inuse);
        String updateFieldlist = "";
        ArrayList updateValues = new ArrayList();
        // A null value writes SQL null with no parameter; otherwise the text is converted with
        // replaceCharsWithSQL and bound.
        if (this.hasChanged("value")) {
            updateFieldlist += ",value";
            if (this.value == null) {
                sqlStatement += ",value=null";
            } else {
                sqlStatement += ",value=?";
                updateValues.add(t4st.replaceCharsWithSQL(this.value));
            }
        }
        // Compares references by identity, so assigning an object loaded for the same row still
        // rewrites the column.
        if (this.hasChanged("idexpattribute")) {
            updateFieldlist += ",idexpattribute";
            if (this.myDbAccessExpAttribute == null) {
                sqlStatement += ",idexpattribute=null";
            } else {
                sqlStatement += ",idexpattribute=?";
                updateValues.add(this.myDbAccessExpAttribute.getUniqueid());
            }
        }
        DbAccessCheckExpCodomain test = new DbAccessCheckExpCodomain(t4m);
        if (!test.checkData(this,false,updateFieldlist + ",")) {
            errCode = test.errCode;
            errMess= test.errMess;
            return false;
        }
        // If no column changed, no UPDATE runs at all, even though version was raised in memory,
        // and the method still reports 101.
        if (updateFieldlist.length() > 0) {
            sqlStatement += " WHERE uniqueid=?";
            conn.connectionlog("DbAccessExpCodomain","sql statement",sqlStatement);
            this.setKeyWordsAsUsed(conn);
            PreparedStatement ps = conn.prepareStatement(sqlStatement);
            int psndx = 0;
            // The binding order must match the SQL: changedfrom, then the changed values in order,
            // then uniqueid for the WHERE clause.
            ps.setString(++psndx, this.changedfrom);
            for (int ndx = 0; ndx < updateValues.size(); ndx++) {
                ps.setString(++psndx, (String) updateValues.get(ndx));
            }
            ps.setString(++psndx, uniqueid);
            int count = ps.executeUpdate();
            ps.close();
            // Zero updated rows means no row with this uniqueid exists any more, reported as -12.
            if (count == 0) {
                ok = false;
                errCode = -12;
                errMess = t4m.getMessage("msg0003",null);
            }
        }
        if (ok) {
            errCode = 101;
            errMess = t4m.getMessage("msg0007",null);
        }
        return ok;
    }
    /**
     * Requires a loaded row (-15 otherwise) and a non-empty uniqueid (-16 otherwise) before it
     * touches any connection. The connection follows the same ownership rule as putToSink.
     */
    public boolean deleteInSink(DatabaseConnection conn) throws Exception {
        boolean ok = true;
        if (!this.hasdata) {
            errCode = -15;
            errMess = t4m.getMessage("msg0004",null);
            return false;
        }
        if (uniqueid == null || uniqueid != null && uniqueid.length() == 0) {
            errCode = -16;
            errMess = t4m.getMessage("msg0005",null);
            return false;
        }
        boolean ownconn = false;
        if (conn == null) { // call from application
            conn = myDatabaseConnectionSet.conn();
            conn.setAutoCommit(false);
            ownconn = true;
        }
        try {
        // ================= the delete report ====================
        ArrayList report_delete = new ArrayList();
        // ================= public dependents ====================
        if (publfkey4load != null && publfkey4load.length() > 1) {
            // Uses the public foreign key list of the last load. "all" becomes an empty string
            // here, because publicforeignkey is ";", so no dependent tables are visited.
            String pffieldlist = "";
            String publfkey = publfkey4load;
            if (publfkey.equals("all")) publfkey = publicforeignkey.substring(1);
            DatabaseDatasetLoader dsl = new DatabaseDatasetLoader();
            StringTokenizer stok = new StringTokenizer(publfkey,";");
            while (stok.hasMoreTokens()) {
                String xfield = stok.nextToken();
                if (xfield.indexOf("(") > -1) xfield = xfield.substring(0, xfield.indexOf("("));
                String pfTableName = (String) publicforeignkeytable.get(xfield);
                String pfkeyfield = "";
                StringTokenizer staccess = new StringTokenizer(pfTableName,"|");
                if (staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
                if (staccess.hasMoreTokens()) pfkeyfield = staccess.nextToken();
                String sql = pfkeyfield + " = '" + uniqueid + "'";
                // Looks up the rows of the dependent table whose key field equals this row's
                // uniqueid.
                ArrayList keyList = dsl.getDataSet(sysUser,pfTableName,null,null,null,sql,null,"core");

                int daclen = keyList.size();
                for (int dacndx = 0; dacndx < daclen; dacndx++) {
                }
            }
        }
        String sqlStatement = "DELETE FROM ExpCodomain WHERE uniqueid=?";
        conn.connectionlog("DbAccessExpCodomain","sql statement",sqlStatement);
        PreparedStatement s = conn.prepareStatement(sqlStatement);
        s.setString(1, this.uniqueid);
        try { s.execute(); } finally { s.close(); }
        if (ownconn) { // connection opened here, so the transaction ends here
            if (ok) {
                // Protocol rows are written before the commit and only on a connection opened
                // here; with a caller's connection no protocol is written.
                this.reportDelete(report_delete);
                conn.commit();
            } else {
                conn.rollback();
            }
            myDatabaseConnectionSet.connClose(conn);
        }
        } catch (Exception ex) { if (ownconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
        // Reached only when no exception occurred; 102 is set for both own and caller connections.
        errCode = 102;
        errMess = t4m.getMessage("msg0008",null);
        return ok;
    }
    /**
     * Does nothing unless protocol is on. Entries have the form "table|uid", and one more entry is
     * always written for this row itself; with the empty list built in deleteInSink only that last
     * entry is written.
     */
    private void reportDelete(ArrayList report_delete) throws Exception {
        if (!protocol) return;
        if (report_delete != null && report_delete.size() > 0) {
            int len = report_delete.size();
            for (int ndx = 0; ndx < len; ndx++) {
                String sentence = (String) report_delete.get(ndx);
                String tablename = "";
                String tableuid = "";
                StringTokenizer st = new StringTokenizer(sentence,"|");
                if (st.hasMoreTokens()) tablename = st.nextToken();
                if (st.hasMoreTokens()) tableuid = st.nextToken();
                this.putProtocolToSink(tablename,tableuid);
            }
        }
        this.putProtocolToSink(dbtablename,this.uniqueid);
    }
    private void putProtocolToSink(String tablename,String tableuid) throws Exception {
        // Builds the protocol record for a separate user object made from the current user's
        // identifiers, client and database system.
        DbAccessProtocol xprotocol = new DbAccessProtocol(new List4SysUser(null,this.sysUser.getUserUniqueid(),this.sysUser.getUserUserid(),this.sysUser.getUserName(),this.sysUser.getUserLanguageCode(),1,null,null,null,this.sysUser.getClientUniqueid(),null,null,null,this.sysUser.getClientDbsystemforen4e(),null),null,"all",null,null);
        // The table name is cut to 30 characters and the user id to 35 before they are stored.
        if (tablename.length() > 30) tablename = tablename.substring(0,30);
        xprotocol.setName(tablename);
        xprotocol.setProtocoltype("dec20d6:1244d75eb11:-8000");
        xprotocol.setActiondate(new Date());
        xprotocol.setTableuid(tableuid);
        String the_user = this.sysUser.getUserUserid();
        if (the_user.length() > 35) the_user = the_user.substring(0,35);
        xprotocol.setShorttext(the_user);
        // The fingerprint concatenates name, type, action time in milliseconds, short text and
        // table uid, hashes it with SHA and appends each byte in hex without zero padding, so byte
        // 0x0a adds "a" and 0xff adds "ff".
        String pattern4fingerprint = xprotocol.getName()+xprotocol.getProtocoltype()+Long.toString(xprotocol.getActiondate().getTime())+xprotocol.getShorttext()+xprotocol.getTableuid();
        MessageDigest md = MessageDigest.getInstance("SHA");
        byte[] digest = md.digest(pattern4fingerprint.getBytes());
        String key = "";
        int len = digest.length;
        for (int i = 0; i < len; i++) {
            key += Integer.toHexString(0xff & digest[i]);
        }
        xprotocol.setText(key);
        xprotocol.putToSink(null);
    }
    /**
     * For a loaded row it raises version by one, stamps changed and changedfrom and resets inuse.
     * For a new row it sets creation data, nulls the change data and keeps a preset uniqueid.
     */
    private void initializeStandardFields() {
        if (this.hasdata) {
            this.version++;
            changed = new Date();
            changedfrom = this.sysUser.getUserUniqueid();
            inuse = 0;
        }
        else {
            // A null or blank uniqueid is replaced with a new java.rmi.server.UID string; any
            // other value is kept as given.
            this.uniqueid = (this.uniqueid == null || this.uniqueid != null && this.uniqueid.trim().length() == 0) ? new UID().toString() : this.uniqueid;
            version = 0;
            created = new Date();
            creator = sysUser.getUserUniqueid();
            changed = null;
            changedfrom = null;
            inuse = 0;
        }
    }
    /**
     * Clears the current and the old_ fields together, so hasChanged is false for every field
     * until new values arrive. client is not reset.
     */
    private void resetFields() throws Exception {
        this.uniqueid = null;
        this.version = 0;
        this.created = null;
        this.creator = null;
        this.changed = null;
        this.changedfrom = null;
        this.inuse = 0;
        this.value = null;
        this.old_value = null;
        this.myDbAccessExpAttribute = null;
        this.old_myDbAccessExpAttribute = null;
    }
    /**
     * Returns field metadata by kind, e.g. getDefData("value","length") gives "50". Unknown field
     * or kind combinations give "".
     */
    public String getDefData(String fieldname, String datatype) throws Exception {
        if (datatype.equals("label")) {
            if (fieldname.equals("value")) return getTranslationText(8);
        }
        else if (datatype.equals("type")) {
            if (fieldname.equals("value")) return "char";
            if (fieldname.equals("idexpattribute")) return "privateforeignkey";
        }
        else if (datatype.equals("length")) {
            if (fieldname.equals("value")) return "50";
            if (fieldname.equals("idexpattribute")) return "35";
        }
        else if (datatype.equals("needed")) {
            if (fieldname.equals("value")) return "yes";
            if (fieldname.equals("idexpattribute")) return "no";
        }
        return "";
    }

    /**
     * Trims the input and treats blank as null; numeric fields then fall back to 0. Unknown field
     * names are ignored without an error.
     */
    public void setFieldAsString(String fieldname, String fieldvalue) throws Exception {
        if (fieldvalue != null) {
            fieldvalue = fieldvalue.trim();
            if (fieldvalue.length() == 0) fieldvalue = null;
        }
        try {
            if (fieldname.equals("uniqueid")) {uniqueid = fieldvalue;}
            else if (fieldname.equals("version")) {version = Long.parseLong(fieldvalue == null ? "0" : fieldvalue);}
            else if (fieldname.equals("created")) {created = new Date(t4n.getString2Long(fieldvalue == null ? "0" : fieldvalue,SystemService.getLocaleDef()));}
            else if (fieldname.equals("creator")) {creator = fieldvalue;}
            else if (fieldname.equals("changed")) {changed = new Date(Long.parseLong(fieldvalue == null ? "0" : fieldvalue));}
            else if (fieldname.equals("changedfrom")) {changedfrom = fieldvalue;}
            else if (fieldname.equals("inuse")) {inuse = fieldvalue == null ? 0 : Integer.parseInt(fieldvalue);}
            else if (fieldname.equals("client")) {client = fieldvalue;}
            else if (fieldname.equals("value")) {value = fieldvalue;}
            else if (fieldname.equals("idexpattribute")) {
                // A null fieldvalue has no key to load; -19, which loadFromTable in this class
                // returns in that case, clears the reference. A missing row (-17) copies the error
                // and keeps the current reference.
                DbAccessExpAttribute temp = new DbAccessExpAttribute(sysUser,fieldvalue,"all",null,null);
                if (temp.errCode == 0) {
                    this.setMyDbAccessExpAttribute(temp);
                }
                else if (temp.errCode == -19) {
                    this.setMyDbAccessExpAttribute(null);
                }
                else {
                    this.errCode = temp.errCode;
                    this.errMess = temp.errMess;
                }
            }
        } catch (ParseException ex) {
            errCode = -20;
            errMess = t4m.getMessage("msg0121",getDefData(fieldname,"label"));
        } catch (Exception ex) {
            throw new Exception(ex);
        }
    }
    /**
     * No column of this table is a blob, so this always returns null.
     */
    public byte[] getBlobField(String fieldname) throws Exception {
        return null;
    }
    /**
     * Null fields give "", and dates come back as Date.toString text rather than milliseconds.
     * Unknown names also give "".
     */
    public String getFieldAsStringKey(String fieldname,Boolean getkey) throws Exception {
        if (fieldname.equals("uniqueid")) {return uniqueid == null ? "" : uniqueid;}
        else if (fieldname.equals("version")) {return Long.toString(version);}
        else if (fieldname.equals("created")) {return created == null ? "" : created.toString();}
        else if (fieldname.equals("creator")) {return creator == null ? "" : creator;}
        else if (fieldname.equals("changed")) {return changed == null ? "" : changed.toString();}
        else if (fieldname.equals("changedfrom")) {return changedfrom == null ? "" : changedfrom;}
        else if (fieldname.equals("inuse")) {return Integer.toString(inuse);}
        else if (fieldname.equals("client")) {return client == null ? "" : client;}
        else if (fieldname.equals("value")) {return value == null ? "" : value;}
        else if (fieldname.equals("idexpattribute")) {return getMyDbAccessExpAttribute() == null ? "" : getMyDbAccessExpAttribute().getUniqueid();}
        else {return "";}
    }
    /**
     * For value, a change means exactly one side is null or the strings differ. For the reference,
     * any different object counts, even one for the same row. Unknown names return false.
     */
    public boolean hasChanged(String fieldname) throws Exception {
        if (fieldname.equals("value")) {
            if (value == null && old_value == null) {
            } else if (value == null && old_value != null || value != null && old_value == null) {
                return true;
            } else if (!value.equals(old_value)) {
                return true;
            }
        }
        else if (fieldname.equals("idexpattribute")) {
            if (myDbAccessExpAttribute == old_myDbAccessExpAttribute) {
            } else {
                return true;
            }
        }
        return false;
    }
    /**
     * Reruns the last load's field, key and sqlAdd settings as a list query with the given order
     * clause.
     */
    public ArrayList getDataSet(String addsqlorder) throws Exception {
        DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
        return dbl.getDataSet(sysUser, dbtablename, fields4load, privfkey4load, publfkey4load, sqlAdd, addsqlorder, "core");
    }
    /**
     * Only German has a text, for index 8, which getDefData uses as the label of value; every
     * other case gives the placeholder text.
     */
    public String getTranslationText(int ndx) throws Exception {
        if (sysUser.getUserLanguageCode().equals("de")) {
            switch(ndx) {
                case 8: return "Wert";
                default: return "no text available";
            }
        }
        else {
            switch(ndx) {
                default: return "no text available";
            }
        }
    }
}
