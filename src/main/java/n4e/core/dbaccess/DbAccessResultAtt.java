/*
 * Loads, saves and deletes one row of the ResultAtt table, together with the ExpAttribute and
 * Project rows it references and the ResultValue rows that point back to it. A constructor or
 * initiate() picks the message language, registers the foreign-key maps and calls loadFromTable(),
 * which fills the standard columns, builds the referenced objects and lists the dependent rows.
 * Callers then edit through the setters or setFieldAsString() and call putToSink(), which inserts
 * a new row or updates the loaded one depending on hasdata. deleteInSink() first deletes the
 * dependent ResultValue rows, then this row, and can write protocol entries. A connection passed
 * in is shared with every nested load and save, and the caller owns its transaction.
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
 * Standard columns (uniqueid, version, created, creator, changed, changedfrom, inuse, client) and
 * state such as hasdata, conn, myconn, errCode and errMess are inherited from DbAccess; errCode
 * carries the outcome of each call, with 0 after a clean load and 100, 101 or 102 after a
 * successful insert, update or delete.
 */
public class DbAccessResultAtt extends DbAccess{

    /**
     * Dependent DbAccessResultValue objects whose idresultatt column holds this row's uniqueid;
     * after any load it is at least an empty list, never null.
     */
    private ArrayList myDbAccessResultValue = null;
	private ArrayList old_myDbAccessResultValue = null;
	private DbAccessExpAttribute myDbAccessExpAttribute = null;
	/**
	 * The old_ fields keep the objects exactly as loaded; hasChanged() compares them with the
	 * current ones by reference to decide which foreign-key columns an update writes.
	 */
	private DbAccessExpAttribute old_myDbAccessExpAttribute = null;
	private DbAccessProject myDbAccessProject = null;
	private DbAccessProject old_myDbAccessProject = null;

    public void setMyDbAccessResultValue(ArrayList input) {
        myDbAccessResultValue = input;
    }

    public ArrayList getMyDbAccessResultValue() {
        return myDbAccessResultValue;
    }

    /**
     * Passing a different object, even one for the same row, makes hasChanged("idexpattribute")
     * true, so the next update writes the column; passing null writes SQL null.
     */
    public void setMyDbAccessExpAttribute(DbAccessExpAttribute input) {
        myDbAccessExpAttribute = input;
    }

    public DbAccessExpAttribute getMyDbAccessExpAttribute() {
        return myDbAccessExpAttribute;
    }

    public void setMyDbAccessProject(DbAccessProject input) {
        myDbAccessProject = input;
    }

    public DbAccessProject getMyDbAccessProject() {
        return myDbAccessProject;
    }

    /**
     * Sets only the table layout strings; no row is loaded and the message tool is not chosen
     * here.
     */
    public DbAccessResultAtt() {
        setWorkFields();
    }

    /**
     * Chooses the message texts by the user's language code; any code other than de, en, fr, es or
     * gr falls back to English. No row is loaded.
     */
    public DbAccessResultAtt(List4SysUser sysUser) {
        setSystemUser(sysUser);
		if (sysUser.getUserLanguageCode().equals("de")) {
			this.t4m = new Tool4DbMessages_de(this.dbtablename);
		}
		else if (sysUser.getUserLanguageCode().equals("en")) {
			this.t4m = new Tool4DbMessages_en(this.dbtablename);
		}
		else if (sysUser.getUserLanguageCode().equals("fr")) {
			this.t4m = new Tool4DbMessages_fr(this.dbtablename);
		}
		else if (sysUser.getUserLanguageCode().equals("es")) {
			this.t4m = new Tool4DbMessages_es(this.dbtablename);
		}
		else if (sysUser.getUserLanguageCode().equals("gr")) {
			this.t4m = new Tool4DbMessages_gr(this.dbtablename);
		}
		else {
			this.t4m = new Tool4DbMessages_en(this.dbtablename);
		}
    }

    public DbAccessResultAtt(List4SysUser pUser, String uniqueid
        , String fieldlist, String privfkey, String publfkey) throws Exception {
        initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
    }

    /**
     * A non-null connection is used for this load and marked as not owned, so loadFromTable()
     * neither opens nor closes it; a null connection leaves the inherited connection settings in
     * place.
     */
    public DbAccessResultAtt(DatabaseConnection conn, List4SysUser pUser, String uniqueid
        , String fieldlist, String privfkey, String publfkey) throws Exception {
		if (conn != null) {
			this.conn = conn;
			this.myconn = false;
		}
        initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
    }

    /**
     * sqlAdd is an extra SQL condition ANDed into the WHERE clause; with a null uniqueid it alone
     * selects the row, which must then be unique.
     */
    public DbAccessResultAtt(List4SysUser pUser, String uniqueid, String fieldlist
        , String privfkey, String publfkey, String sqlAdd) throws Exception {
        initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
    }

    public DbAccessResultAtt(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist
        , String privfkey, String publfkey, String sqlAdd) throws Exception {
		if (conn != null) {
			this.conn = conn;
			this.myconn = false;
		}
        initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
    }

    public void initiate(List4SysUser pUser, String uniqueid, String fieldlist
            , String privfkey, String publfkey, String sqlAdd,
            boolean read_with_client) throws Exception {

        // read_with_client false makes loadFromTable() drop the client filter for the query only;
        // the client value is restored afterwards.
        this.read_with_client = read_with_client;
        setSystemUser(pUser);
		if (sysUser.getUserLanguageCode().equals("de")) {
			this.t4m = new Tool4DbMessages_de(this.dbtablename);
		}
		else if (sysUser.getUserLanguageCode().equals("en")) {
			this.t4m = new Tool4DbMessages_en(this.dbtablename);
		}
		else if (sysUser.getUserLanguageCode().equals("fr")) {
			this.t4m = new Tool4DbMessages_fr(this.dbtablename);
		}
		else if (sysUser.getUserLanguageCode().equals("es")) {
			this.t4m = new Tool4DbMessages_es(this.dbtablename);
		}
		else if (sysUser.getUserLanguageCode().equals("gr")) {
			this.t4m = new Tool4DbMessages_gr(this.dbtablename);
		}
		else {
			this.t4m = new Tool4DbMessages_en(this.dbtablename);
		}

        fields4load = fieldlist;
        privfkey4load = privfkey;
        publfkey4load = publfkey;
        this.sqlAdd = sqlAdd;
        // Entries have the form "Table|keycolumn". For the public key, loadFromTable() and
        // deleteInSink() split it to query ResultValue rows whose idresultatt equals this
        // uniqueid; the entries must be in place before the load below reads them.
        publicforeignkeytable.put("idresultvalue", "ResultValue|idresultatt");
        privateforeignkeytable.put("idexpattribute", "ExpAttribute|null");
		privateforeignkeytable.put("idproject", "Project|null");
        this.success = this.loadFromTable(uniqueid, fieldlist, privfkey, publfkey, sqlAdd);
    }

	/**
	 * The lists are wrapped in their delimiters, for example ";idexpattribute;idproject;", so
	 * substring(1) drops the leading delimiter before tokenizing. The database name and connection
	 * set are only resolved when a system user is already set.
	 */
	public void setWorkFields() {

        this.dbtablename = "ResultAtt";
        if (this.sysUser != null) {
            this.databasename = this.sysUser.getClientDbsystemforeclient();
            myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(this.databasename);
            setProtocol(dbtablename);
        }
        this.tblnameofprivk = ",ExpAttribute,Project,";
        this.tblnameofpublvk = ",ResultValue,";
        this.keynameofpublvk = ",idresultatt,";
        this.tblnameofownerfield = ",";
        this.indivTableFields = ",";
        this.privateforeignkey = ";idexpattribute;idproject;";
        this.publicforeignkey = ";idresultvalue;";

	}

    /**
     * Returns true only when exactly one row matches. With no uniqueid and no sqlAdd it fails with
     * -19; with no row or several rows it fails with -17. Exceptions are rethrown after the
     * statement is closed and the client is restored. The field and key selections are kept so
     * getDataSet() and deleteInSink() can reuse them.
     */
    public boolean loadFromTable(String uniqueid, String fieldlist
        , String privfkey, String publfkey, String sqlAdd) throws Exception {

		errCode = 0;
		errMess = "";
        fields4load = fieldlist;
        privfkey4load = privfkey;
        publfkey4load = publfkey;
        this.sqlAdd = sqlAdd;
		hasdata = false;
		// Only an owned connection is taken from the connection set here, and it is closed on
		// every exit path below.
		if (myconn) {
			conn = myDatabaseConnectionSet.conn();
		}
		// Kept so the client can be put back when read_with_client is false and the filter is
		// cleared for this query.
		String client_temp = client;
		PreparedStatement selectps = null;
		try {

		String sqlFieldlist = "";
		String sqlPrivfkey = "";

		// "all" takes the individual table fields; this table has none (",") so it yields an empty
		// list.
		if (fieldlist != null) {
			if (fieldlist.equals("all")) {
				sqlFieldlist = this.indivTableFields.substring(1);
			}
			else {
				sqlFieldlist = fieldlist;
			}
		}
		else {
			sqlFieldlist = "";
		}

		// A private-key spec lists columns separated by ";", each optionally followed by a field
		// list in parentheses for the referenced object. Only the column names go into the SELECT,
		// e.g. "idproject(name,code);idexpattribute" selects "idproject,idexpattribute".
		if (privfkey != null) {
			if (privfkey.equals("all")) {
				sqlPrivfkey = t4st.replaceToken(this.privateforeignkey.substring(1), ";", ",");
			}
            else {
                int pos = privfkey.indexOf("(");
                if (pos >= 0) {
                    StringTokenizer stok = new StringTokenizer(privfkey, ";");
                    while (stok.hasMoreTokens()) {
                        String xfield = stok.nextToken();
                        pos = xfield.indexOf("(");
                        if (pos >= 0) {
                            sqlPrivfkey = sqlPrivfkey + "," + xfield.substring(0, pos);
                        }
                        else {
                            sqlPrivfkey = sqlPrivfkey + "," + xfield;
                        }
                    }
                    sqlPrivfkey = sqlPrivfkey.substring(1);
                }
                else {
                    sqlPrivfkey = t4st.replaceToken(privfkey, ";", ",");
                }
            }
		}
		else {
			sqlPrivfkey = "";
		}

		StringTokenizer	stok = null;
        // The standard columns always come first in this fixed order, because the result is read
        // by position 1 to 8 below.
        String workingSqlFieldlist = ",uniqueid,version,created,creator,changed,changedfrom,inuse,client," + sqlFieldlist;
        if (workingSqlFieldlist.endsWith(",")) {
            workingSqlFieldlist = workingSqlFieldlist + (sqlPrivfkey.length() > 0 ? sqlPrivfkey : "") + ",";
        }
        else {
            workingSqlFieldlist = workingSqlFieldlist + (sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey : "") + ",";
        }

        // Strips the leading comma and one trailing comma, and then a second trailing comma if one
        // is left. For example, with fieldlist "all" and privfkey "all",
        // ",uniqueid,...,client,idexpattribute,idproject,," ends as
        // "uniqueid,...,client,idexpattribute,idproject".
        int len = workingSqlFieldlist.length();
        workingSqlFieldlist = workingSqlFieldlist.substring(1, len-1);

		if (workingSqlFieldlist.endsWith(",")) {
			len = workingSqlFieldlist.length();
			workingSqlFieldlist = workingSqlFieldlist.substring(0, len-1);
		}

		resetFields();

		// Refusing to run without any condition keeps a missing id from reading an arbitrary row;
		// the connection is closed before returning because the try block's catch does not run on
		// a normal return.
		if (uniqueid == null) {
			if (sqlAdd == null) {
				if (myconn) {
					myDatabaseConnectionSet.connClose(conn);
				}
				errCode = -19;
				errMess = t4m.getMessage("msg0001", null);
				return false;
			}
		}

		if (!read_with_client){
			client = null;
		}

		// Each part is used only when non-empty. The client and uniqueid are bound as parameters,
		// while sqlAdd is pasted into the SQL as given.
		String where1 = client != null && client.length() > 0 ? "client=?" : "";
        String where2 = uniqueid != null && uniqueid.length() > 0 ? "uniqueid=?" : "";
        String where3 = sqlAdd != null && sqlAdd.length() > 0 ? sqlAdd : "";

        String where = "";
        // Builds one of eight shapes from the non-empty parts, each wrapped in parentheses and
        // joined by AND. For example, client set, no uniqueid and sqlAdd "inuse=0" gives " WHERE
        // (client=?) AND (inuse=0)".
        if (where1.length() == 0 && where2.length() == 0 && where3.length() == 0) {
            where = "";
        }
        else if (where1.length() > 0 && where2.length() == 0 && where3.length() == 0) {
            where = " WHERE ("+where1+")";
        }
        else if (where1.length() == 0 && where2.length() > 0 && where3.length() == 0) {
            where = " WHERE ("+where2+")";
        }
        else if (where1.length() > 0 && where2.length() > 0 && where3.length() == 0) {
            where = " WHERE ("+where1+") AND ("+where2+")";
        }
        else if (where1.length() == 0 && where2.length() == 0 && where3.length() > 0) {
            where = " WHERE ("+where3+")";
        }
        else if (where1.length() > 0 && where2.length() == 0 && where3.length() > 0) {
            where = " WHERE ("+where1+") AND ("+where3+")";
        }
        else if (where1.length() == 0 && where2.length() > 0 && where3.length() > 0) {
            where = " WHERE ("+where2+") AND ("+where3+")";
        }
        else if (where1.length() > 0 && where2.length() > 0 && where3.length() > 0) {
            where = " WHERE ("+where1+") AND ("+where2+") AND ("+where3+")";
        }

        String sqlStatement = "SELECT " + workingSqlFieldlist + " FROM ResultAtt "+where;
		conn.connectionlog("DbAccessResultAtt", "sql statement", sqlStatement);
        selectps = conn.prepareStatement(sqlStatement);
        // Binding order must match the WHERE order: client first, then uniqueid.
        int selectndx = 0;
        if (where1.length() > 0) {
            selectps.setString(++selectndx, client);
        }
        if (where2.length() > 0) {
            selectps.setString(++selectndx, uniqueid);
        }
        ResultSet result = selectps.executeQuery();

		// Accepting only a cursor that is both first and last rejects a query that matched several
		// rows; that case falls through to the -17 result.
		if (result.next()) {
			if (result.isFirst() && result.isLast()) {
				hasdata = true;
				setUniqueid(result.getString(1));
				setVersion(result.getLong(2));
				// Timestamps are stored as epoch milliseconds in numeric columns and turned back
				// into Date objects.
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

				int i = 9;
                workingSqlFieldlist = sqlFieldlist + (sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey : "");
                stok = new StringTokenizer(workingSqlFieldlist, ",");

				while (stok.hasMoreTokens()) {
					String xfield = stok.nextToken();
					if (xfield.equals("idexpattribute")) {
						;
					}
					else if (xfield.equals("idproject")) {
						;
					}
                    i++;
				}

                // For each requested private key, loads the referenced row on the same connection,
                // using the column value from this row and the field list from the parentheses, or
                // "all" when none is given.
                if (privfkey != null && privfkey.length() > 0) {

                    String pffieldlist = "";

                    if (privfkey.equals("all")) {
                        privfkey = this.privateforeignkey.substring(1);
                    }

                    stok = new StringTokenizer(privfkey, ";");

                    while (stok.hasMoreTokens()) {

                        String xfield = stok.nextToken();

                        if (xfield == null) {
                            ;
                        }
                        else if (xfield.length()== 0) {
                             ;
                        }
                        else {
                            // "idproject(name,code)" splits into "idproject" and "name,code)", and
                            // the trailing ")" is removed.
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
                            if (xfield.equals("idexpattribute")) {
                                DbAccessExpAttribute tempIdexpattribute = new DbAccessExpAttribute(conn, sysUser, result.getString("idexpattribute"), pffieldlist, null, null);
                                // -17 (referenced row not found) clears the reference, and 0
                                // stores it as both current and old so it does not count as
                                // changed. -19 (a null key column) leaves the null set by
                                // resetFields(). Any other code is copied into this object, while
                                // the load still returns true.
                                if (tempIdexpattribute.errCode == -17) {
                                    this.setMyDbAccessExpAttribute(null);
                                    this.old_myDbAccessExpAttribute = null;
                                }
                                else if (tempIdexpattribute.errCode == 0) {
                                    this.setMyDbAccessExpAttribute(tempIdexpattribute);
                                    this.old_myDbAccessExpAttribute = tempIdexpattribute;
                                }
                                else if (tempIdexpattribute.errCode != -19) {
                                    errCode = tempIdexpattribute.errCode;
                                    errMess = tempIdexpattribute.errMess;
                                }
                            }
                            else if (xfield.equals("idproject")) {
                                DbAccessProject tempIdproject = new DbAccessProject(conn, sysUser, result.getString("idproject"), pffieldlist, null, null);
                                if (tempIdproject.errCode == -17) {
                                    this.setMyDbAccessProject(null);
                                    this.old_myDbAccessProject = null;
                                }
                                else if (tempIdproject.errCode == 0) {
                                    this.setMyDbAccessProject(tempIdproject);
                                    this.old_myDbAccessProject = tempIdproject;
                                }
                                else if (tempIdproject.errCode != -19) {
                                    errCode = tempIdproject.errCode;
                                    errMess = tempIdproject.errMess;
                                }
                            }
                        }
                    }
                }

                // Public keys pull in the dependent rows. A spec such as
                // "idresultvalue(name|sortcol)" loads fields "name" ordered by "sortcol".
                if (publfkey != null && publfkey.length() > 0) {

                    String pffieldlist = "";

                    if (publfkey.equals("all")) {
                        publfkey = this.publicforeignkey.substring(1);
                    }

                    DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(conn);

                    stok = new StringTokenizer(publfkey, ";");
                    StringTokenizer	staccess = null;

                    while (stok.hasMoreTokens()) {

                        String xfield = stok.nextToken();

                        if (xfield == null) {
                            ;
                        }
                        else if (xfield.length() == 0) {
                            ;
                        }
                        else {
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

                            String orderby = null;
                            if (pffieldlist.indexOf("|") > -1) {
                                staccess = new StringTokenizer(pffieldlist, "|");
                                if (staccess.hasMoreTokens()) {
                                    pffieldlist = staccess.nextToken();
                                }
                                if (staccess.hasMoreTokens()) {
                                    orderby = staccess.nextToken();
                                }
                            }

                            // The map entry "ResultValue|idresultatt" gives the dependent table
                            // and the column that holds this row's uniqueid.
                            String pfTableName = (String)publicforeignkeytable.get(xfield);
                            String pfkeyfield = "";

                            staccess = new StringTokenizer(pfTableName, "|");
                            if (staccess.hasMoreTokens()) {
                                pfTableName = staccess.nextToken();
                            }
                            if (staccess.hasMoreTokens()) {
                                pfkeyfield = staccess.nextToken();
                            }

                            // The uniqueid is inlined through quoteLiteral(); for uniqueid abc the
                            // condition reads idresultatt = 'abc'.
                            String sql = pfkeyfield + " = " + quoteLiteral(result.getString("uniqueid"));

                            ArrayList keyList = dsl.getDataSet(sysUser, pfTableName, pffieldlist, null, null, sql, orderby, "expertanddecision");

                            // Only idresultvalue is mapped to a field, so the loaded list replaces
                            // the empty list from resetFields().
                            if (xfield.equals("idresultvalue")) {
                                setMyDbAccessResultValue(keyList);
                            }
                        }
                    }
                }

				if (!read_with_client){
					client = client_temp;
				}
                result.close();
                selectps.close();
				if (myconn) {
					myDatabaseConnectionSet.connClose(conn);
				}
				return true;
			}
		}

		// Reached when no row, or more than one row, matched.
		if (!read_with_client){
			client = client_temp;
		}
		result.close();
		selectps.close();
		if (myconn) {
			myDatabaseConnectionSet.connClose(conn);
		}
		errCode = -17;
        errMess = t4m.getMessage("msg0002", null);
		// Restores the client, closes the statement and an owned connection, then rethrows the
		// exception unchanged.
		return false;
		} catch (Exception ex) { if (!read_with_client) client = client_temp; if (selectps != null) selectps.close(); if (myconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
	}

	/**
	 * Saves this object, inserting it when no row has been loaded or inserted yet (hasdata false)
	 * and updating it otherwise. With a null connection it opens its own connection without
	 * auto-commit, then commits when the save returns true, rolls back otherwise and closes it.
	 */
	public boolean putToSink(DatabaseConnection conn) throws Exception {

		boolean ok = true;
		boolean ownconn = false;

		if (conn == null) {
			conn = myDatabaseConnectionSet.conn();
			conn.setAutoCommit(false);
			ownconn = true;
		}

		// Must run before the insert or update because both build their SQL from the version,
		// created and changed values it sets.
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

			// An exception without a message is logged with its call stack, rolled back and
			// rethrown wrapped; the rollback runs on the connection even when the caller supplied
			// it.
			String message = ex.getMessage();
			if (message == null) {

				conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
				conn.getDatabaseSystem().flushLog();
				conn.rollback();

				System.out.println(Tool4Throwable.getMessage4Log(
					"see log of database system: " + conn.getDatabaseSystem().getSystemName()
				));

				if (ownconn) myDatabaseConnectionSet.connClose(conn);
				throw new Exception(ex);
			}

			// duplicate keys are reported as an error code, everything else is rethrown
			if (	message.toLowerCase().indexOf("duplicate") >= 0
				||	message.toLowerCase().indexOf("unique constraint or index violation") >= 0) {

				// A duplicate key is not rethrown: the call returns false with -18, and an owned
				// connection is rolled back below.
				errCode = -18;
				errMess = t4m.getMessage("msg0104", null);
				ok = false;
			}
			else {

				conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
				conn.getDatabaseSystem().flushLog();
				conn.rollback();

				System.out.println(Tool4Throwable.getMessage4Log(
					"see log of database system: " + conn.getDatabaseSystem().getSystemName()
				));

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
	 * Delegates with the trigger flag set to true.
	 */
	public boolean putNewDataToSink(DatabaseConnection conn) throws Exception {
        return putNewDataToSink(conn, new Boolean(true));
    }

	/**
	 * Saves the dependent ResultValue objects first, each pointed back at this object and written
	 * on the same connection, then inserts this row. Returns false with the checker's error when
	 * validation fails; SQL errors are thrown to putToSink().
	 */
	public boolean putNewDataToSink(DatabaseConnection conn, Boolean dotrigger) throws Exception {

		boolean ok = true;
        int len;
        int i;
        DbAccessResultValue updateClass;
        String insertFields;
        String valueFields;

        String insertFieldlist = "";
        String insertValuelist = "";

        if (this.myDbAccessResultValue != null) {
            len = myDbAccessResultValue.size();
            for (i=0; i<len; i++) {
                updateClass = (DbAccessResultValue)myDbAccessResultValue.get(i);
                updateClass.setMyDbAccessResultAtt(this);
                updateClass.putToSink(conn);
            }
        }

        // A foreign-key column is added only when its referenced object is set, so an unset
        // reference leaves the column to the table default.
        if (this.myDbAccessExpAttribute != null) {
            insertFieldlist = insertFieldlist + ",idexpattribute";
            insertValuelist = insertValuelist + ",?";
        }

		if (this.myDbAccessProject != null) {
            insertFieldlist = insertFieldlist + ",idproject";
            insertValuelist = insertValuelist + ",?";
        }

		// The checker receives the added foreign-key columns with a trailing comma, for example
		// ",idexpattribute,idproject,", and true for a new row.
		DbAccessCheckResultAtt test = new DbAccessCheckResultAtt(t4m);
		if (!test.checkData(this, true, insertFieldlist + ",")) {
			errCode = test.errCode;
			errMess = test.errMess;
			return false;
		}

        String insertBasefieldlist = new String(insertFieldlist);
        insertBasefieldlist = insertBasefieldlist + ",";
        // Null changed and changedfrom values are written as the SQL literal null; a non-null
        // changedfrom gets a placeholder instead.
        String temp_changed = "null";

        Date temp_changed_date = getChanged();
        if (temp_changed_date != null) {
            temp_changed = Long.toString(temp_changed_date.getTime());
        }
		String temp_changedfrom = getChangedfrom();
		if (temp_changedfrom == null) {
			temp_changedfrom = "null";
		}
		else {
			temp_changedfrom = "?";
		}
		{ // a new row is inserted also with its standard fields alone

			insertFields = "uniqueid,version,created,creator,changed,changedfrom,inuse,client"
				+ (insertFieldlist.length() > 0 ? insertFieldlist : "");
			// version, created, changed and inuse are inlined as numbers, and only the string
			// columns use placeholders. After initializeStandardFields() for a new row, changed
			// and changedfrom are both "null".
			valueFields = "?"
				+ "," + Long.toString(version)
				+ "," + Long.toString(created.getTime())
				+ ",?"
				+ "," + temp_changed
				+ "," + temp_changedfrom
				+ "," + Integer.toString(inuse)
				+ ",?"
				+ (insertValuelist.length() > 0 ? insertValuelist : "");

			String sqlStatement = "INSERT INTO ResultAtt (" + insertFields + ") VALUES (" + valueFields + ")";
			conn.connectionlog("DbAccessResultAtt", "sql statement", sqlStatement);
			setKeyWordsAsUsed(conn);
			PreparedStatement ps = conn.prepareStatement(sqlStatement);
            // Binds in the order of the placeholders: uniqueid, creator, changedfrom if non-null,
            // client, then the foreign keys that were added. With only a project set and no
            // changedfrom, the project uniqueid goes to index 4.
            int psndx = 0;
			ps.setString(++psndx, uniqueid);
			ps.setString(++psndx, creator);
			if (getChangedfrom() != null) {
				ps.setString(++psndx, getChangedfrom());
			}
			ps.setString(++psndx, getClient());
			if (this.myDbAccessExpAttribute != null) {
				ps.setString(++psndx, myDbAccessExpAttribute.getUniqueid());
			}
			if (this.myDbAccessProject != null) {
				ps.setString(++psndx, myDbAccessProject.getUniqueid());
			}

			try { ps.execute(); } finally { ps.close(); }

		}

		// Setting hasdata makes the next putToSink() on this object run an update instead of a
		// second insert.
		if (ok) {
			hasdata = true;
			errCode = 100;
			errMess = t4m.getMessage("msg0006", null);
		}

		return ok;
	}

	/**
	 * Saves each dependent ResultValue on the same connection, then writes this row's standard
	 * fields plus any foreign keys whose referenced object differs from the one loaded. Returns
	 * false with -12 when no row matched the uniqueid, or with the checker's error when validation
	 * fails.
	 */
	public boolean putCurrentDataToSink(DatabaseConnection conn) throws Exception {

		boolean ok = true;
        int len;
        int i;
        DbAccessResultValue updateClass;

		// version, changed and inuse are inlined, and changed must be non-null, which
		// initializeStandardFields() ensures for a loaded row.
		String sqlStatement = "UPDATE ResultAtt SET version="
			+ Long.toString(version) 
			+ ",changed=" + Long.toString(changed.getTime())
			+ ",changedfrom=?"
			+ ",inuse=" + Integer.toString(inuse);

        String updateFieldlist = "";
        if (this.myDbAccessResultValue != null) {
            len = myDbAccessResultValue.size();
            for (i=0; i<len; i++) {
                updateClass = (DbAccessResultValue)myDbAccessResultValue.get(i);

                updateClass.putToSink(conn);

            }
        }

        // A changed reference set to null is written as the literal null and gets no placeholder.
        if (hasChanged("idexpattribute")) {
            updateFieldlist = updateFieldlist + ",idexpattribute";
            sqlStatement = sqlStatement + ",idexpattribute="
                + (myDbAccessExpAttribute == null ? "null" : "?");
        }
		if (hasChanged("idproject")) {
            updateFieldlist = updateFieldlist + ",idproject";
            sqlStatement = sqlStatement + ",idproject="
                + (myDbAccessProject == null ? "null" : "?");
        }

		DbAccessCheckResultAtt test = new DbAccessCheckResultAtt(t4m);
		if (!test.checkData(this, false, updateFieldlist + ",")) {
			errCode = test.errCode;
			errMess = test.errMess;
			return false;
		}
		// The UPDATE runs only when at least one foreign key changed; otherwise the standard
		// fields are not written and the call still reports success.
		if (updateFieldlist.length() > 0) {

			sqlStatement = sqlStatement + " WHERE uniqueid=?";
			conn.connectionlog("DbAccessResultAtt", "sql statement", sqlStatement);
			setKeyWordsAsUsed(conn);
			PreparedStatement ps = null;
			int count = 0;
			ps = conn.prepareStatement(sqlStatement);
            int psndx = 0;
			// Binding order follows the SET clause, with the key last. For example, if
			// idexpattribute changed to X and idproject changed to null, index 1 is changedfrom, 2
			// is X's uniqueid and 3 is this uniqueid.
			ps.setString(++psndx, changedfrom);
			if (hasChanged("idexpattribute") && myDbAccessExpAttribute != null) {
				ps.setString(++psndx, myDbAccessExpAttribute.getUniqueid());
			}
			if (hasChanged("idproject") && myDbAccessProject != null) {
				ps.setString(++psndx, myDbAccessProject.getUniqueid());
			}
			ps.setString(++psndx, uniqueid);

			count = ps.executeUpdate();

			ps.close();

			// Zero affected rows means no row with this uniqueid exists any more.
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
	 * Deletes the loaded row after its dependent ResultValue rows. It requires a loaded row (-15)
	 * and a non-empty uniqueid (-16). Dependents are found through the public keys given at the
	 * last load, so a load without public keys deletes only this row. With a null connection it
	 * commits on its own connection and writes protocol entries first.
	 */
	public boolean deleteInSink(DatabaseConnection conn) throws Exception {

		boolean ok = true;

		if (hasdata) {
			;
		}
		else {
			errCode = -15;
			errMess = t4m.getMessage("msg0004", null);
			return false;
		}

		if (uniqueid == null || uniqueid.length() == 0) {
			errCode = -16;
			errMess = t4m.getMessage("msg0005", null);
			return false;
		}

		boolean ownconn = false;
		if (conn == null) {
			conn = myDatabaseConnectionSet.conn();
			conn.setAutoCommit(false);
			ownconn = true;
		}
		try {

		ArrayList report_delete = new ArrayList();

    	// "all" expands to every public key, and a parenthesised field list is dropped because the
    	// dependents are loaded in full before each one deletes itself.
    	if (publfkey4load != null) {
			if ( publfkey4load.length() > 1) {

				String pffieldlist = "";
				String publfkey = publfkey4load;
				if (publfkey.equals("all")) publfkey = publicforeignkey.substring(1);
				DatabaseDatasetLoader dsl = new DatabaseDatasetLoader();

				StringTokenizer	stok = new StringTokenizer(publfkey, ";");
				StringTokenizer	staccess = null;

				while (stok.hasMoreTokens()) {
					String xfield = stok.nextToken();
					if (xfield.indexOf("(") > -1) xfield = xfield.substring(0, xfield.indexOf("("));

					String pfTableName = (String)publicforeignkeytable.get(xfield);
					String pfkeyfield = "";

					staccess = new StringTokenizer(pfTableName, "|");
					if (staccess.hasMoreTokens()) {
						pfTableName = staccess.nextToken();
					}
					if (staccess.hasMoreTokens()) {
						pfkeyfield = staccess.nextToken();
					}

					// Each dependent is deleted through its own deleteInSink() on the same
					// connection, so its own dependents go too, and it is recorded as
					// "ResultValue|uid" for the protocol.
					String sql = pfkeyfield + " = " + quoteLiteral(uniqueid);
					ArrayList keyList = dsl.getDataSet(sysUser, pfTableName, null, null, null, sql, null, "expertanddecision");
					DbAccessResultValue pfDbAccessResultValue;

					int daclen = keyList.size();
					for (int dacndx = 0; dacndx < daclen; dacndx++) {
						if (xfield.equals("idresultvalue")) {
							pfDbAccessResultValue = (DbAccessResultValue)keyList.get(dacndx);
							report_delete.add("ResultValue|"+pfDbAccessResultValue.getUniqueid());
							pfDbAccessResultValue.deleteInSink(conn);
						}
					}
				}
			}
		}

		String sqlStatement = "DELETE FROM ResultAtt WHERE uniqueid=?";
		conn.connectionlog("DbAccessResultAtt", "sql statement", sqlStatement);
		PreparedStatement s = conn.prepareStatement(sqlStatement);
		s.setString(1, uniqueid);
		try { s.execute(); } finally { s.close(); }

		// Protocol entries are written before the commit, and only when this method owns the
		// connection.
		if (ownconn) {
			if (ok) {
				reportDelete(report_delete);
				conn.commit();
			}
			else {
				conn.rollback();
			}
			myDatabaseConnectionSet.connClose(conn);
		}
		} catch (Exception ex) { if (ownconn) myDatabaseConnectionSet.connClose(conn); throw ex; }

		// Set even when the caller owns the connection and the delete is not yet committed.
		errCode = 102;
		errMess = t4m.getMessage("msg0008", null);
		return ok;
	}

	/**
	 * Wraps the value in single quotes and doubles embedded quotes, so O'Neil becomes 'O''Neil';
	 * null becomes the bare word null.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? "null" : "'" + value.replace("'", "''") + "'";
	}

	/**
	 * Does nothing unless protocol logging is on for this table. Writes one entry per dependent,
	 * split from "Table|uid", then one for this row.
	 */
	private void reportDelete(ArrayList report_delete) throws Exception {

		if (!protocol) {
			return;
		}

        if (report_delete != null) {
            if (report_delete.size() > 0) {
                String sentence;
                String tablename;
                String tableuid;
                int len = report_delete.size();
                StringTokenizer st;
                for (int ndx = 0; ndx < len; ndx++) {
                    sentence = (String)report_delete.get(ndx);
                    tablename = "";
                    tableuid = "";
                    st = new StringTokenizer(sentence, "|");
                    if (st.hasMoreTokens()) {
                        tablename = st.nextToken();
                    }
                    if (st.hasMoreTokens()) {
                        tableuid = st.nextToken();
                    }
                    this.putProtocolToSink(tablename, tableuid);
                }
            }
        }

        this.putProtocolToSink(this.dbtablename, uniqueid);
    }

    /**
     * Builds a protocol record under a user list assembled from the current user's id, name,
     * language and client. It is constructed with no uniqueid and saved with a null connection.
     */
    private void putProtocolToSink(String tablename, String tableuid) throws Exception {

        DbAccessProtocol xprotocol = new DbAccessProtocol(
            new List4SysUser(null, this.sysUser.getUserUniqueid(), this.sysUser.getUserUserid(), this.sysUser.getUserName(),
                this.sysUser.getUserLanguageCode(),  1, null, null, null,
                this.sysUser.getClientUniqueid(), null, null, null, this.sysUser.getClientDbsystemforen4e(), null)
            , null, "all"
            , null, null
        );

        // Name and user id are cut to 30 and 35 characters before they are stored.
        if (tablename.length() > 30) {
            tablename = tablename.substring(0, 30);
        }
        xprotocol.setName(tablename);
        xprotocol.setProtocoltype("dec20d6:1244d75eb11:-8000");
        xprotocol.setActiondate(new Date());
        xprotocol.setTableuid(tableuid);

        String the_user = this.sysUser.getUserUserid();
        if (the_user.length() > 35) {
            the_user = the_user.substring(0, 35);
        }
        xprotocol.setShorttext(the_user);
        // The fingerprint text is an SHA digest of name, type, action time in milliseconds, short
        // text and table uid, concatenated in that order.
        String pattern4fingerprint = xprotocol.getName() + xprotocol.getProtocoltype() + Long.toString(xprotocol.getActiondate().getTime()) + xprotocol.getShorttext() + xprotocol.getTableuid();
        MessageDigest md = MessageDigest.getInstance("SHA");
        byte[] digest = md.digest(pattern4fingerprint.getBytes());
        String key = "";
        int len = digest.length;
        // Each byte is masked to 0 to 255 and appended as unpadded hex, so byte 0x0A adds "a" and
        // 0xFF adds "ff".
        for (int i=0; i<len; i++) {
            key = key + Integer.toHexString(digest[i] & 0xff);
        }
        xprotocol.setText(key);
        xprotocol.putToSink(null);
    }

	/**
	 * For a loaded row it increments the version (3 becomes 4), stamps changed and changedfrom
	 * with the current time and user, and resets inuse. For a new row it starts at version 0 with
	 * creation data and clears the change fields.
	 */
	private void initializeStandardFields() {

		if (hasdata) {
			version = version + 1;
			changed = new Date();
			changedfrom = sysUser.getUserUniqueid();
			inuse = 0;
		}
		else {
			// A caller-supplied non-blank uniqueid is kept; otherwise a java.rmi.server.UID string
			// becomes the key.
			uniqueid = (uniqueid == null || uniqueid.trim().length() == 0 ? new UID().toString() : uniqueid);
			version = 0;
			created = new Date();
			creator = sysUser.getUserUniqueid();
			changed = null;
			changedfrom = null;
			inuse = 0;
		}

	}

	/**
	 * Clears everything a load fills, so a failed load leaves no data from an earlier row.
	 */
	private void resetFields() throws Exception {

		uniqueid = null;
		version = 0;
		created = null;
		creator = null;
		changed = null;
		changedfrom = null;
		inuse = 0;
		// An empty list instead of null lets callers iterate without a null check even when no
		// public keys were loaded.
		myDbAccessResultValue = new ArrayList();
		old_myDbAccessResultValue = null;
		myDbAccessExpAttribute = null;
		old_myDbAccessExpAttribute = null;
		myDbAccessProject = null;
		old_myDbAccessProject = null;

	}

	/**
	 * Answers "type", "length" and "needed" for the three foreign-key fields only; labels, other
	 * fields and other data types give "".
	 */
	public String getDefData(String fieldname, String datatype) throws Exception {

		if (!datatype.equals("label")) {

			if (datatype.equals("type")) {

				if (fieldname.equals("idresultvalue")) { return "publicforeignkey"; }

				else if (fieldname.equals("idexpattribute")) { return "privateforeignkey"; }
				else if (fieldname.equals("idproject")) { return "privateforeignkey"; }

			}
			else if (datatype.equals("length")) {

				if (fieldname.equals("idresultvalue")) { return "35"; }

				else if (fieldname.equals("idexpattribute")) { return "35"; }
				else if (fieldname.equals("idproject")) { return "35"; }

			}
			else if (datatype.equals("needed")) {

				if (fieldname.equals("idresultvalue")) { return "no"; }

				else if (fieldname.equals("idexpattribute")) { return "no"; }
				else if (fieldname.equals("idproject")) { return "no"; }

			}
		}

		return "";
	}

    /**
     * Sets one field from text. Blank text counts as null, numeric fields then become 0, and the
     * foreign-key fields load the referenced row by uniqueid on a separate connection.
     */
    public void setFieldAsString(String fieldname, String fieldvalue) throws Exception {

        if (fieldvalue != null) {
            fieldvalue = fieldvalue.trim();
            if (fieldvalue.length() == 0) {
                fieldvalue = null;
            }
        }

        try {
            // version, changed and inuse use plain Java parsing, so text such as "abc" raises a
            // NumberFormatException that is rethrown wrapped, while created goes through the
            // locale-aware converter.
            if (fieldname.equals("uniqueid")) { uniqueid = fieldvalue; }
            else if (fieldname.equals("version")) { version = Long.parseLong(fieldvalue == null ? "0" : fieldvalue); }
            else if (fieldname.equals("created")) { created = new Date(t4n.getString2Long(fieldvalue == null ? "0" : fieldvalue, SystemService.getLocaleDef())); }
            else if (fieldname.equals("creator")) { creator = fieldvalue; }
            else if (fieldname.equals("changed")) { changed = new Date(Long.parseLong(fieldvalue == null ? "0" : fieldvalue)); }
            else if (fieldname.equals("changedfrom")) { changedfrom = fieldvalue; }
            else if (fieldname.equals("inuse")) { inuse = fieldvalue == null ? 0 : Integer.parseInt(fieldvalue); }
            else if (fieldname.equals("client")) { client = fieldvalue; }
            else if (fieldname.equals("idexpattribute")) {
                // errCode 0 sets the reference; -19, from a blank value, clears it. Any other
                // code, such as -17 for an unknown id, is copied into this object and leaves the
                // reference as it was.
                DbAccessExpAttribute temp = new DbAccessExpAttribute(this.sysUser, fieldvalue, "all", null, null);
                if (temp.errCode == 0) {
                    this.setMyDbAccessExpAttribute(temp);
                }
                else if (temp.errCode == -19) {
                    this.setMyDbAccessExpAttribute(null);
                }
                else {
                    errCode = temp.errCode;
                    errMess = temp.errMess;
                }
            }
            else if (fieldname.equals("idproject")) {
                DbAccessProject temp = new DbAccessProject(this.sysUser, fieldvalue, "all", null, null);
                if (temp.errCode == 0) {
                    this.setMyDbAccessProject(temp);
                }
                else if (temp.errCode == -19) {
                    this.setMyDbAccessProject(null);
                }
                else {
                    errCode = temp.errCode;
                    errMess = temp.errMess;
                }
            }
        }
        catch (ParseException ex) {
            // The label passed to the message is "", because getDefData() defines no labels.
            errCode = -20;
            errMess = t4m.getMessage("msg0121", getDefData(fieldname, "label"));
        }
        catch (Exception ex) {
            // All other exceptions, including number-format errors, are rethrown wrapped.
            throw new Exception(ex);
        }
    }

	public byte[] getBlobField(String fieldname) throws Exception {

		return null;
	}

    /**
     * Nulls come back as "". Dates use Date.toString(), and foreign keys return the referenced
     * object's uniqueid.
     */
    public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception {

        if (fieldname.equals("uniqueid")) { return (uniqueid == null ? "" : uniqueid); } 

        else if (fieldname.equals("version")) { return Long.toString(version); } 

        else if (fieldname.equals("created")) { return (created == null ? "" : created.toString()); } 

        else if (fieldname.equals("creator")) { return (creator == null ? "" : creator); } 

        else if (fieldname.equals("changed")) { return (changed == null ? "" : changed.toString()); } 

        else if (fieldname.equals("changedfrom")) { return (changedfrom == null ? "" : changedfrom); } 

        else if (fieldname.equals("inuse")) { return Integer.toString(inuse); } 

        else if (fieldname.equals("client")) { return (client == null ? "" : client); } 

        else if (fieldname.equals("idexpattribute")) { return (	this.getMyDbAccessExpAttribute() == null ? "" : this.getMyDbAccessExpAttribute().getUniqueid());} 

        else if (fieldname.equals("idproject")) { return (	this.getMyDbAccessProject() == null ? "" : this.getMyDbAccessProject().getUniqueid());} 

        return "";

    }

	/**
	 * Compares by reference, so even a freshly loaded object for the same row counts as a change;
	 * fields other than the two private keys always report false.
	 */
	public boolean hasChanged(String fieldname) throws Exception {

		if (fieldname.equals("idexpattribute")) {
			if (myDbAccessExpAttribute != old_myDbAccessExpAttribute) {
				return true;
			}
		}
		else if (fieldname.equals("idproject")) {
			if (myDbAccessProject != old_myDbAccessProject) {
				return true;
			}
		}

		return false;
	}

    /**
     * Lists rows with the field list, keys and condition remembered from the last load, plus the
     * given ordering.
     */
    public ArrayList getDataSet(String addsqlorder) throws Exception {
        DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
        return dbl.getDataSet(this.sysUser, this.dbtablename, this.fields4load, this.privfkey4load, this.publfkey4load, this.sqlAdd, addsqlorder, "expertanddecision");
    }

	public String getTranslationText(int ndx) throws Exception {
		if (	sysUser.getUserLanguageCode().equals("de")
			||	sysUser.getUserLanguageCode().equals("en")) {
		}

		return "no text available";
	}
}
