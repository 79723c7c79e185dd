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
 *  Tabelle: ExpCondition 
 */
public class DbAccessReadExpCondition extends DbAccessRead {

  // 09
  private long sort=0;

  // 10
  private String condition="";

  // 11
  private String operator="";

  // 12
  private String operand="";

  private DbAccessReadExpRule myDbAccessReadExpRule=null;
  private DbAccessReadExpAttribute myDbAccessReadExpAttribute=null;

  /**
   *  Get sort => sortierfeld
   */
  public void setSort(long input) { sort=input; }
  public long getSort() { return sort; }

  /**
   *  Get condition => bedingung
   */
  public void setCondition(String input) { condition=input; }
  public String getCondition() { return condition; }

  /**
   *  Get operator => operator
   */
  public void setOperator(String input) { operator=input; }
  public String getOperator() { return operator; }

  /**
   *  Get operand => operand
   */
  public void setOperand(String input) { operand=input; }
  public String getOperand() { return operand; }

  /**
   *  Get myDbAccessReadExpRule
   */
  public void setMyDbAccessReadExpRule(DbAccessReadExpRule input) { myDbAccessReadExpRule=input; }
  public DbAccessReadExpRule getMyDbAccessReadExpRule() { return myDbAccessReadExpRule; }

  /**
   *  Get myDbAccessReadExpAttribute
   */
  public void setMyDbAccessReadExpAttribute(DbAccessReadExpAttribute input) { myDbAccessReadExpAttribute=input; }
  public DbAccessReadExpAttribute getMyDbAccessReadExpAttribute() { return myDbAccessReadExpAttribute; }

  /**
   *  Constructor
   */
  public DbAccessReadExpCondition() {
     setWorkFields();
  }

  /**
   *  Constructor
   */
  public DbAccessReadExpCondition(List4SysUser sysUser) {
     // set sysUser
     setSystemUser(sysUser);

     // create and set tool4DbMessages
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
     }
  }

  /**
   *  Constructor
   *  Read table entry
   */
  public DbAccessReadExpCondition(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
     initiate(pUser,uniqueid,fieldlist,privfkey,publfkey,null,true);
  }

  /**
   *  Constructor
   *  Read table entry
   */
  public DbAccessReadExpCondition(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
     if (conn != null) {
        this.conn = conn;
        myconn = false;
     }
     initiate(pUser,uniqueid,fieldlist,privfkey,publfkey,null,true);
  }

  /**
   *  Constructor
   *  Read table entry
   */
  public DbAccessReadExpCondition(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
     initiate(pUser,uniqueid,fieldlist,privfkey,publfkey,sqlAdd,true);
  }

  /**
   *  Constructor
   *  Read table entry
   */
  public DbAccessReadExpCondition(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
     if (conn != null) {
        this.conn = conn;
        myconn = false;
     }
     initiate(pUser,uniqueid,fieldlist,privfkey,publfkey,sqlAdd,true);
  }

  /**
   *  Read table entry
   */
  public void initiate(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd, boolean read_with_client) throws Exception {
     // read settings
     this.read_with_client=read_with_client;

     // set sysUser
     setSystemUser(pUser);

     // create and set tool4DbMessages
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
     }

     // load table from database
     fields4load=fieldlist;
     privfkey4load=privfkey;
     publfkey4load=publfkey;
     this.sqlAdd=sqlAdd;

     // add private foreign keys and their tables - use exact the same order as given by field privateforeignkey
     privateforeignkeytable.put("idexprule","ExpRule|null");
     privateforeignkeytable.put("idexpattribute","ExpAttribute|null");


     success=loadFromTable(uniqueid,fieldlist,privfkey,publfkey,sqlAdd);
  }

  /**
   *  Set work fields
   */
  public void setWorkFields() {
     // set table name
     dbtablename="ExpCondition";

     // set database name if possible
     if (sysUser != null) {
        databasename=sysUser.getClientDbsystemforeclient();
     }

     // set Strings that include all keys of privte and publ key tables and the key name of public key tables
     // !!! sequence must be exactly the same as in foreignkeytables
     tblnameofprivk=",ExpRule,ExpAttribute,"; 
     tblnameofpublvk=","; 
     keynameofpublvk=","; 
     tblnameofownerfield=","; 

     // set fields String that include all fields of the table
     indivTableFields=",sort,condition,operator,operand,";

     // set table foreignkeys in String
     privateforeignkey=";idexprule;idexpattribute;"; // Set fieldname and tablename from private foreign key
     publicforeignkey=";"; // Set fieldname and tablename from foreign key
  }

  /**
   *  load table from Database
   */
  public boolean loadFromTable(String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
     // reset error code and error text
     errCode=0; errMess="";

     // set work fields for read annd analysing
     // note to key fields:
     // original recived fields
     this.fields4load=fieldlist;
     this.privfkey4load=privfkey;
     this.publfkey4load=publfkey;
     this.sqlAdd=sqlAdd;

     // reset 
     hasdata=false;

     // data to use database
     String dbsystem=databasename;
     DatabaseConnectionSet myDatabaseConnectionSet=DatabaseManager.getDatabaseConnectionSet(dbsystem);
     if (myconn) { conn=myDatabaseConnectionSet.conn(); }
     DatabaseSQLResultSet resSet=new DatabaseSQLResultSet(dbsystem,conn);
      String client_temp=client;
      try {

     // definition needed fields and variables
     String sqlFieldlist="";  
     String sqlPrivfkey="";  

     // -----------------------------------------------------------
     // first: create 1. for properties given fields string and 2. for database read fields string
     // -----------------------------------------------------------

     // check field list
     if (fieldlist != null && fieldlist.equals("all")) {
        sqlFieldlist=indivTableFields.substring(1);
     } else if (fieldlist != null) {
        sqlFieldlist=fieldlist;
     } else {
        sqlFieldlist="";
     }

     // check privfkey list
     if (privfkey != null && privfkey.equals("all")) {
        sqlPrivfkey=t4st.replaceToken(privateforeignkey.substring(1), ";", ",");
     } else if (privfkey != null) {
        // foreignkey list
        // 1. read foreignkeys names from given fieldlist
        int pos=privfkey.indexOf("(");
        if (pos >= 0) {
           StringTokenizer stok=new StringTokenizer(privfkey,";");
           while (stok.hasMoreTokens()) {
              String xfield=stok.nextToken();
              pos=xfield.indexOf("(");
              if (pos >= 0) {
                 sqlPrivfkey=sqlPrivfkey+","+xfield.substring(0,pos);
              } else {
                 sqlPrivfkey=sqlPrivfkey+","+xfield;
              }
           }
           // remove the starting ,
           sqlPrivfkey=sqlPrivfkey.substring(1);
        // 2. all foreignkeys names are given
        } else {
           sqlPrivfkey=t4st.replaceToken(privfkey,";",",");
        }
     } else {
        sqlPrivfkey="";
     }

     // check 
     StringTokenizer stok=null;

     // check if given field list is not standard then use it for default values and read standard fields too
     // and if given fields are OK then assemble work string for database read
     String workingSqlFieldlist=",uniqueid,version,created,creator,changed,changedfrom,inuse,client,"+sqlFieldlist;  // list with fields from database

     // add private foreign key field if given
     if (workingSqlFieldlist.endsWith(",")) {
        workingSqlFieldlist=workingSqlFieldlist+((sqlPrivfkey.length() > 0) ? sqlPrivfkey : "")+",";
     } else {
        workingSqlFieldlist=workingSqlFieldlist+((sqlPrivfkey.length() > 0) ? ","+sqlPrivfkey : "")+",";
     }
     int len=workingSqlFieldlist.length();
     workingSqlFieldlist=workingSqlFieldlist.substring(1,len-1);  // eliminate the first and last ,
     if (workingSqlFieldlist.endsWith(",")) {
        len=workingSqlFieldlist.length();
        workingSqlFieldlist=workingSqlFieldlist.substring(0,len-1);
     }

     // -----------------------------------------------------------
     // second: reset all fields (with data from other call this set from the database
     // -----------------------------------------------------------

     // reset all fields (with data from other call this set from the database
     resetFields();

     // -----------------------------------------------------------
     // third: make sql and read table
     // !!! Read with client reference. Reset or reuse before return.
     // -----------------------------------------------------------

     // read data from position
     String  where="";
     String  where1="",where2="",where3="";
     String  sqlStatement="";
     ResultSet result=null;
     int     i=0;

     // do not read data without keys
     if (uniqueid == null && sqlAdd == null) { 
        if (myconn) { myDatabaseConnectionSet.connClose(conn); }
        errCode=-19;
        errMess=t4m.getMessage("msg0001",null);
        return (false);
     }

     // read table(s) with client
     if (!read_with_client) client=null;
     where1=((client != null && client.length() > 0) ? "client=?" : "");
     where2=((uniqueid != null && uniqueid.length() > 0) ? "uniqueid=?" : "");
     where3=((sqlAdd != null && sqlAdd.length() > 0) ? sqlAdd : "");
     where="";
     if (where1.length() == 0 && where2.length() == 0 && where3.length() == 0) {
        where="";
     } else if (where1.length() > 0 && where2.length() == 0 && where3.length() == 0) {
        where=" WHERE ("+where1+")";
     } else if (where1.length() == 0 && where2.length() > 0 && where3.length() == 0) {
        where=" WHERE ("+where2+")";
     } else if (where1.length() > 0 && where2.length() > 0 && where3.length() == 0) {
        where=" WHERE ("+where1+") AND ("+where2+")";
     } else if (where1.length() == 0 && where2.length() == 0 && where3.length() > 0) {
        where=" WHERE ("+where3+")";
     } else if (where1.length() > 0 && where2.length() == 0 && where3.length() > 0) {
        where=" WHERE ("+where1+") AND ("+where3+")";
     } else if (where1.length() == 0 && where2.length() > 0 && where3.length() > 0) {
        where=" WHERE ("+where2+") AND ("+where3+")";
     } else if (where1.length() > 0 && where2.length() > 0 && where3.length() > 0) {
        where=" WHERE ("+where1+") AND ("+where2+") AND ("+where3+")";
     }
     sqlStatement="SELECT "+workingSqlFieldlist+" FROM ExpCondition "+where;
     conn.connectionlog("DbAccessReadExpCondition","sql statement",sqlStatement);
     result=resSet.getResultSet(sqlStatement, where1.length() > 0 ? client : null, where2.length() > 0 ? uniqueid : null);
     if (result.next() && result.isFirst() && result.isLast()) {
        // -----------------------------------------------------------
        // Get data
        // -----------------------------------------------------------
        hasdata=true;

        // Fill default information
        // Tab data without transformation
        // 1
        setUniqueid(result.getString(1));
        // 2
        setVersion(result.getLong(2));
        // 3
        long temp_timestamp=result.getLong(3);
        Date temp_date=new Date();
        temp_date.setTime(temp_timestamp);
        setCreated(temp_date);
        // 4
        setCreator(result.getString(4));
        // 5
        temp_timestamp=result.getLong(5);
        temp_date=new Date();
        temp_date.setTime(temp_timestamp);
        setChanged(temp_date);
        // 6
        setChangedfrom(result.getString(6));
        // 7
        setInuse(result.getInt(7));
        // 8
        setClient(result.getString(8));

        // -----------------------------------------------------------
        // table specific tasks
        // -----------------------------------------------------------

        // go through the given fieldlist and assigned data to fields
        // for fields it is necessary to split data from field name if it is private foreign key, public foreign keys (based on field is only the keyfield) or data tab
        i=9;
        workingSqlFieldlist=sqlFieldlist+((sqlPrivfkey.length() > 0) ? ","+sqlPrivfkey : "");
        stok=new StringTokenizer(workingSqlFieldlist,",");
        while(stok.hasMoreTokens()) {
           // field name
           String xfield=stok.nextToken();

           // start addition

           if (xfield.equals("sort")) {
              // 09
              long value=result.getLong(i);
              setSort(value);
           } else if (xfield.equals("condition")) {
              // 10
              String value=result.getString(i);
              setCondition(value);
           } else if (xfield.equals("operator")) {
              // 11
              String value=result.getString(i);
              setOperator(value);
           } else if (xfield.equals("operand")) {
              // 12
              String value=(result.getString(i) == null) ? "" : t4st.replaceSQLWithChars(result.getString(i));
              setOperand(value);
           } else if (xfield.equals("idexprule") ) {
              // this is no table field
           }

           // end addition

           i++;
        }

        // load private foreign key if wanted - like publicforeignkey 
        if (privfkey != null && privfkey.length() > 0) {
           String pffieldlist="";
           if (privfkey.equals("all")) { privfkey=privateforeignkey.substring(1); }

           stok=new StringTokenizer(privfkey,";");
           while(stok.hasMoreTokens()) {
              // field name
              String xfield=stok.nextToken();

              // check
              if (xfield == null || xfield.length() == 0) {continue;}

              // get fieldlist
              if (xfield.indexOf("(") > -1) {
                 // Get the name
                 StringTokenizer stfield=new StringTokenizer(xfield,"(");
                 if (stfield.hasMoreTokens()) {
                    xfield=stfield.nextToken();
                 }
                 // Get the needed field list if there is one given
                 if (stfield.hasMoreTokens()) {
                    pffieldlist=stfield.nextToken();
                 }
                 if (pffieldlist.endsWith(")")) {
                    pffieldlist=pffieldlist.substring(0,pffieldlist.length()-1);
                 }
              } else {
                 pffieldlist="all";
              }

              // read data for private foreign key 
              if (xfield.equals("idexprule")) {
                 DbAccessReadExpRule tempIdexprule=new DbAccessReadExpRule(conn,sysUser,result.getString("idexprule"),pffieldlist,null,null);
                 if (tempIdexprule.errCode == -17) {
                    setMyDbAccessReadExpRule(null);
                 } else if (tempIdexprule.errCode == 0) {
                    setMyDbAccessReadExpRule(tempIdexprule);
                 } else if (tempIdexprule.errCode == -19) {
                 } else {
                    errCode=tempIdexprule.errCode;
                    errMess=tempIdexprule.errMess;
                 }
              } else if (xfield.equals("idexpattribute")) {
                 DbAccessReadExpAttribute tempIdexpattribute=new DbAccessReadExpAttribute(conn,sysUser,result.getString("idexpattribute"),pffieldlist,null,null);
                 if (tempIdexpattribute.errCode == -17) {
                    setMyDbAccessReadExpAttribute(null);
                 } else if (tempIdexpattribute.errCode == 0) {
                    setMyDbAccessReadExpAttribute(tempIdexpattribute);
                 } else if (tempIdexpattribute.errCode == -19) {
                 } else {
                    errCode=tempIdexpattribute.errCode;
                    errMess=tempIdexpattribute.errMess;
                 }
              } // end field check
           } // end process this private foreign key
        } // end get private foreign keys

        // load public foreign key if wanted - privateforeignkeytable and publicforeignkeytable must be project specific definied
        if (publfkey != null && publfkey.length() > 0) {
           String pffieldlist="";
           if (publfkey.equals("all")) { publfkey=publicforeignkey.substring(1); }

           // data loader
           DatabaseDatasetLoader dsl=new DatabaseDatasetLoader(conn);

           // look up foreign key - based on field is only the keyfield
           stok=new StringTokenizer(publfkey,";");
           while(stok.hasMoreTokens()) {
              // field name
              String xfield=stok.nextToken();

              // check
              if (xfield == null || xfield.length() == 0) {continue;}

              // get fieldlist
              StringTokenizer stfield=null;
              if (xfield.indexOf("(") > -1) {
                 // Get the name
                 stfield=new StringTokenizer(xfield,"(");
                 if (stfield.hasMoreTokens()) { xfield=stfield.nextToken(); }
                 // Get the needed field list if there is one given
                 if (stfield.hasMoreTokens()) { pffieldlist=stfield.nextToken(); }
                 if (pffieldlist.endsWith(")")) { pffieldlist=pffieldlist.substring(0,pffieldlist.length()-1); }
              } else {
                 pffieldlist="all";
              }

              // Get the order by String if there one given after | (after extra field list not before for simple staggering)
              String orderby=null;
              if (pffieldlist.indexOf("|") > -1) {
                 stfield=new StringTokenizer(pffieldlist,"|");
                 if (stfield.hasMoreTokens()) { pffieldlist=stfield.nextToken(); }
                 if (stfield.hasMoreTokens()) { orderby=stfield.nextToken(); }
              }

              // read data for foreign key
              // get information from where to read data for foreign key
              String pfTableName=(String) publicforeignkeytable.get(xfield);

              // get source keyfield if defininition available
              String pfkeyfield="";
              StringTokenizer staccess=new StringTokenizer(pfTableName,"|");
              if (staccess.hasMoreTokens()) { pfTableName=staccess.nextToken(); }
              if (staccess.hasMoreTokens()) { pfkeyfield=staccess.nextToken(); }

              // generate sql
              String sql=pfkeyfield+" = '"+result.getString("uniqueid")+"'";

              // get data table
              dsl.getDataSet(sysUser,pfTableName,pffieldlist,null,null,sql,orderby,"core");

           } // end process this public foreign key
        } // end get public foreign keys

        // Return read with client reference. Reset or reuse before return.
        if (!read_with_client) client=client_temp;

        // return
        resSet.closeResultSet(); resSet=null;
        if (myconn) { myDatabaseConnectionSet.connClose(conn); }
        return(true);
     } else {
        // return
        if (!read_with_client) client=client_temp;
        resSet.closeResultSet();
        if (myconn) { myDatabaseConnectionSet.connClose(conn); }
        errCode=-17;
        errMess=t4m.getMessage("msg0002",null);
        return(false);
     }
      } catch (Exception ex) { if (!read_with_client) client = client_temp; resSet.closeResultSet(); if (myconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
  }

  /**
   *  Reset fields
   *  Code in dependency with fieldlist (indivTableFields)
   */
  private void resetFields() throws Exception {
     // common fields
     uniqueid=null; version=0; created=null; creator=null; changed=null; changedfrom=null; inuse=0;

     // Make reset of all fields. (code in dependency with fieldlist - indivTableFields)
     // 09
     sort=0;
     // 10
     condition=null;
     // 11
     operator=null;
     // 12
     operand=null;

     // Mark foreign key objects as not loaded
     myDbAccessReadExpRule=null;
     myDbAccessReadExpAttribute=null;
  }

  /**
   *  get default data
   */
  @Override
  public String getDefData(String fieldname,String datatype) throws Exception {
     if (datatype.equals("label")) {
        // 09
        if (fieldname.equals("sort")) {
           return getTranslationText(9); 
        // 10
        } else if (fieldname.equals("condition")) {
           return getTranslationText(10); 
        // 11
        } else if (fieldname.equals("operator")) {
           return getTranslationText(11); 
        // 12
        } else if (fieldname.equals("operand")) {
           return getTranslationText(12); 
        }
     // return type - crosscheck in sequence if needed
     } else if (datatype.equals("type")) {
        // 09
        if (fieldname.equals("sort")) {
           return "long"; 
        // 10
        } else if (fieldname.equals("condition")) {
           return "key"; 
        // 11
        } else if (fieldname.equals("operator")) {
           return "key"; 
        // 12
        } else if (fieldname.equals("operand")) {
           return "char"; 
        // additional foreign keys
        } else if (fieldname.equals("idexprule")) {
           return "privateforeignkey";
        } else if (fieldname.equals("idexpattribute")) {
           return "privateforeignkey";
        } 
     // return length - crosscheck
     } else if (datatype.equals("length")) {
        // 09
        if (fieldname.equals("sort")) {
           return "20"; 
        // 10
        } else if (fieldname.equals("condition")) {
           return "35"; 
        // 11
        } else if (fieldname.equals("operator")) {
           return "35"; 
        // 12
        } else if (fieldname.equals("operand")) {
           return "35"; 
        // additional foreign keys
        } else if (fieldname.equals("idexprule")) {
           return "35";
        } else if (fieldname.equals("idexpattribute")) {
           return "35"; 
        } 
     // return needed - crosscheck
     } else if (datatype.equals("needed")) {
        // 09
        if (fieldname.equals("sort")) {
           return "yes"; 
        // 10
        } else if (fieldname.equals("condition")) {
           return "yes"; 
        // 11
        } else if (fieldname.equals("operator")) {
           return "yes"; 
        // 12
        } else if (fieldname.equals("operand")) {
           return "yes"; 
        // additional foreign keys
        } else if (fieldname.equals("idexprule")) {
           return "no";
        } else if (fieldname.equals("idexpattribute")) {
           return "no"; 
        }
     } 
     // return if none was found
     return "";
  }

  /**
   * get special fields
   */
  public byte[] getBlobField(String fieldname) throws Exception {
     return null;
  }

  /**
   *  get field as string
   */
  public String getFieldAsStringKey(String fieldname,Boolean getkey) throws Exception {
     String value="";
 
     // common fields
     if (fieldname.equals("uniqueid")) { value=((uniqueid == null) ? "" : uniqueid); }
     else if (fieldname.equals("version")) { value=Long.toString(version); }
     else if (fieldname.equals("created")) { value=((created == null) ? "" : created.toString()); }
     else if (fieldname.equals("creator")) { value=((creator == null) ? "" : creator); }
     else if (fieldname.equals("changed")) { value=((changed == null) ? "" : changed.toString()); }
     else if (fieldname.equals("changedfrom")) { value=((changedfrom == null) ? "" : changedfrom); }
     else if (fieldname.equals("inuse")) { value=Integer.toString(inuse); }
     else if (fieldname.equals("client")) { value=((client == null) ? "" : client); }
     else {
        // fields
        // 09
        if (fieldname.equals("sort")) {
           value=Long.toString(sort); 
        // 10
        } else if (fieldname.equals("condition")) {
           if (getkey) { value=(condition == null) ? "" : condition; }
           else { value=(condition == null) ? "" : getKeyWord(condition); }
        // 11
        } else if (fieldname.equals("operator")) {
           if (getkey) { value=(operator == null) ? "" : operator; }
           else { value=(operator == null) ? "" : getKeyWord(operator); }
        // 12
        } else if (fieldname.equals("operand")) {
           value=(operand == null) ? "" : operand; 
        // additional foreign keys
        } else if (fieldname.equals("idexprule")) {
           value=(getMyDbAccessReadExpRule() == null) ? "" : getMyDbAccessReadExpRule().getUniqueid();
        } else if (fieldname.equals("idexpattribute")) {
           value=(getMyDbAccessReadExpAttribute() == null) ? "" : getMyDbAccessReadExpAttribute().getUniqueid();
        } 
     }
     return value;
  }

  /**
   *  get list
   */
  public ArrayList getDataSet(String addsqlorder) throws Exception {
     // return
     DatabaseDatasetLoader dbl=new DatabaseDatasetLoader();
     return dbl.getDataSetRead(sysUser,dbtablename,fields4load,privfkey4load,publfkey4load,sqlAdd,addsqlorder,"core");
  }

  /**
   *  get translation for fields
   */
  public String getTranslationText(int ndx) throws Exception {
     if (sysUser.getUserLanguageCode().equals("de")) {
        if (ndx == 10) return "Bedingung";
        if (ndx == 9) return "Sortierfeld";
        if (ndx == 12) return "Operand";
        if (ndx == 11) return "Operator";
     }
     return "no text available";
  }

  /**
   * get Key word
   */
  public String getKeyWord(String uid) throws Exception {
     Tool4DbDatabase t4db=new Tool4DbDatabase(sysUser);
     return t4db.getKeyWordNameByUid(uid);
  }

  /**
   *  get list for key word selection
   */
  public ArrayList getKeyWordList(String keyset,String dontshowaskey) throws Exception {
     // return
     Tool4DbDatabase t4db=new Tool4DbDatabase(sysUser);
     return t4db.getKeyWordNameList(keyset,dontshowaskey);
  }
}
