/*
 * Reads, writes and deletes single rows of the ResultValue table, each holding a text value, a
 * rule number and an optional reference to a ResultAtt row. loadFromTable builds a SELECT from a
 * comma list of fields and a semicolon list of foreign keys, and it requires exactly one matching
 * row. It then fills the standard columns and the two data fields, and loads the referenced
 * DbAccessResultAtt over the same connection. Loaded values are copied into old_ fields so
 * hasChanged can detect edits; putToSink stamps the standard fields, then inserts when nothing was
 * loaded or updates only the changed columns. When a connection is passed in, the caller owns it;
 * otherwise a method borrows one from the connection set and closes it before returning. Outcomes
 * travel through errCode and errMess: negative codes for refusals, and 100, 101 and 102 for a
 * successful insert, update and delete.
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
 * State is shared through conn, myconn, sysUser, client, hasdata and the errCode/errMess pair,
 * which every load, write and delete reads or updates. Callers must check errCode after each call,
 * because some paths return normally with an error code set.
 */
public class DbAccessResultValue extends DbAccess {
  // properties of object
  private String value = "";
  /**
   * Snapshot of value as last read from the database; hasChanged compares it with value to decide
   * whether an UPDATE must include the column.
   */
  private String old_value = "";
  private long ruleno = 0L;
  /**
   * Snapshot of ruleno at load time, compared numerically by hasChanged.
   */
  private long old_ruleno = 0L;
  /**
   * Referenced ResultAtt row, written to the idresultatt column as its uniqueid; when null, the
   * column is written as null on update and left out on insert.
   */
  private DbAccessResultAtt myDbAccessResultAtt = null;
  /**
   * Object loaded together with the row; hasChanged compares by identity, so assigning a freshly
   * loaded object for the same ResultAtt row still counts as a change.
   */
  private DbAccessResultAtt old_myDbAccessResultAtt = null;

  // getter and setter for properties
  public void setValue(String input) {
    this.value = input;
  }

  public String getValue() {
    return this.value;
  }

  public void setRuleno(long input) {
    this.ruleno = input;
  }

  public long getRuleno() {
    return this.ruleno;
  }

  public void setMyDbAccessResultAtt(DbAccessResultAtt input) {
    this.myDbAccessResultAtt = input;
  }

  public DbAccessResultAtt getMyDbAccessResultAtt() {
    return this.myDbAccessResultAtt;
  }

  // generic constructors of this class
  public DbAccessResultValue() {
    // setWorkFields fills the table name and the delimited field and key lists; the database and
    // connection set are looked up there only when sysUser is already set.
    setWorkFields();
  }

  public DbAccessResultValue(List4SysUser sysUser) {
    setSystemUser(sysUser);
    // The user's language code picks the message catalogue held in t4m; codes other than de, en,
    // fr, es and gr fall back to English, and initiate repeats the same choice.
    if (sysUser.getUserLanguageCode().equals("de")) {
      t4m = new Tool4DbMessages_de(dbtablename);
    } else if (sysUser.getUserLanguageCode().equals("en")) {
      t4m = new Tool4DbMessages_en(dbtablename);
    } else if (sysUser.getUserLanguageCode().equals("fr")) {
      t4m = new Tool4DbMessages_fr(dbtablename);
    } else if (sysUser.getUserLanguageCode().equals("es")) {
      t4m = new Tool4DbMessages_es(dbtablename);
    } else if (sysUser.getUserLanguageCode().equals("gr")) {
      t4m = new Tool4DbMessages_gr(dbtablename);
    } else {
      t4m = new Tool4DbMessages_en(dbtablename);
    } // end if
  }

  public DbAccessResultValue(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey)
    throws Exception {
    // Loads the row with this uniqueid on a pooled connection, filtered by the current client
    // because read_with_client is true.
    this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
  }

  public DbAccessResultValue(DatabaseConnection conn, List4SysUser pUser, String uniqueid,
    String fieldlist, String privfkey,
    String publfkey) throws Exception {
    // A supplied connection is kept and myconn is cleared, so loadFromTable neither borrows a
    // connection from the set nor closes this one; the caller stays responsible for it. A null
    // conn leaves the default handling in place.
    if (conn != null) {
      this.conn = conn;
      myconn = false;
    }
    this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
  }

  public DbAccessResultValue(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey,
    String publfkey,
    String sqlAdd) throws Exception {
    // sqlAdd is an extra SQL condition ANDed into the WHERE clause; with uniqueid null, it alone
    // selects the row.
    this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
  }

  public DbAccessResultValue(DatabaseConnection conn, List4SysUser pUser, String uniqueid,
    String fieldlist, String privfkey,
    String publfkey, String sqlAdd) throws Exception {
    if (conn != null) {
      this.conn = conn;
      myconn = false;
    }
    this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
  }

  /**
   * Stores the load arguments in fields4load, privfkey4load, publfkey4load and sqlAdd so that
   * getDataSet and deleteInSink can reuse them, then runs loadFromTable and keeps its result in
   * success. With read_with_client false, the client condition is left out of the query.
   */
  public void initiate(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey,
    String publfkey,
    String sqlAdd, boolean read_with_client) throws Exception {
    this.read_with_client = read_with_client;
    setSystemUser(pUser);
    if (sysUser.getUserLanguageCode().equals("de")) {
      t4m = new Tool4DbMessages_de(dbtablename);
    } else if (sysUser.getUserLanguageCode().equals("en")) {
      t4m = new Tool4DbMessages_en(dbtablename);
    } else if (sysUser.getUserLanguageCode().equals("fr")) {
      t4m = new Tool4DbMessages_fr(dbtablename);
    } else if (sysUser.getUserLanguageCode().equals("es")) {
      t4m = new Tool4DbMessages_es(dbtablename);
    } else if (sysUser.getUserLanguageCode().equals("gr")) {
      t4m = new Tool4DbMessages_gr(dbtablename);
    } else {
      t4m = new Tool4DbMessages_en(dbtablename);
    } // end if
    this.fields4load = fieldlist;
    this.privfkey4load = privfkey;
    this.publfkey4load = publfkey;
    this.sqlAdd = sqlAdd;
    // Registers the idresultatt column against the ResultAtt table in the table|field form used by
    // the key tables.
    privateforeignkeytable.put("idresultatt", "ResultAtt|null");
    success = this.loadFromTable(uniqueid, fieldlist, privfkey, publfkey, sqlAdd);
  }

  // method definitions
  public void setWorkFields() {
    // Each list below starts and ends with its separator, so a whole name can be matched with
    // delimiters on both sides and substring(1) yields a plain list; for example, indivTableFields
    // becomes value,ruleno, after substring(1).
    dbtablename = "ResultValue";
    if (sysUser != null) {
      databasename = sysUser.getClientDbsystemforeclient();
      // The database name comes from the user's client, so the connection set is chosen per
      // client.
      myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
      this.setProtocol(dbtablename);
    } // end if
    tblnameofprivk = ",ResultAtt,";
    tblnameofpublvk = ",";
    keynameofpublvk = ",";
    tblnameofownerfield = ",";
    indivTableFields = ",value,ruleno,"; // individual fields, fields for the sink, without "uniqueid,version,created,creator,changed,changedfrom,inuse,client"
    privateforeignkey = ";idresultatt;"; // foreign keys to original table, separated by ";" if more than one, whose referenced data should also be transferred to the sink
    publicforeignkey = ";"; // foreign keys from by other table to this table, separated by ";", whose data referencing this table should also be transferred to the sink
  }

  /**
   * Returns true only when exactly one row matches; zero or several rows give -17, and a call with
   * neither uniqueid nor sqlAdd gives -19. An owned connection is released on every exit path, and
   * client is restored after a query made without the client filter.
   */
  public boolean loadFromTable(String uniqueid, String fieldlist, String privfkey, String publfkey,
    String sqlAdd)
    throws Exception {
    errCode = 0;
    errMess = "";

    // Kept so that getDataSet and deleteInSink work on the same field and key lists as this load.
    fields4load = fieldlist;
    privfkey4load = privfkey;
    publfkey4load = publfkey;
    this.sqlAdd = sqlAdd;
    // Cleared first so any early return leaves the object marked as holding no row, which makes a
    // later putToSink insert.
    hasdata = false;
    if (myconn) {
      conn = myDatabaseConnectionSet.conn();
    } // end if
    DatabaseSQLResultSet resSet = new DatabaseSQLResultSet(databasename, conn);
      // Saved because client may be nulled below to drop the client filter; every exit, including
      // the exception handler, restores it from here.
      String client_temp = client;
      try {
    //
    // SELECT fieldlist
    //
    // Arguments on fieldlist and privfkey
    //
    String sqlFieldlist = "";
    String sqlPrivfkey = "";
    // The word all selects every individual field: all becomes value,ruleno, and its trailing
    // comma is handled when the column list is assembled below.
    if (fieldlist != null && fieldlist.equals("all")) {
      sqlFieldlist = indivTableFields.substring(1);
    } else if (fieldlist != null) {
      sqlFieldlist = fieldlist;
    } else {
      sqlFieldlist = "";
    } // end if

    // Private keys arrive as a semicolon list whose entries may carry a field list in parentheses;
    // only the column names go into the SELECT.
    if (privfkey != null && privfkey.equals("all")) {
      sqlPrivfkey = t4st.replaceToken(privateforeignkey.substring(1), ";", ",");
    } else if (privfkey != null) {
      int pos = privfkey.indexOf("(");
      if (pos >= 0) {
        // Example: idresultatt(value,ruleno) is split on semicolons and cut at the parenthesis,
        // which appends ,idresultatt; substring(1) then removes the leading comma.
        StringTokenizer stok = new StringTokenizer(privfkey, ";");
        while (stok.hasMoreTokens()) {
          String xfield = stok.nextToken();
          pos = xfield.indexOf("(");
          if (pos >= 0) {
            sqlPrivfkey = sqlPrivfkey + "," + xfield.substring(0, pos);
          } else {
            sqlPrivfkey = sqlPrivfkey + "," + xfield;
          } // end if
        } // end while
        sqlPrivfkey = sqlPrivfkey.substring(1);
      } else {
        sqlPrivfkey = t4st.replaceToken(privfkey, ";", ",");
      } // end if
    } else {
      sqlPrivfkey = "";
    } // end if

    StringTokenizer stok = null;
    // The eight standard columns always come first, so their positions 1 to 8 are fixed. Trace
    // with fieldlist all and privfkey idresultatt: the string ends with a comma, so idresultatt
    // and a comma are appended, and stripping the outer commas leaves
    // uniqueid,...,client,value,ruleno,idresultatt.
    String workingSqlFieldlist =
      ",uniqueid,version,created,creator,changed,changedfrom,inuse,client," + sqlFieldlist;
    if (workingSqlFieldlist.endsWith(",")) {
      workingSqlFieldlist = workingSqlFieldlist + (sqlPrivfkey.length() > 0 ? sqlPrivfkey : "") +
        ",";
    } else { // if
      workingSqlFieldlist = workingSqlFieldlist +
        (sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey : "") + ",";
    } // end if
    int len = workingSqlFieldlist.length();
    workingSqlFieldlist = workingSqlFieldlist.substring(1, len - 1);
    // Needed when both lists are empty: the working string then ends in two commas, and after the
    // outer ones are stripped a single trailing comma is left, which this removes.
    if (workingSqlFieldlist.endsWith(",")) {
      len = workingSqlFieldlist.length();
      workingSqlFieldlist = workingSqlFieldlist.substring(0, len - 1);
    }
    // Clears all fields, including the old_ snapshots, before the query so that a failed load
    // leaves nothing from an earlier row behind; value becomes null rather than empty.
    resetFields();
    // Without uniqueid and sqlAdd the query would be narrowed by client alone, so it is refused
    // with -19 before any SQL runs.
    if (uniqueid == null && sqlAdd == null) {
      if (myconn) {
        myDatabaseConnectionSet.connClose(conn);
      } // end if
      errCode = -19;
      errMess = t4m.getMessage("msg0001", null);
      return false;
    } // end if
    //
    // READ WITH CLIENT CLAUSE
    //
    if (!read_with_client) {
      // Dropping client here removes the client condition from the WHERE clause; the saved value
      // is put back before returning.
      client = null;
    } // end if
    //
    // WHERE clause preparation
    //
    String where1 =
      (client != null && client.length() > 0 ? ("client='" + escapeQuotes(client) + "'") : "");
    String where2 =
      (uniqueid != null && uniqueid.length() > 0 ? ("uniqueid='" + escapeQuotes(uniqueid) + "'") : "");
    String where3 = (sqlAdd != null && sqlAdd.length() > 0 ? sqlAdd : "");
    String where = "";
    if ((where1.length() == 0) && (where2.length() == 0) && (where3.length() == 0)) {
      where = "";
    } else if ((where1.length() > 0) && (where2.length() == 0) && (where3.length() == 0)) {
      where = " WHERE (" + where1 + ")";
    } else if ((where1.length() == 0) && (where2.length() > 0) && (where3.length() == 0)) {
      where = " WHERE (" + where2 + ")";
    } else if ((where1.length() > 0) && (where2.length() > 0) && (where3.length() == 0)) {
      where = " WHERE (" + where1 + ") AND (" + where2 + ")";
    } else if ((where1.length() == 0) && (where2.length() == 0) && (where3.length() > 0)) {
      where = " WHERE (" + where3 + ")";
    } else if ((where1.length() > 0) && (where2.length() == 0) && (where3.length() > 0)) {
      where = " WHERE (" + where1 + ") AND (" + where3 + ")";
    } else if ((where1.length() == 0) && (where2.length() > 0) && (where3.length() > 0)) {
      where = " WHERE (" + where2 + ") AND (" + where3 + ")";
    } else if ((where1.length() > 0) && (where2.length() > 0) && (where3.length() > 0)) {
      where = " WHERE (" + where1 + ") AND (" + where2 + ") AND (" + where3 + ")";
    }

    String sqlStatement =
      "SELECT " + workingSqlFieldlist + " FROM ResultValue " + where;

    // Logged before execution so the exact statement appears in the connection log.
    conn.connectionlog("DbAccessResultValue", "sql statement", sqlStatement);
    ResultSet result = resSet.getResultSet(sqlStatement);
    //
    // load mechanism for data rows
    //
    if (result.next()) {
      // A row counts only when it is both first and last, meaning the query returned exactly one
      // row; a second match sends control to the -17 branch below.
      if (result.isFirst() && result.isLast()) {
        hasdata = true;
        setUniqueid(result.getString(1));
        // Creation and change times are stored as millisecond numbers and turned back into Date
        // objects; a SQL NULL reads as 0 through getLong and so becomes the epoch.
        setVersion(result.getLong(2));
        long temp_timestamp = result.getLong(3);
        Date temp_date = new Date();
        temp_date.setTime(temp_timestamp);
        setCreated(temp_date);
        setCreator(result.getString(4));
        temp_timestamp = result.getLong(5);
        temp_date = new Date();
        temp_date.setTime(temp_timestamp);
        setChanged(temp_date);
        setChangedfrom(result.getString(6));
        setInuse(result.getInt(7));
        setClient(result.getString(8));

        // read fields from ResultSet
        int i = 9; // shift because of the first part of the field list
        // The list is rebuilt without the standard columns so the running index i keeps matching
        // the SELECT order: value, ruleno and idresultatt sit at columns 9, 10 and 11.
        // StringTokenizer skips the empty token left by a trailing comma.
        workingSqlFieldlist = sqlFieldlist + (sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey : "");
        stok = new StringTokenizer(workingSqlFieldlist, ",");
        while (stok.hasMoreTokens()) {
          String xfield = stok.nextToken();
          if (xfield.equals("value")) {
            // A SQL NULL becomes an empty string, and stored text passes through
            // t4st.replaceSQLWithChars, whereas both write methods pass value through
            // replaceCharsWithSQL.
            String value = (result.getString(i) == null ? ""
                : t4st.replaceSQLWithChars(result.getString(i)));
            setValue(value);
            // Without this copy, old_value would stay null from resetFields, and an update would
            // always rewrite the column.
            old_value = value;
          } else if (xfield.equals("ruleno")) {
            long value = result.getLong(i);
            setRuleno(value);
            old_ruleno = value;
          } else if (xfield.equals("idresultatt")) {
            // idresultatt is loaded below from the private foreign keys
          }
          // Advanced for every token, including idresultatt, so later columns keep their positions
          // even though that column is read by name below.
          i++;
        } // end while

        // Each private key loads its referenced object. Entries are either a bare name, which
        // loads all fields of the referenced row, or name(fieldlist).
        if (privfkey != null && privfkey.length() > 0) {
          String pffieldlist = "";
          if (privfkey.equals("all")) {
            privfkey = privateforeignkey.substring(1); // because first position is an unused ";"
          } // end if
          stok = new StringTokenizer(privfkey, ";");
          while (stok.hasMoreTokens()) {
            String xfield = stok.nextToken();
            if (xfield == null || xfield.length() == 0) {
              continue;
            }
            // Example: idresultatt(value) splits on the parenthesis into idresultatt and value),
            // and the trailing parenthesis is cut, leaving value as the field list.
            if (xfield.indexOf("(") > -1) {
              StringTokenizer stfield = new StringTokenizer(xfield, "(");
              if (stfield.hasMoreTokens()) {
                xfield = stfield.nextToken(); // xfield is actual field name
              } // end if

              if (stfield.hasMoreTokens()) {
                pffieldlist = stfield.nextToken();
              } // end if

              if (pffieldlist.endsWith(")")) {
                pffieldlist = pffieldlist.substring(0, pffieldlist.length() - 1);
              } // end if

            } else {
              pffieldlist = "all";
            } // end if

            if (xfield.equals("idresultatt")) {
              // The referenced row is read over this object's connection, using the uniqueid found
              // in the idresultatt column and the field list parsed above.
              DbAccessResultAtt tempIdresultatt =
                new DbAccessResultAtt(conn, sysUser, result.getString("idresultatt"), pffieldlist,
                  null,
                  null);
              if (tempIdresultatt.errCode == -17) { // is according to rule -> lower level for
                // reading a field are undefinied.
                setMyDbAccessResultAtt(null);
                old_myDbAccessResultAtt = null;
              } else if (tempIdresultatt.errCode == 0) {
                // The current and the old reference point to the same object, so hasChanged sees
                // no change until a different object is set.
                setMyDbAccessResultAtt(tempIdresultatt);
                old_myDbAccessResultAtt = tempIdresultatt;
              } else if (tempIdresultatt.errCode == -19) { // empty uniqueid
              } else {
                // set errCode to higher level -> lower level for reading field is broken. Other
                // values can be
                // read, but the higher level has an error
                errCode = tempIdresultatt.errCode;
                // The load still returns true in this case, so the caller sees the failure only
                // through errCode and errMess.
                errMess = tempIdresultatt.errMess;
              } // end if

            } // end if

          } // end while - scan of foreign privat keys

        } // end if - foreignkeys

        // read dataset for keys
        if (publfkey != null && publfkey.length() > 0) {
          // Public keys name other tables that reference this row. The list for this table is a
          // lone separator, so all becomes an empty string and the loop reads nothing; an explicit
          // entry has the form name(fieldlist|orderby).
          String pffieldlist = "";
          if (publfkey.equals("all")) {
            publfkey = publicforeignkey.substring(1);
          } // end if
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
                xfield = stfield.nextToken(); // xfield is actual field name
              } // end  if
              if (stfield.hasMoreTokens()) {
                pffieldlist = stfield.nextToken();
              } // end  if
              if (pffieldlist.endsWith(")")) {
                pffieldlist = pffieldlist.substring(0, pffieldlist.length() - 1);
              } // end  if
            } else {
              pffieldlist = "all";
            } // end if
            String orderby = null;
            // Example: value,ruleno|created splits into the field list value,ruleno and the sort
            // clause created.
            if (pffieldlist.indexOf("|") > -1) {
              stfield = new StringTokenizer(pffieldlist, "|");
              if (stfield.hasMoreTokens()) {
                pffieldlist = stfield.nextToken();
              } // end  if
              if (stfield.hasMoreTokens()) {
                orderby = stfield.nextToken();
              } // end  if
            } // end  if

            // publicforeignkeytable maps the key name to table|keyfield; the dataset loader then
            // fetches rows of that table whose key field equals this row's uniqueid.
            String pfTableName = (String) publicforeignkeytable.get(xfield);
            String pfkeyfield = "";
            StringTokenizer staccess = new StringTokenizer(pfTableName, "|");
            if (staccess.hasMoreTokens()) {
              pfTableName = staccess.nextToken();
            } // end if
            if (staccess.hasMoreTokens()) {
              pfkeyfield = staccess.nextToken();
            } // end if

            String sql = pfkeyfield + " = '" + escapeQuotes(result.getString("uniqueid")) + "'";
            dsl.getDataSet(this.sysUser, pfTableName, pffieldlist, null, null,
              sql, orderby,
              "expertanddecision");
          } // end while - scan of foreign public keys
        } // end if - foreignkeys

      } else {
        // Reached when the query returned more than one row, which is treated like a missing row:
        // client is restored, the result set and an owned connection are released, and -17 is
        // reported.
        hasdata = false;
        errCode = -17;
        errMess = t4m.getMessage("msg0002", null);
        if (!read_with_client) {
          client = client_temp;
        } // end if
        resSet.closeResultSet();
        if (myconn) {
          myDatabaseConnectionSet.connClose(conn);
        } // end if
        return false;
      } // end if - if (result.isFirst()...)
    } else { // if(result.next)
      // No row matched the WHERE clause.
      hasdata = false;
      errCode = -17;
      errMess = t4m.getMessage("msg0002", null);
      if (!read_with_client) {
        client = client_temp;
      } // end if
      resSet.closeResultSet();
      if (myconn) {
        myDatabaseConnectionSet.connClose(conn);
      } // end if
      return false;
    } // end if

    if (!read_with_client) {
      client = client_temp;
    } // end if

    // The result set is closed here; a connection supplied by the caller stays open.
    resSet.closeResultSet();
    resSet = null;
    if (myconn) {
      myDatabaseConnectionSet.connClose(conn);
    } // end if

    return true;
      } catch (Exception ex) { if (!read_with_client) client = client_temp; resSet.closeResultSet(); if (myconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
  } // end of loadFromTable

  /**
   * Writes the object as an insert or an update and returns whether it succeeded. With a null
   * conn, it borrows a connection with autocommit off, commits on success or rolls back on a
   * refused write, and then closes it; with a supplied connection, committing is left to the
   * caller.
   */
  public boolean putToSink(DatabaseConnection conn) throws Exception {
    boolean ok = true;
    boolean ownconn = false;
    if (conn == null) {
      conn = myDatabaseConnectionSet.conn();
      conn.setAutoCommit(false);
      ownconn = true;
    } // end if
    //
    // All standard fields will be set
    //
    initializeStandardFields();

    //
    // Here the method for the distiction between insert and update is to be set
    //
    try {
      // hasdata, set by a successful load or insert, selects UPDATE; otherwise a new row is
      // inserted. initializeStandardFields has already raised the version or generated the key to
      // suit that choice.
      if (hasdata) {
        ok = putCurrentDataToSink(conn);
      } else {
        ok = putNewDataToSink(conn);
      } // end if
    } catch (Exception ex) {
      String message = ex.getMessage();
      // An exception without a message is logged with its call stack to the database system log,
      // the connection is rolled back whether or not it was supplied, and the exception is
      // rethrown wrapped.
      if (message == null) {
        // DUMP AN DIE DATABASE SYSTEM
        conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
        conn.getDatabaseSystem().flushLog();
        conn.rollback();
        System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " +
          conn.getDatabaseSystem().getSystemName()));
        if (ownconn) myDatabaseConnectionSet.connClose(conn);
        throw new Exception(ex);

      } else if (message.toLowerCase().indexOf("duplicate") >= 0 || message.toLowerCase().indexOf(
        "unique constraint or index violation") >= 0) {
        // A message containing duplicate or unique constraint or index violation, in any letter
        // case, means the key already exists. This is reported as -18 with ok false instead of
        // being thrown, so an owned connection is rolled back below.
        errCode = -18;
        errMess = t4m.getMessage("msg0104", null);
        ok = false;

      } else { // if for my particular error and for other errors on sql level

        // DUMP AN DIE DATABASE SYSTEM
        conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
        // Any other failure takes the same path as a missing message: log it, roll back, release
        // an owned connection and rethrow.
        conn.getDatabaseSystem().flushLog();
        conn.rollback();
        System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " +
          conn.getDatabaseSystem().getSystemName()));
        if (ownconn) myDatabaseConnectionSet.connClose(conn);
        throw new Exception(ex);

      } // end if
    } // end try ... catch

    if (ownconn) {
      if (ok) {
        conn.commit();
      } else {
        conn.rollback();
      } // end if
      myDatabaseConnectionSet.connClose(conn);
    } // end if
    return ok;
  }

  public boolean putNewDataToSink(DatabaseConnection conn) throws Exception {
    // Inserts with dotrigger set to true.
    return this.putNewDataToSink(conn, new Boolean(true));
  }

  /**
   * Builds the column list and the value list side by side, binding text as parameters in the
   * order it is added to insertParams. If DbAccessCheckResultValue rejects the data, returns false
   * with the checker's code before any SQL runs.
   */
  public boolean putNewDataToSink(DatabaseConnection conn, Boolean dotrigger) throws Exception {
    boolean ok = true;
    String insertFieldlist = "";
    String insertValuelist = "";
    ArrayList insertParams = new ArrayList();
    // work on data fields
    if (value != null && value.length() > 0) {
      insertFieldlist = insertFieldlist + "," + "value";
      insertValuelist = insertValuelist + "," + "?";
      insertParams.add(t4st.replaceCharsWithSQL(value));
    } // end if
    // ruleno is always written, as a number literal rather than a parameter, so insertFieldlist is
    // never empty below.
    insertFieldlist = insertFieldlist + "," + "ruleno";
    insertValuelist = insertValuelist + "," + Long.toString(ruleno);
    // work on foreign key fields
    if (myDbAccessResultAtt != null) {
      // The reference is stored as the referenced row's uniqueid; with no reference, the column is
      // left out.
      insertFieldlist = insertFieldlist + "," + "idresultatt";
      insertValuelist = insertValuelist + "," + "?";
      insertParams.add(myDbAccessResultAtt.getUniqueid());
    } // end if
    // check the field values
    DbAccessCheckResultValue test = new DbAccessCheckResultValue(t4m);
    // The checker receives the inserted column names wrapped in commas, for example ,value,ruleno,
    // and true marks a new record.
    if (!test.checkData(this, true, insertFieldlist + ",")) {
      errCode = test.errCode;
      errMess = test.errMess;
      return false;
    } // if

    // set the static values
    String temp_changed = "null";
    // A null changed time is written as the SQL word null; a non-null one is written as its
    // millisecond count.
    Date temp_changed_date = this.getChanged();
    if (temp_changed_date != null) {
      temp_changed = Long.toString(temp_changed_date.getTime());
    } // end if
    String temp_changedfrom = this.getChangedfrom();
    // changedfrom_param keeps the original value so the binding step knows whether a placeholder
    // was emitted; a null becomes a literal null with nothing bound.
    String changedfrom_param = temp_changedfrom;
    if (temp_changedfrom == null) {
      temp_changedfrom = "null";
    } else {
      temp_changedfrom = "?";
    } // end if

    if (insertFieldlist.length() > 0) {
      String insertFields =
        "uniqueid,version,created,creator,changed,changedfrom,inuse,client" +
        (insertFieldlist.length() > 0 ? insertFieldlist : "");
      // created must not be null here; initializeStandardFields sets it for new records.
      // Placeholders appear in the order uniqueid, creator, changedfrom when not null, client,
      // then the data parameters, and the binding below follows the same order.
      String valueFields = "?," +
        Long.toString(version) + "," +
        Long.toString(created.getTime()) + "," +
        "?," +
        temp_changed + "," +
        temp_changedfrom + "," +
        Integer.toString(inuse) + "," +
        "?" +
        (insertValuelist.length() > 0 ? insertValuelist : "");
      String sqlStatement = "INSERT INTO ResultValue (" + insertFields + ") VALUES (" + valueFields +
        ")";

      conn.connectionlog("DbAccessResultValue", "sql statement", sqlStatement);
      setKeyWordsAsUsed(conn);
      PreparedStatement ps = conn.prepareStatement(sqlStatement);
      int psndx = 0;
      ps.setString(++psndx, uniqueid);
      ps.setString(++psndx, creator);
      if (changedfrom_param != null) {
        ps.setString(++psndx, changedfrom_param);
      } // end if
      // client is bound after the optional changedfrom, matching its position in valueFields.
      ps.setString(++psndx, getClient());
      for (int ndx = 0; ndx < insertParams.size(); ndx++) {
        ps.setString(++psndx, (String) insertParams.get(ndx));
      } // end for

      // The statement is closed even when execution throws.
      try { ps.execute(); } finally { ps.close(); }
    } // end if
    if (ok) {
      // Marking the object as holding data makes the next putToSink an update; 100 signals a
      // successful insert.
      hasdata = true;
      errCode = 100;
      errMess = t4m.getMessage("msg0006", null);
    } // if
    return ok;
  } // end of putNewDataToSink

  /**
   * Always rewrites version, changed, changedfrom and inuse, then appends only the columns that
   * hasChanged reports. Example: with only ruleno changed to 5, the statement ends with ,ruleno=5
   * WHERE uniqueid=? and the parameters are changedfrom and uniqueid.
   */
  public boolean putCurrentDataToSink(DatabaseConnection conn) throws Exception {
    boolean ok = true;
    // changed must be set; initializeStandardFields assigns it when hasdata is true.
    String sqlStatement = "UPDATE ResultValue SET " +
      "version=" + Long.toString(version) +
      ",changed=" + Long.toString(changed.getTime()) +
      ",changedfrom=?" +
      ",inuse=" + Integer.toString(inuse);
    String updateFieldlist = "";
    ArrayList updateParams = new ArrayList();
    // changedfrom is always the first parameter because its placeholder is part of the fixed SET
    // prefix.
    updateParams.add(changedfrom);

    if (hasChanged("value")) {
      updateFieldlist = updateFieldlist + "," + "value";
      sqlStatement = sqlStatement +
        (value == null
        ? ",value=null"
        : ",value=?");
      // A null value is written as the SQL word null with no parameter, which keeps updateParams
      // aligned with the placeholders.
      if (value != null) {
        updateParams.add(t4st.replaceCharsWithSQL(value));
      } // end if
    } // end if
    if (hasChanged("ruleno")) {
      updateFieldlist = updateFieldlist + "," + "ruleno";
      sqlStatement = sqlStatement + ",ruleno=" +
        Long.toString(ruleno);
    } // end if
    // The reference is compared by identity, and its uniqueid is bound only when a reference is
    // present.
    if (hasChanged("idresultatt")) {
      updateFieldlist = updateFieldlist + "," + "idresultatt";
      sqlStatement = sqlStatement +
        ",idresultatt=" + (myDbAccessResultAtt == null
        ? "null"
        : "?");
      if (myDbAccessResultAtt != null) {
        updateParams.add(myDbAccessResultAtt.getUniqueid());
      } // end if
    } // end if

    // check the field values
    DbAccessCheckResultValue test = new DbAccessCheckResultValue(t4m);
    // false tells the checker this is an update; it receives only the changed column names, such
    // as ,ruleno, or a single comma when nothing changed.
    if (!test.checkData(this, false, updateFieldlist + ",")) {
      errCode = test.errCode;
      errMess = test.errMess;
      return false;
    } // end if

    // When no data column changed, no UPDATE runs at all, and the method still reports success
    // with 101.
    if (updateFieldlist.length() > 0) {
      sqlStatement = sqlStatement + " WHERE uniqueid=?";
      // uniqueid is added last to match the final placeholder in the WHERE clause.
      updateParams.add(uniqueid);

      conn.connectionlog("DbAccessResultValue", "sql statement", sqlStatement);
      setKeyWordsAsUsed(conn);
      PreparedStatement ps = conn.prepareStatement(sqlStatement);
      int psndx = 0;
      for (int ndx = 0; ndx < updateParams.size(); ndx++) {
        ps.setString(++psndx, (String) updateParams.get(ndx));
      } // end for
      int count = ps.executeUpdate();
      ps.close();
      // No row with this uniqueid was updated, which is reported as -12.
      if (count == 0) {
        ok = false;
        errCode = -12;
        errMess = t4m.getMessage("msg0003", null);
      } // end if
    } // end if

    if (ok) {
      errCode = 101;
      errMess = t4m.getMessage("msg0007", null);
    } // end if

    return ok;
  } // end of putCurrentDataToSink

  /**
   * Refuses with -15 when nothing was loaded and -16 when uniqueid is empty. With a null conn, it
   * borrows a connection with autocommit off, deletes, writes the protocol entry and commits; with
   * a supplied connection, neither the protocol entry nor the commit happens here.
   */
  public boolean deleteInSink(DatabaseConnection conn) throws Exception {
    boolean ok = true;
    if (!hasdata) {
      errCode = -15;
      errMess = t4m.getMessage("msg0004", null);
      return false;
    } // end if
    if (uniqueid == null || uniqueid.length() == 0) {
      errCode = -16;
      errMess = t4m.getMessage("msg0005", null);
      return false;
    } // end if
    boolean ownconn = false;
    if (conn == null) {
      conn = this.myDatabaseConnectionSet.conn();
      conn.setAutoCommit(false);
      ownconn = true;
    } // end if
    try {
    // delete of all containing links for historical purposes at protocol
    ArrayList report_delete = new ArrayList();
    // delete through public foreign keys
    if (publfkey4load != null && publfkey4load.length() > 1) {
      // Public keys come from the last load's publfkey4load, and the length check skips a lone
      // separator. Each entry is cut before its parenthesis and resolved through
      // publicforeignkeytable as table|keyfield.
      String pffieldlist = "";
      String publfkey = publfkey4load;
      if (publfkey.equals("all")) publfkey = publicforeignkey.substring(1);
      DatabaseDatasetLoader dsl = new DatabaseDatasetLoader();
      StringTokenizer stok = new StringTokenizer(publfkey, ";");
      while (stok.hasMoreTokens()) {
        String xfield = stok.nextToken();
        if (xfield.indexOf("(") > -1) xfield = xfield.substring(0, xfield.indexOf("("));
        String pfTableName = (String) publicforeignkeytable.get(xfield);
        String pfkeyfield = "";
        StringTokenizer staccess = new StringTokenizer(pfTableName, "|");
        if (staccess.hasMoreTokens()) {
          pfTableName = staccess.nextToken();
        } // end if
        if (staccess.hasMoreTokens()) {
          pfkeyfield = staccess.nextToken();
        } // end if
        String sql = pfkeyfield + " = '" + escapeQuotes(uniqueid) + "'";
        ArrayList keyList = dsl.getDataSet(this.sysUser, pfTableName, null, null, null,
          sql, null, "expertanddecision");
        int daclen = keyList.size();
        for (int dacndx = 0; dacndx < daclen; dacndx++) {
        } // end for

      } // end while - scan of foreign public keys
    } // end if - public foreignkeys
    //
    String sqlStatement = "DELETE FROM ResultValue WHERE uniqueid=?";
    conn.connectionlog("DbAccessResultValue", "sql statement", sqlStatement);
    PreparedStatement s = conn.prepareStatement(sqlStatement);
    s.setString(1, uniqueid);
    // The prepared statement binds uniqueid and is closed even when execution fails.
    try { s.execute(); } finally { s.close(); }
    if (ownconn) {
      if (ok) {
        // reportDelete runs before the commit and returns at once when protocol is off.
        reportDelete(report_delete);
        conn.commit();
      } else {
        conn.rollback();
      } // end if
      myDatabaseConnectionSet.connClose(conn);
    } // end if
    } catch (Exception ex) { if (ownconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
    // 102 is set only after a delete without an exception; an exception releases an owned
    // connection and is rethrown, leaving errCode as it was.
    errCode = 102;
    errMess = t4m.getMessage("msg0008", null);
    return ok;
  } // end of deleteInSink

  /**
   * Each entry has the form table|uid and yields one protocol record; when protocol is on, a
   * record for this row itself is always written last.
   */
  private void reportDelete(ArrayList report_delete) throws Exception {
    if (!protocol) {
      return;
    } // end if
    if (report_delete != null && report_delete.size() > 0) {
      int len = report_delete.size();
      for (int ndx = 0; ndx < len; ndx++) {
        String sentence = (String) report_delete.get(ndx);
        String tablename = "";
        String tableuid = "";
        StringTokenizer st = new StringTokenizer(sentence, "|");
        if (st.hasMoreTokens()) {
          tablename = st.nextToken();
        } // end if
        if (st.hasMoreTokens()) {
          tableuid = st.nextToken();
        } // end if
        putProtocolToSink(tablename, tableuid);
      } // end if
    } // end if
    putProtocolToSink(this.dbtablename, this.uniqueid);
  } // end of reportDelete

  /**
   * Builds a separate user context from the current user's ids, name, language and client, creates
   * a DbAccessProtocol with no uniqueid and the field list all, fills it, and passes null as the
   * connection to its putToSink.
   */
  private void putProtocolToSink(String tablename, String tableuid) throws Exception {
    DbAccessProtocol xprotocol =
      new DbAccessProtocol(new List4SysUser(null, this.sysUser.getUserUniqueid(),
        this.sysUser.getUserUserid(),
        this.sysUser.getUserName(), this.sysUser.getUserLanguageCode(), 1, null, null,
        null, this.sysUser.getClientUniqueid(), null, null, null,
        this.sysUser.getClientDbsystemforen4e(), null), null, "all", null,
        null);
    // The table name is cut to 30 characters and the user id to 35; for example, a 40-character
    // user id keeps its first 35 characters.
    if (tablename.length() > 30) {
      tablename = tablename.substring(0, 30);
    } // end if
    xprotocol.setName(tablename);
    xprotocol.setProtocoltype("dec20d6:1244d75eb11:-8000");
    xprotocol.setActiondate(new Date());
    xprotocol.setTableuid(tableuid);
    String the_user = this.sysUser.getUserUserid();
    if (the_user.length() > 35) {
      the_user = the_user.substring(0, 35);
    } // end if
    xprotocol.setShorttext(the_user);
    // create the sha fingerprint
    String pattern4fingerprint = xprotocol.getName() + xprotocol.getProtocoltype() +
      Long.toString(xprotocol.getActiondate().getTime()) + xprotocol.getShorttext() +
      xprotocol.getTableuid();
    // SHA selects SHA-1, whose 20 bytes are written in hex without zero padding, so a byte 0x0a
    // contributes a, and the key length varies.
    MessageDigest md = MessageDigest.getInstance("SHA");
    byte[] digest = md.digest(pattern4fingerprint.getBytes());
    String key = "";
    int len = digest.length;
    for (int i = 0; i < len; i++) {
      key = key + Integer.toHexString(digest[i] & 0xFF);
    } // end for
    xprotocol.setText(key);
    xprotocol.putToSink(null);
  } // end of putProtocolToSink

  /**
   * For an update, version goes up by one (4 becomes 5), and changed and changedfrom record the
   * current time and user. For an insert, a caller-chosen uniqueid is kept unless blank, otherwise
   * a java.rmi.server.UID string is used; version starts at 0 and the change fields are cleared.
   */
  private void initializeStandardFields() {
    if (hasdata) {
      version = version + 1;
      changed = new Date();
      changedfrom = sysUser.getUserUniqueid();
      inuse = 0;
    } else { // generate key for new record
      uniqueid = ((uniqueid == null || uniqueid.trim().length() == 0) ? new UID()
          .toString() : uniqueid);
      version = 0;
      created = new Date();
      creator = sysUser.getUserUniqueid();
      changed = null;
      changedfrom = null;
      inuse = 0;
    } // end if
  } // end of initializeStandardFields

  /**
   * Resets the standard fields and the data fields together with their old_ snapshots; client is
   * left alone, so the client filter still applies on the next load.
   */
  private void resetFields() throws Exception {
    uniqueid = null;
    version = 0;
    created = null;
    creator = null;
    changed = null;
    changedfrom = null;
    inuse = 0;
    // reset fields
    value = null;
    old_value = null;
    ruleno = 0;
    old_ruleno = 0;
    myDbAccessResultAtt = null;
    old_myDbAccessResultAtt = null;
  } // end of resetFields

  /**
   * Doubles each single quote, so O'Hara becomes O''Hara and the text stays inside a quoted SQL
   * literal; null stays null.
   */
  private static String escapeQuotes(String input) {
    return input == null ? null : input.replace("'", "''");
  } // end of escapeQuotes

  /**
   * Returns field metadata by kind: label, type, length or needed. Labels come from
   * getTranslationText; idresultatt has no label, and any unknown field or kind yields an empty
   * string.
   */
  public String getDefData(String fieldname, String datatype) throws Exception {
    if (datatype.equals("label")) {
      if (fieldname.equals("value")) {
        return this.getTranslationText(39);
      }
      else if (fieldname.equals("ruleno")) {
        return this.getTranslationText(40);
      }
    } else if (datatype.equals("type")) {
      if (fieldname.equals("value")) {
        return "char";
      }
      else if (fieldname.equals("ruleno")) {
        return "long";
      }
      else if (fieldname.equals("idresultatt")) {
        return "privateforeignkey";
      }
    } else if (datatype.equals("length")) {
      if (fieldname.equals("value")) {
        return "50";
      }
      else if (fieldname.equals("ruleno")) {
        return "20";
      }
      else if (fieldname.equals("idresultatt")) {
        return "35";
      }
    } else if (datatype.equals("needed")) {
      if (fieldname.equals("value")) {
        return "no";
      }
      else if (fieldname.equals("ruleno")) {
        return "no";
      }
      else if (fieldname.equals("idresultatt")) {
        return "no";
      }
    } // end if
    return "";
  } // end of getDefData

  /**
   * Blank input is treated as null after trimming, and numeric fields default to 0 for null.
   * created and ruleno are parsed with the locale from SystemService; changed and version are
   * parsed as plain long numbers.
   */
  public void setFieldAsString(String fieldname, String fieldvalue) throws Exception {
    if (fieldvalue != null) {
      fieldvalue = fieldvalue.trim();
      if (fieldvalue.length() == 0) {
        fieldvalue = null;
      } // end if
    }
    try {
      if (fieldname.equals("uniqueid")) {
        uniqueid = fieldvalue;
      }
      else if (fieldname.equals("version")) {
        // A malformed version raises NumberFormatException, which the generic handler below wraps
        // and rethrows rather than mapping it to -20.
        version = Long.parseLong(fieldvalue == null ? "0" : fieldvalue);
      }
      else if (fieldname.equals("created")) {
        created = new java.util.Date(t4n.getString2Long((fieldvalue == null ? "0" : fieldvalue),
          SystemService.getLocaleDef()));
      }
      else if (fieldname.equals("creator")) {
        creator = fieldvalue;
      }
      else if (fieldname.equals("changed")) {
        changed = new java.util.Date(Long.parseLong(fieldvalue == null ? "0" : fieldvalue));
      }
      else if (fieldname.equals("changedfrom")) {
        changedfrom = fieldvalue;
      }
      else if (fieldname.equals("inuse")) {
        inuse = (fieldvalue == null ? 0 : Integer.parseInt(fieldvalue));
      }
      else if (fieldname.equals("client")) {
        client = fieldvalue;
      }
      else if (fieldname.equals("value")) {
        value = fieldvalue;
      }
      else if (fieldname.equals("ruleno")) {
        ruleno = (fieldvalue == null ? 0 : t4n.getString2Long(fieldvalue,
          SystemService.getLocaleDef()));
      }
      else if (fieldname.equals("idresultatt")) {
        // Loads the referenced row with all fields without passing a connection. Code 0 sets the
        // reference and -19 clears it; any other code, such as -17 for a missing row, keeps the
        // previous reference and copies the code into this object.
        DbAccessResultAtt temp = new DbAccessResultAtt(this.sysUser, fieldvalue, "all",
          null, null);
        if (temp.errCode == 0) {
          setMyDbAccessResultAtt(temp);
        } else if (temp.errCode == -19) {
          setMyDbAccessResultAtt(null);
        } else { // buffer in case of error -> to throw
          errCode = temp.errCode;
          errMess = temp.errMess;
        } // end if

      } // end if

    } catch (ParseException ex) {
      // A ParseException is reported as -20 with the field's label from getDefData instead of
      // being thrown.
      errCode = -20;
      errMess = t4m.getMessage("msg0121", getDefData(fieldname, "label"));
    } catch (Exception ex) {
      throw new Exception(ex);
    }
  }

  public byte[] getBlobField(String fieldname) throws Exception {
    // No column of ResultValue is binary, so no byte array is ever returned.
    return null;
  } // end of getBlobField

  /**
   * Null text and dates come back as empty strings. Dates use Date.toString, not the millisecond
   * numbers that setFieldAsString reads for changed, and idresultatt returns the uniqueid of the
   * referenced row.
   */
  public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception {
    if (fieldname.equals("uniqueid")) {
      return (uniqueid == null ? "" : uniqueid);
    }
    else if (fieldname.equals("version")) {
      return Long.toString(version);
    }
    else if (fieldname.equals("created")) {
      return created == null ? "" : created.toString();
    }
    else if (fieldname.equals("creator")) {
      return creator == null ? "" : creator;
    }
    else if (fieldname.equals("changed")) {
      return changed == null ? "" : changed.toString();
    }
    else if (fieldname.equals("changedfrom")) {
      return changedfrom == null ? "" : changedfrom;
    }
    else if (fieldname.equals("inuse")) {
      return Integer.toString(inuse);
    }
    else if (fieldname.equals("client")) {
      return (client == null ? "" : client);
    }
    else if (fieldname.equals("value")) {
      return value == null ? "" : value;
    }
    else if (fieldname.equals("ruleno")) {
      return Long.toString(ruleno);
    }
    else if (fieldname.equals("idresultatt")) {
      return getMyDbAccessResultAtt() == null ? "" : getMyDbAccessResultAtt().getUniqueid();
    }
    return "";
  } // end of getFieldAsStringKey

  public boolean hasChanged(String fieldname) throws Exception {
    if (fieldname.equals("value")) {
      // Two nulls count as unchanged, one null counts as changed, and otherwise the strings are
      // compared with equals.
      if (value != null || old_value != null) {
        if ((value == null && old_value != null) || (value != null && old_value == null)) {
          return true;
        }
        else if (!value.equals(old_value)) {
          return true;
        }
      }
    }
    else if (fieldname.equals("ruleno")) {
      if (ruleno != old_ruleno) {
        return true;
      }
    }
    else if (fieldname.equals("idresultatt")) {
      // Compared by identity rather than equals, so a new object for the same ResultAtt row counts
      // as changed.
      if (myDbAccessResultAtt != old_myDbAccessResultAtt) {
        return true;
      }
    }
    return false;
  } // end of hasChanged

  /**
   * Reloads a list of rows with the field list, keys and sqlAdd stored by the last load;
   * addsqlorder is passed on as the sort clause.
   */
  public ArrayList getDataSet(String addsqlorder) throws Exception {
    DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
    return dbl.getDataSet(this.sysUser, this.dbtablename, this.fields4load,
      this.privfkey4load,
      this.publfkey4load, this.sqlAdd, addsqlorder, "expertanddecision");
  } // end of getDataSet

  /**
   * Only de and en have texts, for index 39 (the value label) and 40 (the ruleno label); any other
   * language or index gets no text available, so a French user sees that label even though the
   * messages are French.
   */
  public String getTranslationText(int ndx) throws Exception {
    if (this.sysUser.getUserLanguageCode().equals("de")) {
      if (ndx == 40) {
        return "Regelnummer";
      } // end if
      else if (ndx == 39) {
        return "Wert";
      } // end if
    } else if (this.sysUser.getUserLanguageCode().equals("en")) {
      if (ndx == 40) {
        return "Rule Number";
      } // end if
      else if (ndx == 39) {
        return "Value";
      } // end if
    } // end if
    return "no text available";
  } // end of getTranslationText

}
