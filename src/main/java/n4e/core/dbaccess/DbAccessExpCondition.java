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
 * Data access object for table ExpCondition. It holds sort, condition, operator and operand plus
 * links to ExpRule and ExpAttribute. The old_ copies filled by loadFromTable decide which columns
 * an update writes.
 */
public class DbAccessExpCondition extends DbAccess {

    private long sort = 0;                              
    /**
     * Each old_ value is set only by loadFromTable and resetFields and is the baseline for
     * hasChanged.
     */
    private long old_sort = 0;                          
    private String condition = "";                      
    private String old_condition = "";                      
    private String operator = "";                       
    private String old_operator = "";                       
    private String operand = "";                        
    private String old_operand = "";                    
    /**
     * The link is held as a loaded object, and its uniqueid is what gets stored in idexprule.
     */
    private DbAccessExpRule myDbAccessExpRule = null;   
    private DbAccessExpRule old_myDbAccessExpRule = null;   
    private DbAccessExpAttribute myDbAccessExpAttribute = null; 
    private DbAccessExpAttribute old_myDbAccessExpAttribute = null; 

    public void setSort(long input) {sort = input;}
    public long getSort() {return sort;}

    public void setCondition(String input) {condition = input;}
    public String getCondition() {return condition;}

    public void setOperator(String input) {operator = input;}
    public String getOperator() {return operator;}

    public void setOperand(String input) {operand = input;}
    public String getOperand() {return operand;}

    /* accesspoint for linked table DbAccessExpRule */
    public void setMyDbAccessExpRule(DbAccessExpRule input) {myDbAccessExpRule = input;}
    /* accesspoint for linked table DbAccessExpRule */
    public DbAccessExpRule getMyDbAccessExpRule() {return myDbAccessExpRule;}

    /* accesspoint for linked table DbAccessExpAttribute */
    public void setMyDbAccessExpAttribute(DbAccessExpAttribute input) {myDbAccessExpAttribute = input;}
    /* accesspoint for linked table DbAccessExpAttribute */
    public DbAccessExpAttribute getMyDbAccessExpAttribute() {return myDbAccessExpAttribute;}

    /**
     * Create empty object.
     */
    public DbAccessExpCondition() {
        setWorkFields();
    }

    /**
     * Create empty object with only the user data in it.
     * @param sysUser the sysUser
     */
    public DbAccessExpCondition(List4SysUser sysUser) {
        setSystemUser(sysUser);
        // Unknown language codes fall back to English messages. A null language code throws.
        if(sysUser.getUserLanguageCode().equals("de")==true) {
            t4m = new Tool4DbMessages_de(this.dbtablename);
        } else
        if(sysUser.getUserLanguageCode().equals("en")==true) {
            t4m = new Tool4DbMessages_en(this.dbtablename);
        } else
        if(sysUser.getUserLanguageCode().equals("fr")==true) {
            t4m = new Tool4DbMessages_fr(this.dbtablename);
        } else
        if(sysUser.getUserLanguageCode().equals("es")==true) {
            t4m = new Tool4DbMessages_es(this.dbtablename);
        } else
        if(sysUser.getUserLanguageCode().equals("gr")==true) {
            t4m = new Tool4DbMessages_gr(this.dbtablename);
        } else {
            t4m = new Tool4DbMessages_en(this.dbtablename);
        }
    }

    /**
     * Load from Sink (table ExpCondition). The search is made through the uniqueid. Nothing
     * is put into any protocol system. If no data set is found with the given 
     * parameters the object is not initialized.<br>
     * @param pUser the user that wants to perform this
     * @param uniqueid the uniqueid that the data set has for load
     * @param fieldlist a list of ',' separated fields of the DbAccessExpCondition object that should
     * be initialized or the string, defined as 'all' which will initialize
     * all usual fields. No privateforeignkeys will be initialized this way.
     * @param privfkey a list of ';' separated privatforeignkeys of the DbAccessExpCondition
     * object that should be initialized. If the variable is null no object is
     * initialized. An explicit list can be given or 'all' which will initialize
     * all privatforeignkeys. The fieldlist for a privatforeignkey object can be
     * given in '(' and ')' after its name.
     * @param publfkey a list of ';' separated publicforeignkeys of the DbAccessExpCondition
     * object. If the variable is null nothing is loaded. An explicit list can be given 
     * or 'all' for all publicforeignkeys.
     * @throws Exception when errors occour that prevent this method from performing its task
     */
    public DbAccessExpCondition(List4SysUser pUser ,String uniqueid ,String fieldlist ,String privfkey ,String publfkey) throws Exception {
        initiate(pUser ,uniqueid ,fieldlist ,privfkey ,publfkey ,null ,true);
    }    
    /**
     * Load from Sink (table ExpCondition). The search is made through the uniqueid. Nothing
     * is put into any protocol system. If no data set is found with the given 
     * parameters the object is not initialized.<br>
     * @param conn database connection (conn is not closed by exit but myconn=false)
     * @param pUser the user that wants to perform this
     * @param uniqueid the uniqueid that the data set has for load
     * @param fieldlist a list of ',' separated fields of the DbAccessExpCondition object that should
     * be initialized or the string, defined as 'all' which will initialize
     * all usual fields. No privateforeignkeys will be initialized this way.
     * @param privfkey a list of ';' separated privatforeignkeys of the DbAccessExpCondition
     * object that should be initialized. If the variable is null no object is
     * initialized. An explicit list can be given or 'all' which will initialize
     * all privatforeignkeys. The fieldlist for a privatforeignkey object can be
     * given in '(' and ')' after its name.
     * @param publfkey a list of ';' separated publicforeignkeys of the DbAccessExpCondition
     * object. If the variable is null nothing is loaded. An explicit list can be given 
     * or 'all' for all publicforeignkeys.
     * @throws Exception when errors occour that prevent this method from performing its task
     */
    public DbAccessExpCondition(DatabaseConnection conn,List4SysUser pUser ,String uniqueid ,String fieldlist ,String privfkey ,String publfkey) throws Exception {
        // A null conn keeps the default behaviour of taking and closing an own connection for each
        // load. A given conn is never closed by this object.
        if(conn != null) {
            this.conn = conn;
            this.myconn = false;
        }
        initiate(pUser ,uniqueid ,fieldlist ,privfkey ,publfkey ,null ,true);
    }    
    /**
     * Load from Sink (table ExpCondition). The search is made through the uniqueid. Nothing
     * is put into any protocol system. If no data set is found with the given 
     * parameters the object is not initialized.<br>
     * @param pUser the user that wants to perform this
     * @param uniqueid the uniqueid that the data set has for load
     * @param fieldlist a list of ',' separated fields of the DbAccessExpCondition object that should
     * be initialized or the string, defined as 'all' which will initialize
     * all usual fields. No privateforeignkeys will be initialized this way.
     * @param privfkey a list of ';' separated privatforeignkeys of the DbAccessExpCondition
     * object that should be initialized. If the variable is null no object is
     * initialized. An explicit list can be given or 'all' which will initialize
     * all privatforeignkeys. The fieldlist for a privatforeignkey object can be
     * given in '(' and ')' after its name.
     * @param publfkey a list of ';' separated publicforeignkeys of the DbAccessExpCondition
     * object. If the variable is null nothing is loaded. An explicit list can be given 
     * or 'all' for all publicforeignkeys.
     * @param sqlAdd sql part that has to be in the where statement combined with the uniqueid (ex: insert='true')
     * @throws Exception when errors occour that prevent this method from performing its task
     */
    public DbAccessExpCondition(List4SysUser pUser ,String uniqueid ,String fieldlist ,String privfkey ,String publfkey ,String sqlAdd) throws Exception {
        initiate(pUser ,uniqueid ,fieldlist ,privfkey ,publfkey ,sqlAdd ,true);
    }
    /**
     * Load from Sink (table ExpCondition). The search is made through the uniqueid. Nothing
     * is put into any protocol system. If no data set is found with the given 
     * parameters the object is not initialized.<br>
     * @param conn database connection (conn is not closed by exit but myconn=false)
     * @param pUser the user that wants to perform this
     * @param uniqueid the uniqueid that the data set has for load
     * @param fieldlist a list of ',' separated fields of the DbAccessExpCondition object that should
     * be initialized or the string, defined as 'all' which will initialize
     * all usual fields. No privateforeignkeys will be initialized this way.
     * @param privfkey a list of ';' separated privatforeignkeys of the DbAccessExpCondition
     * object that should be initialized. If the variable is null no object is
     * initialized. An explicit list can be given or 'all' which will initialize
     * all privatforeignkeys. The fieldlist for a privatforeignkey object can be
     * given in '(' and ')' after its name.
     * @param publfkey a list of ';' separated publicforeignkeys of the DbAccessExpCondition
     * object. If the variable is null nothing is loaded. An explicit list can be given 
     * or 'all' for all publicforeignkeys.
     * @param sqlAdd sql part that has to be in the where statement combined with the uniqueid (ex: insert='true')
     * @throws Exception when errors occour that prevent this method from performing its task
     */
    public DbAccessExpCondition(DatabaseConnection conn,List4SysUser pUser ,String uniqueid ,String fieldlist ,String privfkey ,String publfkey ,String sqlAdd) throws Exception {
        if(conn != null) {
            this.conn = conn;
            this.myconn = false;
        }
        initiate(pUser ,uniqueid ,fieldlist ,privfkey ,publfkey ,sqlAdd ,true);
    }

    public void initiate(List4SysUser pUser ,String uniqueid ,String fieldlist ,String privfkey ,String publfkey ,String sqlAdd ,boolean read_with_client) throws Exception {
        this.read_with_client = read_with_client;
        setSystemUser(pUser);
        if(sysUser.getUserLanguageCode().equals("de")==true) {
            t4m = new Tool4DbMessages_de(this.dbtablename);
        } else
        if(sysUser.getUserLanguageCode().equals("en")==true) {
            t4m = new Tool4DbMessages_en(this.dbtablename);
        } else
        if(sysUser.getUserLanguageCode().equals("fr")==true) {
            t4m = new Tool4DbMessages_fr(this.dbtablename);
        } else
        if(sysUser.getUserLanguageCode().equals("es")==true) {
            t4m = new Tool4DbMessages_es(this.dbtablename);
        } else
        if(sysUser.getUserLanguageCode().equals("gr")==true) {
            t4m = new Tool4DbMessages_gr(this.dbtablename);
        } else {
            t4m = new Tool4DbMessages_en(this.dbtablename);
        }
        this.fields4load = fieldlist;
        this.privfkey4load = privfkey;
        this.publfkey4load = publfkey;
        this.sqlAdd = sqlAdd;
        // Entries have the form "Table|keyfield".
        this.privateforeignkeytable.put("idexprule" ,"ExpRule|null");
        this.privateforeignkeytable.put("idexpattribute" ,"ExpAttribute|null");
        success = loadFromTable(uniqueid ,fieldlist ,privfkey ,publfkey ,sqlAdd);
    }

    /**
     * Sets databasename und system-protocolstatus
     */
    public void setWorkFields() {
        this.dbtablename = "ExpCondition";
        // The database and protocol are resolved only when a user is already set.
        if(sysUser != null) {
            databasename = sysUser.getClientDbsystemforeclient();
            myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
            setProtocol(this.dbtablename);
        }
        // These lists carry a leading and a trailing delimiter so that whole names can be matched
        // as ",name,". The substring(1) calls in loadFromTable rely on the leading delimiter.
        this.tblnameofprivk = ",ExpRule,ExpAttribute,";
        this.tblnameofpublvk = ",";
        this.keynameofpublvk = ",";
        this.tblnameofownerfield = ",";
        this.indivTableFields = ",sort,condition,operator,operand,";
        this.privateforeignkey = ";idexprule;idexpattribute;";
        this.publicforeignkey = ";";
    }

    public boolean loadFromTable(String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
        errCode = 0;errMess = "";
        this.fields4load = fieldlist;
        this.privfkey4load = privfkey;
        this.publfkey4load = publfkey;
        this.sqlAdd = sqlAdd;
        hasdata = false;
        // An own connection is taken for every load, and every return path below closes it again.
        // A connection passed in to the constructor is never fetched or closed here.
        if(myconn) conn = myDatabaseConnectionSet.conn();
        String client_temp = client;
        PreparedStatement selectps = null;
        try {
        //transform fieldlist into sql
        String sqlFieldlist = "";
        String sqlPrivfkey = "";
        // "all" yields "sort,condition,operator,operand,". Its trailing comma is handled at 289.
        if(fieldlist != null && fieldlist.equals("all")) {
            sqlFieldlist = this.indivTableFields.substring(1);
        } else
        if(fieldlist != null) {
            sqlFieldlist = fieldlist;
        } else {
            sqlFieldlist = "";
        }
        if(privfkey != null && privfkey.equals("all")) {
            sqlPrivfkey = t4st.replaceToken(this.privateforeignkey.substring(1), ";", ",");
        } else
        if(privfkey != null) {
            // Field lists in parentheses are stripped for the SELECT. Example:
            // "idexprule(sort);idexpattribute" becomes "idexprule,idexpattribute". Without
            // parentheses, only the separators are swapped.
            int pos = privfkey.indexOf("(");
            if(pos >= 0) {
                StringTokenizer stok = new StringTokenizer(privfkey,";");
                while(stok.hasMoreTokens()) {
                    String xfield = stok.nextToken();
                    pos = xfield.indexOf("(");
                    if(pos >= 0) sqlPrivfkey += "," + xfield.substring(0 ,pos);
                    else         sqlPrivfkey += "," + xfield;
                }
                sqlPrivfkey = sqlPrivfkey.substring(1);
            } else {
                sqlPrivfkey = t4st.replaceToken(privfkey, ";", ",");
            }
        } else {
            sqlPrivfkey = "";
        }
        //get data from sink
        StringTokenizer stok = null;
        String workingSqlFieldlist = ",uniqueid,version,created,creator,changed,changedfrom,inuse,client," + sqlFieldlist;
        // This joins the standard prefix, the field list and the private keys so that exactly one
        // trailing comma remains. Example: fieldlist "" and privfkey "" give
        // ",uniqueid,...,client,,". The substring call and the endsWith trim then reduce that to
        // "uniqueid,...,client". With "sort" and "idexprule" the result is
        // "uniqueid,...,client,sort,idexprule".
        workingSqlFieldlist += (workingSqlFieldlist.endsWith(",") ? sqlPrivfkey.length() > 0 ? sqlPrivfkey : "" : sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey : "") + ",";
        int len = workingSqlFieldlist.length();
        workingSqlFieldlist = workingSqlFieldlist.substring(1 ,len - 1);
        if(workingSqlFieldlist.endsWith(",")) {
            len = workingSqlFieldlist.length();
            workingSqlFieldlist = workingSqlFieldlist.substring(0 ,len - 1);
        }
        // The reset runs before the query, so a failed or refused load never leaves values from an
        // earlier load behind. The client field is not part of the reset.
        resetFields();
        // With neither a uniqueid nor sqlAdd, the statement would select the whole table. The load
        // is refused with -19 instead. The fields have already been reset at this point, so the
        // object ends up empty.
        if(uniqueid == null && sqlAdd == null) {
            if(myconn) myDatabaseConnectionSet.connClose(conn);
            errCode = -19;
            errMess = t4m.getMessage("msg0001", null);
            return false;
        }
        // When reading without client, client is set to null so that where1 stays empty and rows
        // of every client match. The caller's value is put back at 478.
        if(!this.read_with_client) client = null;
        String where1 = ((client != null && client.length() > 0) ? "client=?" : "");
        String where2 = ((uniqueid != null && uniqueid.length() > 0) ? "uniqueid=?" : "");
        String where3 = (sqlAdd != null && sqlAdd.length() > 0) ? sqlAdd : "";
        String where = "";
        // The where parts that are present are combined with AND, each in parentheses, in the
        // order client, uniqueid, sqlAdd.
        if(where1.length() == 0 && where2.length() == 0 && where3.length() == 0) {
            where = "";
        } else
        if(where1.length() > 0 && where2.length() == 0 && where3.length() == 0) {
            where = " WHERE (" + where1 + ")";
        } else
        if(where1.length() == 0 && where2.length() > 0 && where3.length() == 0) {
            where = " WHERE (" + where2 + ")";
        } else
        if(where1.length() > 0 && where2.length() > 0 && where3.length() == 0) {
            where = " WHERE (" + where1 + ") AND (" + where2 + ")";
        } else
        if(where1.length() == 0 && where2.length() == 0 && where3.length() > 0) {
            where = " WHERE (" + where3 + ")";
        } else
        if(where1.length() > 0 && where2.length() == 0 && where3.length() > 0) {
            where = " WHERE (" + where1 + ") AND (" + where3 + ")";
        } else
        if(where1.length() == 0 && where2.length() > 0 && where3.length() > 0) {
            where = " WHERE (" + where2 + ") AND (" + where3 + ")";
        } else
        if(where1.length() > 0 && where2.length() > 0 && where3.length() > 0) {
            where = " WHERE (" + where1 + ") AND (" + where2 + ") AND (" + where3 + ")";
        }
        String sqlStatement = "SELECT " + workingSqlFieldlist + " FROM ExpCondition " + where;
        conn.connectionlog("DbAccessExpCondition" ,"sql statement" ,sqlStatement);
        selectps = conn.prepareStatement(sqlStatement);
        int selectndx = 0;
        // Parameters are bound in the order the where parts were built, client first and then
        // uniqueid. sqlAdd is pasted in as text and gets no binding, so it must not contain '?'
        // placeholders.
        if(where1.length() > 0) selectps.setString(++selectndx, client);
        if(where2.length() > 0) selectps.setString(++selectndx, uniqueid);
        ResultSet result = selectps.executeQuery();
        // Only a query that returns exactly one row counts as found. Zero rows or several matching
        // rows both end in the else branch with errCode -17, so an sqlAdd that matches more than
        // one row never loads anything.
        if(result.next() && result.isFirst() && result.isLast()) {
            //found one record
            hasdata = true;
            int i = 1;
            long temp_timestamp = 0;
            Date temp_date = null;
            setUniqueid(result.getString(i++));
            setVersion(result.getLong(i++));
            temp_timestamp = result.getLong(i++);temp_date = new Date();temp_date.setTime(temp_timestamp);
            setCreated(temp_date);
            setCreator(result.getString(i++));
            temp_timestamp = result.getLong(i++);temp_date = new Date();temp_date.setTime(temp_timestamp);
            setChanged(temp_date);
            setChangedfrom(result.getString(i++));
            setInuse(result.getInt(i++));
            setClient(result.getString(i++));
            // The eight standard columns occupy result columns 1 to 8, so the individual fields
            // always start at column 9. The loop below must walk the same list, in the same order,
            // that was placed in the SELECT.
            i = 9;
            // This rebuilds the column order of the SELECT. Example: fieldlist "sort,operand" and
            // privfkey "idexprule" give columns 9 sort, 10 operand and 11 idexprule. The foreign
            // key columns are not read here, but i still advances past them.
            workingSqlFieldlist = sqlFieldlist + (sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey : "");
            stok = new StringTokenizer(workingSqlFieldlist,",");
            while(stok.hasMoreTokens()) {
                String xfield = stok.nextToken();
                if(xfield.equals("sort") == true) {
                    long value = result.getLong(i);
                    setSort(value);
                    old_sort = value;
                } else
                if(xfield.equals("condition") == true) {
                    String value = result.getString(i);
                    setCondition(value);
                    old_condition = value;
                } else
                if(xfield.equals("operator") == true) {
                    String value = result.getString(i);
                    setOperator(value);
                    old_operator = value;
                } else
                if(xfield.equals("operand") == true) {
                    // The operand is stored in its SQL-encoded form and decoded here. The insert
                    // and update paths encode it again with replaceCharsWithSQL. A null operand is
                    // loaded as "", so old_operand is "" as well.
                    String value = (result.getString(i) == null) ? "" : this.t4st.replaceSQLWithChars(result.getString(i));
                    setOperand(value);
                    old_operand = value;
                } else
                if(xfield.equals("idexprule") == true) {
                } else
                if(xfield.equals("idexpattribute") == true) {
                } else {
                }
                i++;
            }
            //read privateforeignkeytables
            if(privfkey != null && privfkey.length() > 0) {
                String pffieldlist = "";
                //analyse fieldlist
                if(privfkey.equals("all")) privfkey = this.privateforeignkey.substring(1);
                stok = new StringTokenizer(privfkey ,";");
                while(stok.hasMoreTokens()) {
                    String xfield = stok.nextToken();
                    if(xfield == null || xfield.length() == 0) continue;
                    if(xfield.indexOf("(") > -1) {
                        // "idexprule(sort,name)" splits into the key "idexprule" and the field
                        // list "sort,name". "idexprule()" leaves an empty field list.
                        StringTokenizer stfield = new StringTokenizer(xfield ,"(");
                        if(stfield.hasMoreTokens()) xfield = stfield.nextToken();
                        if(stfield.hasMoreTokens()) pffieldlist = stfield.nextToken();
                        if(pffieldlist.endsWith(")")) {
                            pffieldlist = pffieldlist.substring(0 ,pffieldlist.length() - 1);
                        }
                    } else {
                        pffieldlist = "all";
                    }
                    //get tableobject following the information of the map privateforeignkeytable
                    if(xfield.equals("idexprule") == true) {
                        // The referenced row is read by column name, so idexprule must be in the
                        // SELECT list. That holds whenever it appears in privfkey. The child is
                        // loaded on the same connection.
                        DbAccessExpRule tempIdexprule = new DbAccessExpRule(conn ,sysUser ,result.getString("idexprule") ,pffieldlist ,null ,null);
                        // -17 means the referenced row is gone, so the link is cleared. 0 sets the
                        // link and old link to the same object, so hasChanged reports no change.
                        // -19, meaning there was no key to search for, is ignored. Any other code
                        // is copied to this object, but the load still returns true.
                        if(tempIdexprule.errCode == -17) {
                            this.setMyDbAccessExpRule(null);
                            this.old_myDbAccessExpRule = null;
                        } else
                        if(tempIdexprule.errCode == 0) {
                            setMyDbAccessExpRule(tempIdexprule);
                            this.old_myDbAccessExpRule = tempIdexprule;
                        } else
                        if(tempIdexprule.errCode != -19) {
                            errCode = tempIdexprule.errCode;
                            errMess = tempIdexprule.errMess;
                        }
                    } else
                    if(xfield.equals("idexpattribute") == true) {
                        DbAccessExpAttribute tempIdexpattribute = new DbAccessExpAttribute(conn ,sysUser ,result.getString("idexpattribute") ,pffieldlist ,null ,null);
                        if(tempIdexpattribute.errCode == -17) {
                            this.setMyDbAccessExpAttribute(null);
                            this.old_myDbAccessExpAttribute = null;
                        } else
                        if(tempIdexpattribute.errCode == 0) {
                            setMyDbAccessExpAttribute(tempIdexpattribute);
                            this.old_myDbAccessExpAttribute = tempIdexpattribute;
                        } else
                        if(tempIdexpattribute.errCode != -19) {
                            errCode = tempIdexpattribute.errCode;
                            errMess = tempIdexpattribute.errMess;
                        }
                    }
                    }
            }
            //read publicforeignkeytables
            if(publfkey != null && publfkey.length() > 0) {
                String pffieldlist = "";
                //analyse fieldlist
                if(publfkey.equals("all")) publfkey = this.publicforeignkey.substring(1);
                DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(conn);
                stok = new StringTokenizer(publfkey ,";");
                while(stok.hasMoreTokens()) {
                    String xfield = stok.nextToken();
                    if(xfield == null || xfield.length() == 0) continue;
                    StringTokenizer stfield = null;
                    if(xfield.indexOf("(") > -1) {
                        stfield = new StringTokenizer(xfield ,"(");
                        if(stfield.hasMoreTokens()) xfield = stfield.nextToken();
                        if(stfield.hasMoreTokens()) pffieldlist = stfield.nextToken();
                        if(pffieldlist.endsWith(")")) {
                            pffieldlist = pffieldlist.substring(0 ,pffieldlist.length() - 1);
                        }
                    } else {
                        pffieldlist = "all";
                    }
                    //maybe an orderby statement is there
                    String orderby = null;
                    // A '|' inside the field list separates an order clause. "name,text|name"
                    // loads the fields "name,text" ordered by "name".
                    if(pffieldlist.indexOf("|") > -1) {
                        stfield = new StringTokenizer(pffieldlist ,"|");
                        if(stfield.hasMoreTokens()) pffieldlist = stfield.nextToken();
                        if(stfield.hasMoreTokens()) orderby = stfield.nextToken();
                    }
                    //get tablename to foreigntableuid out of map
                    String pfTableName = (String)this.publicforeignkeytable.get(xfield);
                    String pfkeyfield = "";
                    StringTokenizer staccess = new StringTokenizer(pfTableName ,"|");
                    if(staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
                    if(staccess.hasMoreTokens()) pfkeyfield = staccess.nextToken();
                    String sql = pfkeyfield + " = '" + result.getString("uniqueid") + "'";
                    dsl.getDataSet(sysUser ,pfTableName ,pffieldlist ,null ,null ,sql ,orderby ,"core");
                    }
            }
            // This restores the client held before the load. It replaces the client value just
            // read from the row.
            if(!this.read_with_client) this.client = client_temp;
            result.close();selectps.close();
            if(myconn) myDatabaseConnectionSet.connClose(conn);
            return true;
        } else {
            if(!this.read_with_client) this.client = client_temp;
            result.close();selectps.close();
            if(myconn) myDatabaseConnectionSet.connClose(conn);
            errCode = -17;
            errMess = t4m.getMessage("msg0002", null);
            return false;
        }
        } catch (Exception ex) { if (!read_with_client) client = client_temp; if (selectps != null) selectps.close(); if (myconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
    } // method

    /**
     * Put data object to sink. If the object holds loaded data the current
     * dataset is updated, otherwise a new dataset is added to the sink.
     * @param conn database connection
     * @throws Exception
     * @return true for success or false for failure with error message
     */
    public boolean putToSink(DatabaseConnection conn) throws Exception {
        boolean ok = true;
        boolean ownconn = false;
        if(conn == null) {
            conn = this.myDatabaseConnectionSet.conn();
            conn.setAutoCommit(false);
            ownconn = true;
        }
        // The standard fields are set before writing and stay set even if the write fails. A
        // uniqueid generated for a new row is kept, so a retry inserts under the same id.
        this.initializeStandardFields();
        try {
            if(hasdata) {
                ok = this.putCurrentDataToSink(conn);
            } else {
                ok = this.putNewDataToSink(conn);
            }
        } catch (Exception ex) {
            //duplicate
            String message = ex.getMessage();
            if(message == null) {
                conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
                conn.getDatabaseSystem().flushLog();
                // The rollback also runs on a connection passed in by the caller.
                conn.rollback();
                System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " + conn.getDatabaseSystem().getSystemName()));
                if (ownconn) myDatabaseConnectionSet.connClose(conn);
                throw new Exception(ex);
            } else
            if(message.toLowerCase().indexOf("duplicate") >= 0 || message.toLowerCase().indexOf("unique constraint or index violation") >= 0) {
                errCode = -18;
                errMess = t4m.getMessage("msg0104", null);
                ok = false;
            } else {
                conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
                conn.getDatabaseSystem().flushLog();
                conn.rollback();
                System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " + conn.getDatabaseSystem().getSystemName()));
                if (ownconn) myDatabaseConnectionSet.connClose(conn);
                throw new Exception(ex);
            }
        }
        // Only an own connection is committed or rolled back and then closed. With a caller's
        // connection, commit is left to the caller.
        if(ownconn) {
            if(ok) conn.commit(); else conn.rollback();
            myDatabaseConnectionSet.connClose(conn);
        }
        return ok;
    } // method

    /**
     * Writes the dataobject to the sink as a new entry.<br>
     * ATTENTION: There is NO COMMIT to the table.
     * @param conn database connection
     * @return true for success and false for failure with error message.
     * @throws Exception
     */
    public boolean putNewDataToSink(DatabaseConnection conn) throws Exception {
        // Delegates to the two-argument form; the flag is passed along there.
        return putNewDataToSink(conn,new Boolean(true));
    } // method

    /**
     * Writes the dataobject to the sink as a new entry.<br>
     * ATTENTION: There is NO COMMIT to the table.
     * @param conn database connection
     * @param dotrigger not used
     * @return true for success and false for failure with error message.
     * @throws Exception
     */
    public boolean putNewDataToSink(DatabaseConnection conn,Boolean dotrigger) throws Exception {
        boolean ok = true;
        String insertFieldlist = "";
        String insertValuelist = "";
        ArrayList insertValues = new ArrayList();
        // sort is always written, inlined as a number. Because of this the field list is never
        // empty and the insert always runs.
        insertFieldlist += "," + "sort";insertValuelist += "," + Long.toString(sort);
        // Empty strings are not written at all, so those columns get no value from this insert.
        // Condition and operator are recorded as used key words.
        if(condition != null && condition.length() > 0) {
            insertFieldlist += "," + "condition";insertValuelist += ",?";insertValues.add(condition);key_words_used.add(condition);}
        if(operator != null && operator.length() > 0) {
            insertFieldlist += "," + "operator";insertValuelist += ",?";insertValues.add(operator);key_words_used.add(operator);}
        if(operand != null && operand.length() > 0) {
            insertFieldlist += "," + "operand";insertValuelist += ",?";insertValues.add(this.t4st.replaceCharsWithSQL(operand));}
        if(this.myDbAccessExpRule != null) {
            insertFieldlist += "," + "idexprule";insertValuelist += ",?";insertValues.add(String.valueOf(this.myDbAccessExpRule.getUniqueid()));}
        if(this.myDbAccessExpAttribute != null) {
            insertFieldlist += "," + "idexpattribute";insertValuelist += ",?";insertValues.add(String.valueOf(this.myDbAccessExpAttribute.getUniqueid()));}
        // Failed checks return false with the check's error and write nothing.
        DbAccessCheckExpCondition test = new DbAccessCheckExpCondition(t4m);
        // The check receives the written field names with commas on both sides, e.g.
        // ",sort,condition,".
        if(!test.checkData(this,true,insertFieldlist + ",")) {
            errCode = test.errCode;
            errMess = test.errMess;
            return false;
        }
        String temp_changed = "null";Date temp_changed_date = getChanged();if(temp_changed_date != null) temp_changed = Long.toString(temp_changed_date.getTime());
        String temp_changedfrom = getChangedfrom();
        if(insertFieldlist.length() > 0) {
            String insertFields = "uniqueid,version,created,creator,changed,changedfrom,inuse,client" + (insertFieldlist.length() > 0 ? insertFieldlist : "");
            // The placeholders here fix the binding order below: uniqueid, creator, changedfrom
            // when it is not null, client, then the field values in the order they were added.
            // Dates are inlined as epoch milliseconds, matching the getLong reads in
            // loadFromTable. created must be set, which initializeStandardFields does for new
            // rows.
            String valueFields = "?,"
                                 + Long.toString(version) + ","
                                 + Long.toString(created.getTime()) + ",?,"
                                 + temp_changed + ","
                                 + (temp_changedfrom == null ? "null" : "?") + ","
                                 + Integer.toString(inuse)
                                 + ",?"
                                 + (insertValuelist.length() > 0 ? insertValuelist : "");
            String sqlStatement = "INSERT INTO ExpCondition (" + insertFields + ") VALUES (" + valueFields + ")";
            conn.connectionlog("DbAccessExpCondition" ,"sql statement" ,sqlStatement);
            // The key words collected above are marked as used before the statement executes, on
            // the same connection.
            this.setKeyWordsAsUsed(conn);
            PreparedStatement ps = conn.prepareStatement(sqlStatement);
            int psndx = 0;
            // String.valueOf turns a null uniqueid, creator or client into the text "null".
            ps.setString(++psndx, String.valueOf(uniqueid));
            ps.setString(++psndx, String.valueOf(creator));
            if(temp_changedfrom != null) ps.setString(++psndx, temp_changedfrom);
            ps.setString(++psndx, String.valueOf(getClient()));
            for(int ndx=0;ndx<insertValues.size();ndx++) {
                ps.setString(++psndx, String.valueOf(insertValues.get(ndx)));
            }
            try { ps.execute(); } finally { ps.close(); }
        }
        // Success is reported as 100 and update success as 101.
        if(ok) {
            hasdata = true;
            errCode = 100;
            errMess = t4m.getMessage("msg0006", null);
        }
        return ok;
    } // method

    /**
     * Writes the changed fields of the dataobject to the sink as an update
     * of the current dataset.<br>
     * ATTENTION: There is NO COMMIT to the table.
     * @param conn database connection
     * @return true for success and false for failure with error message.
     * @throws Exception
     */
    public boolean putCurrentDataToSink(DatabaseConnection conn) throws Exception {
        boolean ok = true;
        // changed must not be null; initializeStandardFields sets it for loaded rows. changedfrom
        // is always the first bound parameter.
        String sqlStatement = "UPDATE ExpCondition SET version=" + Long.toString(version) + ",changed=" + Long.toString(changed.getTime()) + ",changedfrom=?,inuse=" + Integer.toString(inuse);
        ArrayList updateValues = new ArrayList();
        updateValues.add(String.valueOf(changedfrom));
        //prove all fields
        String updateFieldlist = "";
        // Only fields that differ from their loaded values are written. The old_ values are
        // refreshed only by loadFromTable, so a second put on the same object writes these fields
        // again.
        if(hasChanged("sort")) {updateFieldlist +=  "," + "sort";sqlStatement += "," + "sort=" + Long.toString(sort);}
        if(hasChanged("condition")) {updateFieldlist +=  "," + "condition";sqlStatement += "," + "condition=?";updateValues.add(String.valueOf(condition));key_words_used.add(condition);}
        if(hasChanged("operator")) {updateFieldlist +=  "," + "operator";sqlStatement += "," + "operator=?";updateValues.add(String.valueOf(operator));key_words_used.add(operator);}
        // A null operand is written as SQL null, not as a bound value.
        if(hasChanged("operand")) {updateFieldlist +=  "," + "operand";if(operand == null) {sqlStatement += ",operand=null";} else {sqlStatement += "," + "operand=?";updateValues.add(this.t4st.replaceCharsWithSQL(operand));}}
        // The link is compared by object identity. Setting a freshly loaded object for the same
        // row still counts as a change.
        if(hasChanged("idexprule")) {updateFieldlist += "," + "idexprule";if(this.myDbAccessExpRule == null) {sqlStatement += "," + "idexprule=null";} else {sqlStatement += "," + "idexprule=?";updateValues.add(String.valueOf(this.myDbAccessExpRule.getUniqueid()));}}
        if(hasChanged("idexpattribute")) {updateFieldlist += "," + "idexpattribute";if(this.myDbAccessExpAttribute == null) {sqlStatement += "," + "idexpattribute=null";} else {sqlStatement += "," + "idexpattribute=?";updateValues.add(String.valueOf(this.myDbAccessExpAttribute.getUniqueid()));}}
            DbAccessCheckExpCondition test = new DbAccessCheckExpCondition(t4m);
        if(!test.checkData(this,false,updateFieldlist + ",")) {
            errCode = test.errCode;
            errMess = test.errMess;
            return false;
        }
        // When no field changed, nothing is written. The version increment from
        // initializeStandardFields then stays in memory only, and the method still reports 101.
        if(updateFieldlist.length() > 0) {
                //write changed-field to db
                sqlStatement += " WHERE uniqueid=?";
                // uniqueid is bound last to match the WHERE placed at the end of the statement.
                updateValues.add(String.valueOf(uniqueid));
                conn.connectionlog("DbAccessExpCondition" ,"sql statement" ,sqlStatement);
                this.setKeyWordsAsUsed(conn);
                PreparedStatement ps = conn.prepareStatement(sqlStatement);
                int psndx = 0;
                for(int ndx=0;ndx<updateValues.size();ndx++) {
                    ps.setString(++psndx, String.valueOf(updateValues.get(ndx)));
                }
                int count = ps.executeUpdate();
                ps.close();
                // No updated row means the row was deleted or its uniqueid changed since the load;
                // this gives -12.
                if(count == 0) {
                    ok = false;
                    errCode = -12;
                    errMess = t4m.getMessage("msg0003", null);
                } // if
        }
        if(ok) {
            errCode = 101;
            errMess = t4m.getMessage("msg0007", null);
        }
        return ok;
    } // method

    /**
     * Delete a data object in the sink. If an own connection is used the
     * deletion is committed and reported to the protocol.
     * @param conn database connection
     * @return true for success and false for failure with error message.
     * @throws Exception
     */
    public boolean deleteInSink(DatabaseConnection conn) throws Exception {
        boolean ok = true;
        // Only a loaded row can be deleted (-15), and only one with a non-empty uniqueid (-16).
        if(!hasdata) {
            errCode = -15;
            errMess = t4m.getMessage("msg0004", null);
            return false;
        }
        if(!(uniqueid == null || (uniqueid != null && uniqueid.length() == 0))) {
        } else {
            errCode = -16;
            errMess = t4m.getMessage("msg0005", null);
            return false;
        }
        boolean ownconn = false;
        if(conn == null) {
            conn = this.myDatabaseConnectionSet.conn();
            conn.setAutoCommit(false);
            ownconn = true;
        }
        try {
        ArrayList report_delete = new ArrayList();
        // A length above 1 keeps a lone ";" from starting the lookup.
        if(publfkey4load != null && publfkey4load.length() > 1) {
                String pffieldlist = "";
                //analyse fieldlist
                String publfkey = publfkey4load;
                if (publfkey.equals("all")) publfkey = publicforeignkey.substring(1);
                DatabaseDatasetLoader dsl = new DatabaseDatasetLoader();
                StringTokenizer stok = new StringTokenizer(publfkey ,";");
                while(stok.hasMoreTokens()) {
                    String xfield = stok.nextToken();
                    if (xfield.indexOf("(") > -1) xfield = xfield.substring(0, xfield.indexOf("("));
                    //get tableobject to matching table
                    String pfTableName = (String)this.publicforeignkeytable.get(xfield);
                    String pfkeyfield = "";
                    StringTokenizer staccess = new StringTokenizer(pfTableName ,"|");
                    if(staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
                    if(staccess.hasMoreTokens()) pfkeyfield = staccess.nextToken();
                    String sql = pfkeyfield + " = '" + uniqueid + "'";
                    ArrayList keyList = dsl.getDataSet(sysUser ,pfTableName ,null ,null ,null ,sql ,null ,"core");
                    int daclen = keyList.size();
                    for(int dacndx=0;dacndx<daclen;dacndx++) {
                        }
                }
        }
            //delete from db
            String sqlStatement = "DELETE FROM ExpCondition WHERE uniqueid=?";
            conn.connectionlog("DbAccessExpCondition" ,"sql statement" ,sqlStatement);
            PreparedStatement s = conn.prepareStatement(sqlStatement);
            s.setString(1, uniqueid);
            try { s.execute(); } finally { s.close(); }
        // Commit and protocol happen only with an own connection. On a caller's connection the
        // delete is neither committed nor recorded in the protocol.
        if(ownconn) {
            if(ok) {
                // The protocol entries are written through their own connections before this
                // delete commits.
                reportDelete(report_delete);
                conn.commit();
            } else {
                conn.rollback();
            }
            myDatabaseConnectionSet.connClose(conn);
        }
        } catch (Exception ex) { if (ownconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
        // Success is reported as 102.
        errCode = 102;
        errMess = t4m.getMessage("msg0008", null);
        return ok;
    } // method

    /**
     * Report the deletion of sub objects.
     */
    private void reportDelete(ArrayList report_delete) throws Exception {
        // With protocol off, nothing is recorded, not even the deleted row itself.
        if(protocol == false) return;
        int len = 0;
        if(report_delete != null && report_delete.size() > 0) {
            len = report_delete.size();
            for(int ndx=0;ndx<len;ndx++) {
                String sentence = (String)report_delete.get(ndx);
                String tablename = "";
                String tableuid = "";
                // Each entry has the form "tablename|uid".
                StringTokenizer st = new StringTokenizer(sentence ,"|");
                if(st.hasMoreTokens()) tablename = st.nextToken();
                if(st.hasMoreTokens()) tableuid = st.nextToken();
                this.putProtocolToSink(tablename ,tableuid);
            }
        }
        // The deleted row itself is always recorded last.
        this.putProtocolToSink(this.dbtablename ,this.uniqueid);
    }

    /**
     * Write protocol object to sink.
     */
    private void putProtocolToSink(String tablename ,String tableuid) throws Exception {
        // The protocol object uses a new user built from the current one, together with the
        // client's protocol database system.
        DbAccessProtocol xprotocol = new DbAccessProtocol(new List4SysUser(null ,sysUser.getUserUniqueid() ,sysUser.getUserUserid() ,sysUser.getUserName() ,sysUser.getUserLanguageCode() ,1 ,null ,null ,null ,sysUser.getClientUniqueid() ,null ,null ,null ,sysUser.getClientDbsystemforen4e() ,null) ,null ,"all" ,null ,null);
        // Names longer than 30 characters are cut to 30.
        if(tablename.length() > 30) tablename = tablename.substring(0 ,30);
        xprotocol.setName(tablename);
        xprotocol.setProtocoltype("dec20d6:1244d75eb11:-8000");
        xprotocol.setActiondate(new Date());
        xprotocol.setTableuid(tableuid);
        String the_user = sysUser.getUserUserid();
        // User ids longer than 35 characters are cut to 35.
        if(the_user.length() > 35) the_user = the_user.substring(0 ,35);
        xprotocol.setShorttext(the_user);
        //generate fingerprint for dat object
        String pattern4fingerprint = xprotocol.getName() + xprotocol.getProtocoltype() + Long.toString(xprotocol.getActiondate().getTime()) + xprotocol.getShorttext() + xprotocol.getTableuid();
        // "SHA" selects SHA-1 in the standard providers. getBytes uses the platform default
        // charset, so the fingerprint depends on that charset.
        MessageDigest md = MessageDigest.getInstance("SHA");
        byte [] digest = md.digest(pattern4fingerprint.getBytes());
        String key = "";
        for(int i = 0, len = digest.length; i < len; i++)
        {
          // Bytes are not zero padded, so the key length varies. Example: the bytes 0x0A and 0xFF
          // give "aff".
          key += Integer.toHexString(digest[i] & 0xFF);
        }
        xprotocol.setText(key);
        // The protocol row is put with its own connection.
        xprotocol.putToSink(null);
    } // method

    /**
     * Initialize the fields that are changed on very action.
     */
    private void initializeStandardFields() {
        if(hasdata) {
            // Existing rows get version plus one, the current time and the current user as
            // changer.
            version++;
            changed = new Date();
            changedfrom = sysUser.getUserUniqueid();
            inuse = 0;
        } else {
            // A blank or whitespace-only uniqueid is replaced by a new java.rmi.server.UID string.
            // A non-blank preset id is kept.
            uniqueid = (uniqueid == null || (uniqueid != null && uniqueid.trim().length() == 0)) ? new UID().toString() : uniqueid;
            version = 0;
            created = new Date();
            creator = sysUser.getUserUniqueid();
            changed = null;
            changedfrom = null;
            inuse = 0;
        }
    } // method

    /**
     * Set all fields in the obejct to null.
     */
    private void resetFields() throws Exception {
        uniqueid = null;
        version = 0;
        created = null;
        creator = null;
        changed = null;
        changedfrom = null;
        inuse = 0;
        // Each old_ value is reset together with its field, so hasChanged reports nothing right
        // after a reset. Strings become null here, not the "" they start with.
        sort = 0;old_sort = 0;               
        condition = null; old_condition = null;         
        operator = null; old_operator = null;          
        operand = null; old_operand = null;          
        myDbAccessExpRule = null; old_myDbAccessExpRule = null;
        myDbAccessExpAttribute = null; old_myDbAccessExpAttribute = null;
    }

    /**
     * Give default data of a field. An empty string tells that there is no
     * information for the field.
     * @param fieldname the field that has to be identified
     * @param datatype this defines the sort of information that is returned. Possible values:
     * - "type": it returns the type of the field (example: char).
     * - "label": it returns the wished label of the field that can be understood
     * by the human user
     * - "length": it returns the maximum length of the field
     * - "needed": it returns yes or no for the field
     * @throws Exception
     */
    public String getDefData(String fieldname ,String datatype) throws Exception {
        // Only sort, condition, operator and operand have labels, translation indexes 9 to 12.
        // Foreign keys and unknown names give "".
        if(datatype.equals("label")) {
            if(fieldname.equals("sort") == true) return getTranslationText(9);
            if(fieldname.equals("condition") == true) return getTranslationText(10);
            if(fieldname.equals("operator") == true) return getTranslationText(11);
            if(fieldname.equals("operand") == true) return getTranslationText(12);
        } else
        if(datatype.equals("type")) {
            if(fieldname.equals("sort") == true) return "long";
            // "key" marks a field that stores a key word uid. getFieldAsStringKey can resolve it
            // to a name.
            if(fieldname.equals("condition") == true) return "key";
            if(fieldname.equals("operator") == true) return "key";
            if(fieldname.equals("operand") == true) return "char";
            if(fieldname.equals("idexprule") == true) return "privateforeignkey";
            if(fieldname.equals("idexpattribute") == true) return "privateforeignkey";
        } else
        if(datatype.equals("length")) {
            if(fieldname.equals("sort") == true) return "20";
            if(fieldname.equals("condition") == true) return "35";
            if(fieldname.equals("operator") == true) return "35";
            if(fieldname.equals("operand") == true) return "35";
            if(fieldname.equals("idexprule") == true) return "35";
            if(fieldname.equals("idexpattribute") == true) return "35";
        } else
        if(datatype.equals("needed")) {
            if(fieldname.equals("sort") == true) return "yes";
            if(fieldname.equals("condition") == true) return "yes";
            if(fieldname.equals("operator") == true) return "yes";
            if(fieldname.equals("operand") == true) return "yes";
            if(fieldname.equals("idexprule") == true) return "no";
            if(fieldname.equals("idexpattribute") == true) return "no";
        }
        return "";
    }

    /**
     * Sets one field of the DbAccessExpCondition object. The value is a string and will be transformed 
     * into the correct format for that particular field. If the input is null or empty then 
     * the value is set null. For a privateforeignkey the referenced object is
     * loaded through the given uniqueid and set.
     * @param fieldname name of the field that is set
     * @param fieldvalue value of the field
     * @throws Exception
     */
    public void setFieldAsString(String fieldname ,String fieldvalue) throws Exception {
        // Input is trimmed, and an empty result counts as null. Numbers then become 0. For created
        // and changed a null value becomes the date at epoch 0, not null.
        if(fieldvalue != null) {fieldvalue = fieldvalue.trim();if(fieldvalue.length() == 0) fieldvalue = null;}
        try {
            if(fieldname.equals("uniqueid")) uniqueid = fieldvalue;
            else
            if(fieldname.equals("version")) version = Long.parseLong(fieldvalue == null ? "0" : fieldvalue);
            else
            if(fieldname.equals("created")) created = new Date(t4n.getString2Long(fieldvalue == null ? "0" : fieldvalue,SystemService.getLocaleDef()));
            else
            if(fieldname.equals("creator")) creator = fieldvalue;
            else
            if(fieldname.equals("changed")) changed = new Date(Long.parseLong(fieldvalue == null ? "0" : fieldvalue));
            else
            if(fieldname.equals("changedfrom")) changedfrom = fieldvalue;
            else
            if(fieldname.equals("inuse")) inuse = fieldvalue == null ? 0 : Integer.parseInt(fieldvalue);
            else
            if(fieldname.equals("client")) client = fieldvalue;
            else
            if(fieldname.equals("sort")) sort = fieldvalue == null ? 0 : t4n.getString2Long(fieldvalue,SystemService.getLocaleDef());
            else
            if(fieldname.equals("condition")) condition = fieldvalue;
            else
            if(fieldname.equals("operator")) operator = fieldvalue;
            else
            if(fieldname.equals("operand")) operand = fieldvalue;
            else
            if(fieldname.equals("idexprule")) {
                // The referenced row is loaded on its own connection with all fields. An empty value
                // removes the link; on failure the previous link is kept and the error is copied.
                DbAccessExpRule temp = new DbAccessExpRule(sysUser,fieldvalue,"all",null,null);
                if(temp.errCode == 0) this.setMyDbAccessExpRule(temp); else if(temp.errCode == -19) this.setMyDbAccessExpRule(null); else {this.errCode = temp.errCode;this.errMess = temp.errMess;}
            } else
            if(fieldname.equals("idexpattribute")) {
                DbAccessExpAttribute temp = new DbAccessExpAttribute(sysUser,fieldvalue,"all",null,null);
                if(temp.errCode == 0) this.setMyDbAccessExpAttribute(temp); else if(temp.errCode == -19) this.setMyDbAccessExpAttribute(null); else {this.errCode = temp.errCode;this.errMess = temp.errMess;}
            } 
        } catch (ParseException ex) {
            errCode = -20;
            errMess = t4m.getMessage("msg0121" ,getDefData(fieldname ,"label"));           
        } catch (Exception ex) {
            throw new Exception(ex);
        }            
    }

    /**
     * For the blob fields of the table one can get the serialized object of
     * this field. If the field isn't a blob field null is returned.
     * @param fieldname name of the field that the data is requested for
     * @return serialized object or null
     */
    public byte[] getBlobField(String fieldname) throws Exception {
        return null;
    }

    /**
     * Get one of the data(fields) of the class. The value is transformed into
     * a string. All values have a return value. <br>
     * NOTE: If a field doesn't exist then an empty string is returned.
     * 
     * @param fieldname field that the information is wished for
     * @param getkey for key fields: true returns the key uid, false the key word name
     * @return data for request in string format or empty string if the field doesn't exist
     * @throws Exception
     */
    public String getFieldAsStringKey(String fieldname ,Boolean getkey) throws Exception {
        // Names that are not listed below return "" instead of failing.
        if(fieldname.equals("uniqueid")) return uniqueid == null ? "" : uniqueid;
        if(fieldname.equals("version")) return Long.toString(version);
        // Dates are returned in Date.toString form, not as the milliseconds that setFieldAsString
        // reads for changed.
        if(fieldname.equals("created")) return created == null ? "" : created.toString();
        if(fieldname.equals("creator")) return creator == null ? "" : creator;
        if(fieldname.equals("changed")) return changed == null ? "" : changed.toString();
        if(fieldname.equals("changedfrom")) return changedfrom == null ? "" : changedfrom;
        if(fieldname.equals("inuse")) return Integer.toString(inuse);
        if(fieldname.equals("client")) return client == null ? "" : client;
        if(fieldname.equals("sort")) return Long.toString(sort);
        if(fieldname.equals("condition")) {
            // getkey is unboxed, so a null value throws. For key fields, false resolves the stored
            // key uid to its key word name.
            if(getkey) {
                return condition == null ? "" : condition;
            } else {
                return condition == null ? "" : this.getKeyWord(condition);
            }
        }            
        if(fieldname.equals("operator")) {
            if(getkey) {
                return operator == null ? "" : operator;
            } else {
                return operator == null ? "" : this.getKeyWord(operator);
            }
        }            
        if(fieldname.equals("operand")) return operand == null ? "" : operand;
        if(fieldname.equals("idexprule")) return getMyDbAccessExpRule() == null ? "" : getMyDbAccessExpRule().getUniqueid();
        if(fieldname.equals("idexpattribute")) return getMyDbAccessExpAttribute() == null ? "" : getMyDbAccessExpAttribute().getUniqueid();
        return "";
    }

    /**
     * If the data field is changed but the dataset isn't yet commited to the 
     * database then the changed field show up in this object. If the field
     * has been changed the return value is true, otherwise false.
     * @param fieldname name of the field that is checked
     * @return true if it has changed, otherwise false
     * @throws Exception
     */
    public boolean hasChanged(String fieldname) throws Exception {
        // sort is compared by value and the strings with null-aware equals. The two links are
        // compared by reference. Unknown names give false.
        if(fieldname.equals("sort")) {
            if(sort != old_sort) return true;
        } else
        if(fieldname.equals("condition")) {
            if(condition == null && old_condition == null) {
            } else
            if(condition == null && old_condition != null ||
               condition != null && old_condition == null) {
                return true;
            } else
            if(!(condition.equals(old_condition))) {
                return true;
            }
        } else
        if(fieldname.equals("operator")) {
            if(operator == null && old_operator == null) {
            } else
            if(operator == null && old_operator != null ||
               operator != null && old_operator == null) {
                return true;
            } else
            if(!(operator.equals(old_operator))) {
                return true;
            }
        } else
        if(fieldname.equals("operand")) {
            if(operand == null && old_operand == null) {
            } else
            if(operand == null && old_operand != null ||
               operand != null && old_operand == null) {
                return true;
            } else
            if(!(operand.equals(old_operand))) {
                return true;
            }
        } else
        if(fieldname.equals("idexprule")) {
            if(this.myDbAccessExpRule != this.old_myDbAccessExpRule) {
                return true;
            }
        } else
        if(fieldname.equals("idexpattribute")) {
            if(this.myDbAccessExpAttribute != this.old_myDbAccessExpAttribute) {
                return true;
            }
        } 
        return false;
    }

    /**
     * Load dataset with the fields, foreignkeys and sql that were given in
     * initialization.
     * @param addsqlorder additional sql to order the data
     * @return ArrayList with the data from this table and the dependent table
     * @throws Exception
     */
    public ArrayList getDataSet(String addsqlorder) throws Exception {
        DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
        // This reuses the field list, key lists and sqlAdd remembered from the last load.
        return dbl.getDataSet(sysUser ,dbtablename ,fields4load ,privfkey4load ,publfkey4load,sqlAdd,addsqlorder,"core");
    } // method

    public String getTranslationText(int ndx) throws Exception {
        String retText = "no text available";
            // Texts exist only for "de". All other languages get "no text available".
            if(sysUser.getUserLanguageCode().equals("de") == true) {
                if(ndx==10) return "Bedingung";
                if(ndx==9) return "Sortierfeld";
                if(ndx==12) return "Operand";
                if(ndx==11) return "Operator";
            }
        return retText;
    }

    /**
     * get key_word name of a key_word from the db through the uid of it
     * @return String with the key_word name
     * @throws Exception
     */
    public String getKeyWord(String uid) throws Exception {
        // Each lookup creates a new tool for the current user.
        Tool4DbDatabase t4db = new Tool4DbDatabase(this.sysUser);
        return t4db.getKeyWordNameByUid(uid);
    }

    /**
     * get list of keywords depending on the keymanager system
     */
    public ArrayList getKeyWordList(String keyset,String dontshowaskey) throws Exception {
        Tool4DbDatabase t4db = new Tool4DbDatabase(this.sysUser);
        return t4db.getKeyWordNameList(keyset,dontshowaskey);
    }


} // class
