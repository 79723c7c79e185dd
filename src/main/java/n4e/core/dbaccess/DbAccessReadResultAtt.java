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

/**DbAccess-Class<br>
 * read access to the table ResultAtt<br>
 * with seperate initialization<br>
 */

public class DbAccessReadResultAtt extends DbAccessRead {

  private ArrayList  myDbAccessResultValue=null;
  private DbAccessReadExpAttribute myDbAccessReadExpAttribute=null;
  private DbAccessReadProject  myDbAccessReadProject=null;

// *** setter and getter for coordinating classes***
  public void setMyDbAccessResultValue(ArrayList input){
    myDbAccessResultValue   =   input;
  }
  public ArrayList getMyDbAccessResultValue(){
    return myDbAccessResultValue;
  }
  public void setMyDbAccessReadExpAttribute(DbAccessReadExpAttribute input){
    myDbAccessReadExpAttribute   =   input;
  }
  public DbAccessReadExpAttribute getMyDbAccessReadExpAttribute(){
    return myDbAccessReadExpAttribute;
  }
  public void setMyDbAccessReadProject(DbAccessReadProject input){
    myDbAccessReadProject   =   input;
  }
  public DbAccessReadProject getMyDbAccessReadProject(){
    return myDbAccessReadProject;
  }
// *** end of setter and getter for coordinating classes***

  public DbAccessReadResultAtt() {
    super();
    setWorkFields();
  }

  public DbAccessReadResultAtt(List4SysUser sysUser) {
    super();
    setSystemUser(sysUser);
    if (sysUser.getUserLanguageCode().equals("de")){
      t4m=new Tool4DbMessages_de(dbtablename);
    }else if (sysUser.getUserLanguageCode().equals("en")){
      t4m=new Tool4DbMessages_en(dbtablename);
    }else if (sysUser.getUserLanguageCode().equals("fr")){
      t4m=new Tool4DbMessages_fr(dbtablename);
    }else if (sysUser.getUserLanguageCode().equals("es")){
      t4m=new Tool4DbMessages_es(dbtablename);
    }else if (sysUser.getUserLanguageCode().equals("gr")){
      t4m=new Tool4DbMessages_gr(dbtablename);
    }else{
      t4m=new Tool4DbMessages_en(dbtablename);
    }
  }

// *** constructors to read the entry and foreign key fields ***

  public DbAccessReadResultAtt(List4SysUser pUser,String uniqueid,String fieldlist, String privfkey, String publfkey) throws Exception{
    super();
    initiate(pUser,uniqueid,fieldlist,privfkey,publfkey,null,true);
  }

  public DbAccessReadResultAtt(DatabaseConnection conn,List4SysUser pUser,String uniqueid,String fieldlist, String privfkey, String publfkey) throws Exception{
    super();
    if (conn!=null){
      this.conn=conn;
      this.myconn=false;
    }
    initiate(pUser,uniqueid,fieldlist,privfkey,publfkey,null,true);
  }

  public DbAccessReadResultAtt(List4SysUser pUser,String uniqueid,String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception{
    super();
    initiate(pUser,uniqueid,fieldlist,privfkey,publfkey,sqlAdd,true);
  }

  public DbAccessReadResultAtt(DatabaseConnection conn,List4SysUser pUser,String uniqueid,String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception{
    super();
    if (conn!=null){
      this.conn=conn;
      this.myconn=false;
    }
    initiate(pUser,uniqueid,fieldlist,privfkey,publfkey,sqlAdd,true);
  }

  public void initiate(List4SysUser pUser,String uniqueid,String fieldlist, String privfkey, String publfkey, String sqlAdd, boolean read_with_client) throws Exception{
    //set the client attribute
    this.read_with_client=read_with_client;
    //set the system user
    setSystemUser(pUser);
    //set up the tool for error messages
    if (sysUser.getUserLanguageCode().equals("de")){
      t4m=new Tool4DbMessages_de(dbtablename);
    }else if (sysUser.getUserLanguageCode().equals("en")){
      t4m=new Tool4DbMessages_en(dbtablename);
    }else if (sysUser.getUserLanguageCode().equals("fr")){
      t4m=new Tool4DbMessages_fr(dbtablename);
    }else if (sysUser.getUserLanguageCode().equals("es")){
      t4m=new Tool4DbMessages_es(dbtablename);
    }else if (sysUser.getUserLanguageCode().equals("gr")){
      t4m=new Tool4DbMessages_gr(dbtablename);
    }else{
      t4m=new Tool4DbMessages_en(dbtablename);
    }
    fields4load=fieldlist;
    privfkey4load=privfkey;
    publfkey4load=publfkey;
    this.sqlAdd=sqlAdd;
    // fill the public foreign key hash prior to load id array
    publicforeignkeytable.put("idresultvalue","ResultValue|idresultatt");
    // fill the private foreign key hash prior to load id array
    privateforeignkeytable.put("idexpattribute","ExpAttribute|null");
    privateforeignkeytable.put("idproject","Project|null");
    success=loadFromTable(uniqueid,fieldlist,privfkey,publfkey,sqlAdd);
  }
  // *** end of constructors to read the entry and foreign key fields ***

  public void setWorkFields(){
    dbtablename="ResultAtt";
    if (sysUser!=null){
      databasename=sysUser.getClientDbsystemforeclient();
    }
    // extract the fields which point to private keys via foreign keys from the table
    // delimiter is ",", start and end delimiter is also ","
    tblnameofprivk=",ExpAttribute,Project,";
    // extract the fields which point to public keys via foreign keys from the table
    // delimiter is ",", start and end delimiter is also ","
    tblnameofpublvk=",ResultValue,";
    // extract the fields which contain the names of the public key fields of the foreign keys in the table
    // delimiter is "," start and end delimiter is also ","
    keynameofpublvk=",idresultatt,";
    // extract the fields which contain a reference to the owner based on the user table
    // delimiter is "," start and end delimiter is also ","
    // Reference to the owner
    tblnameofownerfield=",";
    //extract the fields which define the unique decision
    //delimiter is "," start and end delimiter is also ","
    indivTableFields=",";
    // used to define the primary foreign keys by an overwriting routine
    privateforeignkey=";idexpattribute;idproject;";
    // used to define the public foreign keys by an overwriting routine
    publicforeignkey=";idresultvalue;";
  }

  public boolean loadFromTable(String uniqueid,String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception{
    // method to load the file specified by uniqueid
    // fieldlist is a string delimited by ",", privfkey and publfkey are strings too
    // privfkey and publfkey can be delimited by ";"
    // these parameters define the fields and fks which have to be filled
    int i=0;
    errCode=0;
    errMess="";
    this.fields4load=fieldlist;
    this.privfkey4load=privfkey;
    this.publfkey4load=publfkey;
    this.sqlAdd=sqlAdd;

    hasdata=false;
    String dbsystem = databasename;
    // get a databaseConnectionSet-Object from Databasemanager with the name of the database
    DatabaseConnectionSet myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(dbsystem);
    if (this.myconn){
      // get the connection of the databaseconnectionset
      conn = myDatabaseConnectionSet.conn();
    }
    // create a resultSet-Object for the sql statement
    DatabaseSQLResultSet resSet=new DatabaseSQLResultSet(dbsystem,conn);
      String client_temp=client;
      try {

    // create the field list and join the string
    String sqlFieldlist ="";
    String sqlPrivfkey ="";

    if (fieldlist!=null && fieldlist.equals("all")){
      // fieldlist holds all fields
      sqlFieldlist =indivTableFields.substring(1);
    }else if (fieldlist!=null){
      // fieldlist holds only the fields which are listed
      sqlFieldlist =fieldlist;
    }else{
      sqlFieldlist ="";
    }

    if (privfkey!=null && privfkey.equals("all")){
      // privfkey holds all fields
      sqlPrivfkey =t4st.replaceToken(privateforeignkey.substring(1), ";", ",");
    }else if (privfkey!=null){
      // check whether "(" occurs
      int pos=privfkey.indexOf("(");
      if (pos>=0){
        // privfkey holds only the fields which are listed
        StringTokenizer stok=new StringTokenizer(privfkey,";");
        while (stok.hasMoreTokens()){
          String xfield=stok.nextToken();
          pos=xfield.indexOf("(");
          if (pos>=0){
            sqlPrivfkey =sqlPrivfkey+","+xfield.substring(0,pos);
          }else{
            sqlPrivfkey =sqlPrivfkey+","+xfield;
          }
        }
        sqlPrivfkey =sqlPrivfkey.substring(1);
      }else{
        // exchange the ';' by ',' within t4st(token create the statement string)
        sqlPrivfkey =t4st.replaceToken(privfkey,";",",");
      }
    }else{
      sqlPrivfkey ="";
    }
    // define the tokenizer for fieldlist
    StringTokenizer stok=null;

    // joining changes since only the original fieldlist is tranferd
    // modified add , at the end so that
    // the sequence of database fields is independet of selected fields
    // add start and end delimiter first
    String workingSqlFieldlist = ","+ "uniqueid" + "," + "version" + "," +
                       "created" + "," + "creator" + "," + "changed" + "," +
                       "changedfrom" + "," + "inuse" + "," + "client" + "," + sqlFieldlist
;
    // add private foreign keys
    // if the list already ends with "," the private foreign keys are appended without a leading delimiter
    if (workingSqlFieldlist.endsWith(",")){
      workingSqlFieldlist =workingSqlFieldlist+ ((sqlPrivfkey.length()>0)?sqlPrivfkey:"")+",";
    }else{
      workingSqlFieldlist =workingSqlFieldlist + ((sqlPrivfkey.length()>0)?(","+sqlPrivfkey):"")+",";
    }
    // delete unnecessary ","
    int len=workingSqlFieldlist.length();
    workingSqlFieldlist=workingSqlFieldlist.substring(1,len-1);
    if (workingSqlFieldlist.endsWith(",")){
      len=workingSqlFieldlist.length();
      workingSqlFieldlist=workingSqlFieldlist.substring(0,len-1);
    }

    // reset the fields
    resetFields();
    if ((uniqueid==null)  && (sqlAdd==null)){
      if (this.myconn){
        // close the connection of the DatabaseConnectionSet-Object
        myDatabaseConnectionSet.connClose(conn);
      }
      errCode=-19;
      errMess=t4m.getMessage("msg0001",null);
      return false;
    }
    if (!this.read_with_client){
      client=null;
    }
    // quotes in the values are doubled so they stay inside the SQL literals
    String where1=(client!=null && client.length()>0)?"client='"+client.replace("'","''")+"'":"";
    String where2=(uniqueid!=null && uniqueid.length()>0)?"uniqueid='"+uniqueid.replace("'","''")+"'":"";
    String where3=(sqlAdd!=null && sqlAdd.length()>0)?sqlAdd:"";
    String where="";
    if (where1.length()==0&&where2.length()==0&&where3.length()==0){ // nothing has to be done
      where="";
    }else if (where1.length()>0&&where2.length()==0&&where3.length()==0){
      where=" WHERE ("+where1+")";
    }else if (where1.length()==0&&where2.length()>0&&where3.length()==0){
      where=" WHERE ("+where2+")";
    }else if (where1.length()>0&&where2.length()>0&&where3.length()==0){
      where=" WHERE ("+where1+") AND ("+where2+")";
    }else if (where1.length()==0&&where2.length()==0&&where3.length()>0){
      where=" WHERE ("+where3+")";
    }else if (where1.length()>0&&where2.length()==0&&where3.length()>0){
      where=" WHERE ("+where1+") AND ("+where3+")";
    }else if (where1.length()==0&&where2.length()>0&&where3.length()>0){
      where=" WHERE ("+where2+") AND ("+where3+")";
    }else if (where1.length()>0&&where2.length()>0&&where3.length()>0){
      where=" WHERE ("+where1+") AND ("+where2+") AND ("+where3+")";
    }
    // create the statement for loading the data
    String sqlStatement = "SELECT "+
		           workingSqlFieldlist+
		           " FROM ResultAtt "+
		           where;
    conn.connectionlog("DbAccessReadResultAtt", "sql statement", sqlStatement);
    ResultSet result = resSet.getResultSet(sqlStatement);
    if (result.next()){
      if (result.isFirst()&&result.isLast()){
        // array may have only one entry!!!
      }else{
        // No or more entries as one!!!
        if (!read_with_client) client=client_temp;
        resSet.closeResultSet();
        if (myconn){
          // close the connection of the DatabaseConnectionSet-Object
          myDatabaseConnectionSet.connClose(conn);
        }
        errCode=-17;
        errMess=t4m.getMessage("msg0002",null);
        return false;
      }
      hasdata=true;
      setUniqueid(result.getString(1));
      setVersion(result.getLong(2));
      // conversion of date parameters
      long temp_timestamp = result.getLong(3);
      Date temp_date = new Date();
      temp_date.setTime(temp_timestamp);
      setCreated(temp_date);
      // work with explicit strings
      setCreator(result.getString(4));
      temp_timestamp = result.getLong(5);
      temp_date = new Date();
      temp_date.setTime(temp_timestamp);
      setChanged(temp_date);
      // work with explicit strings
      setChangedfrom(result.getString(6));
      // work with explicit integers
      setInuse(result.getInt(7));
      // work with explicit strings
      setClient(result.getString(8));
      // i is set to 9!
      i = 9;

      // data of the owner are not loaded they have to be loaded on demand
      // walk through the loaded fields; the foreign key objects are filled below
      String xfield="";
      sqlFieldlist =sqlFieldlist + ((sqlPrivfkey.length()>0)?(","+sqlPrivfkey):"");
      stok=new StringTokenizer(sqlFieldlist,",");
      while (stok.hasMoreTokens()){
        xfield=stok.nextToken();
        if(xfield.equals("idexpattribute")){
        }
        if(xfield.equals("idproject")){
        }
        i++;
      }

      // is used to reload the associated classes at startup
      if (privfkey!=null && privfkey.length()>0){
        // now the foreign keys have to be handed over

        String pffieldlist="";
        if (privfkey.equals("all")){
          // privfkey holds all fields
          privfkey=privateforeignkey.substring(1);
        }
        stok=new StringTokenizer(privfkey,";");
        while (stok.hasMoreTokens()){
          xfield=stok.nextToken();
          if (xfield==null || xfield.length()==0){
            // nothing has to be done
          }else{
            // find "(" to examine wether there is an object to initialize with or not
            if (xfield.indexOf("(")>-1){
              // get the segments of the field list
              StringTokenizer stfield=new StringTokenizer(xfield,"(");
              if(stfield.hasMoreTokens()){
                // get the field
                xfield=stfield.nextToken();
              }
              if(stfield.hasMoreTokens()){
                // get the fieldlist
                pffieldlist=stfield.nextToken();
              }
              if (pffieldlist.endsWith(")")){
                pffieldlist=pffieldlist.substring(0,pffieldlist.length()-1);
              }
            }else{
              // no sub list. we have to use the complete object
              pffieldlist="all";
            }
            if(xfield.equals("idexpattribute")){
              DbAccessReadExpAttribute tempIdexpattribute = new DbAccessReadExpAttribute(conn,sysUser,result.getString("idexpattribute"),pffieldlist,null,null);
              if(tempIdexpattribute.errCode==-17){
                // No object can be created
                setMyDbAccessReadExpAttribute(null);
              }else if (tempIdexpattribute.errCode==0){
                setMyDbAccessReadExpAttribute(tempIdexpattribute);
              }else if (tempIdexpattribute.errCode!=-19){
                //connect the error-code and the errormessage
                errCode=tempIdexpattribute.errCode;
                errMess=tempIdexpattribute.errMess;
              }
            }else if(xfield.equals("idproject")){
              DbAccessReadProject tempIdproject = new DbAccessReadProject(conn,sysUser,result.getString("idproject"),pffieldlist,null,null);
              if(tempIdproject.errCode==-17){
                // No object can be created
                setMyDbAccessReadProject(null);
              }else if (tempIdproject.errCode==0){
                setMyDbAccessReadProject(tempIdproject);
              }else if (tempIdproject.errCode!=-19){
                //connect the error-code and the errormessage
                errCode=tempIdproject.errCode;
                errMess=tempIdproject.errMess;
              }
            }else{
              // nothing has to be done
            }
          }
        }
      }
      if (publfkey!=null && publfkey.length()>0){
        // now the foreign keys have to be handed over

        String pffieldlist="";
        if (publfkey.equals("all")){
          // publfkey holds all fields
          publfkey=publicforeignkey.substring(1);
        }
        ArrayList keyList=null;
        // get a databaselink for load datasets
        DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(conn);
        String sql="";
        stok=new StringTokenizer(publfkey,";");
        while (stok.hasMoreTokens()){
          xfield=stok.nextToken();
          if (xfield==null || xfield.length()==0){
            // nothing has to be done
          }else{
            // find "(" to examine wether there is an object to initialize with or not
            StringTokenizer stfield=null;
            if (xfield.indexOf("(")>-1){
              // get the segments of the field list
              stfield=new StringTokenizer(xfield,"(");
              if(stfield.hasMoreTokens()){
                // get the field
                xfield=stfield.nextToken();
              }
              if(stfield.hasMoreTokens()){
                // get the fieldlist
                pffieldlist=stfield.nextToken();
              }
              if (pffieldlist.endsWith(")")){
                pffieldlist=pffieldlist.substring(0,pffieldlist.length()-1);
              }
            }else{
              // no sub list. we have to use the complete object
              pffieldlist="all";
            }
            // extract an orderby-statement if any
            String orderby=null;
            if (pffieldlist.indexOf("|")>-1){
              stfield=new StringTokenizer(pffieldlist,"|");
              if(stfield.hasMoreTokens()){
                // get the fieldlist
                pffieldlist=stfield.nextToken();
              }
              if(stfield.hasMoreTokens()){
                orderby=stfield.nextToken();
              }
            }
            // some fields can contain information about how to get views
            String pfTableName=(String)publicforeignkeytable.get(xfield);
            String pfkeyfield="";
            StringTokenizer staccess = new StringTokenizer(pfTableName,"|");
            if(staccess.hasMoreTokens()){
              // get the table name
              pfTableName=staccess.nextToken();
            }
            if(staccess.hasMoreTokens()){
              // get the key field
              pfkeyfield=staccess.nextToken();
            }
            // create a searchString
            sql = pfkeyfield +" = '"+result.getString("uniqueid")+"'";
            keyList = dsl.getDataSetRead(sysUser,pfTableName,pffieldlist,null,null,sql,orderby,"expertanddecision");
            if(xfield.equals("idresultvalue")){
              setMyDbAccessResultValue(keyList);
            }
          }
        }
      }
      // re-set the $client
      if (!this.read_with_client){
       client=client_temp;
      }
      // close the resultset, the connection and the DatabaseConnectionSet-Object
      resSet.closeResultSet();
      resSet=null;
      if (this.myconn){
        myDatabaseConnectionSet.connClose(conn);
      }
      return true;
    }else{
      if (!read_with_client) client=client_temp;
      resSet.closeResultSet();
      if (this.myconn){
        // close the connection of the DatabaseConnectionSet-Object
        myDatabaseConnectionSet.connClose(conn);
      }
      errCode=-17;
      errMess=t4m.getMessage("msg0002",null);
      return false;
    }
      } catch (Exception ex) { if (!read_with_client) client = client_temp; resSet.closeResultSet(); if (myconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
  }
	  // *** setting and getting the values from the fields ***

  private void resetFields() throws Exception{
    uniqueid=null;
    version=0;
    created=null;
    creator=null;
    changed=null;
    changedfrom=null;
    inuse=0;
    myDbAccessResultValue = new ArrayList();
    myDbAccessReadExpAttribute=null;
    myDbAccessReadProject=null;
  }

  @Override
  public String getDefData(String fieldname,String datatype) throws Exception{
    if (datatype.equals("label")){
        return "";

    }else if (datatype.equals("type")){
      if (fieldname.equals("idresultvalue")){
        return "publicforeignkey";
      }else if (fieldname.equals("idexpattribute")){
        return "privateforeignkey";
      }else if (fieldname.equals("idproject")){
        return "privateforeignkey";
      }
    }else if (datatype.equals("length")){
      if (fieldname.equals("idresultvalue")){
        return "35";
      }else if (fieldname.equals("idexpattribute")){
        return "35";
      }else if (fieldname.equals("idproject")){
        return "35";
      }
    }else if (datatype.equals("needed")){
      if (fieldname.equals("idresultvalue")){
        return "no";
      }else if (fieldname.equals("idexpattribute")){
        return "no";
      }else if (fieldname.equals("idproject")){
        return "no";
      }
    }
    return "";
  }

  public byte[] getBlobField(String fieldname) throws Exception{
    return null;
  }

  public String getFieldAsStringKey(String fieldname,Boolean getkey) throws Exception{
    if (fieldname.equals("uniqueid")){
        return (uniqueid==null)?"":uniqueid;
    }else if (fieldname.equals("version")){
        return Long.toString(version);
    }else if (fieldname.equals("created")){
        return (created==null)?"":created.toString();
    }else if (fieldname.equals("creator")){
        return (creator==null)?"":creator;
    }else if (fieldname.equals("changed")){
        return (changed==null)?"":changed.toString();
    }else if (fieldname.equals("changedfrom")){
        return (changedfrom==null)?"":changedfrom;
    }else if (fieldname.equals("inuse")){
        return Integer.toString(inuse);
    }else if (fieldname.equals("client")){
        return (client==null)?"":client;
    }else if (fieldname.equals("idexpattribute")){
      return (getMyDbAccessReadExpAttribute()==null)?"":getMyDbAccessReadExpAttribute().getUniqueid();
    }else if (fieldname.equals("idproject")){
      return (getMyDbAccessReadProject()==null)?"":getMyDbAccessReadProject().getUniqueid();
    }
    return "";
  }

  public ArrayList getDataSet(String addsqlorder) throws Exception{
    // give the dataset back

    DatabaseDatasetLoader dbl=new DatabaseDatasetLoader();
    return dbl.getDataSetRead(sysUser,dbtablename,fields4load,privfkey4load,publfkey4load,sqlAdd,addsqlorder,"expertanddecision");
  }

  public String getTranslationText(int ndx) throws Exception{
    if (sysUser.getUserLanguageCode().equals("de")){
    }else if (sysUser.getUserLanguageCode().equals("en")){
    }else{
    }
    return "no text available";
  }

// **************************************************************************
}
