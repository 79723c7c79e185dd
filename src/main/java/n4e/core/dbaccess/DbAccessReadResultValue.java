/*
 * Reads exactly one row of the ResultValue table into this object. It can also attach the linked
 * ResultAtt record and load rows of dependent tables, and it exposes the row's fields as typed
 * getters or as strings. A constructor stores the user, an optional connection and optional extra
 * SQL, then calls initiate. Initiate chooses a message tool by the user's language code and calls
 * loadFromTable. That method builds a SELECT from the requested field and key lists, demands a
 * single matching row, fills the fields by column position and then resolves the foreign keys. The
 * load parameters stay in fields so getDataSet can repeat the same selection over many rows.
 */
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

public class DbAccessReadResultValue extends DbAccessRead {

	/**
	 * Starts as an empty string, but resetFields sets it to null; getFieldAsStringKey turns null
	 * back into "".
	 */
	private String value="";	
	private long ruleno=0;
	
	// private foreign keys, public foreign keys
	private DbAccessReadResultAtt myDbAccessReadResultAtt = null;

	
	/**
	* @param value the value to set
	*/
	public void setValue(String input){
		this.value=input;
	}

	/**
	* @return the value
	*/
	public String getValue(){
		return this.value;	
	}

	public void setRuleno(long input){
		this.ruleno=input;
	}

	public long getRuleno(){
		return this.ruleno;	
	}
	
	public void setMyDbAccessReadResultAtt(DbAccessReadResultAtt input){
		this.myDbAccessReadResultAtt=input;
	}

	public DbAccessReadResultAtt getMyDbAccessReadResultAtt(){
		return this.myDbAccessReadResultAtt;	
	}

	/**
	* default constructor
	*/
	public DbAccessReadResultValue(){
		// Sets the table definitions only and reads nothing, so every field keeps its initial
		// value until loadFromTable is called.
		this.setWorkFields();
	}
	
  /**
   * Builds an instance without loading a row and picks the message tool from the user's language
   * code; any code other than de, en, fr, es or gr falls back to English.
   */
  public DbAccessReadResultValue(List4SysUser sysUser){
  	this.setSystemUser(sysUser);
  	if(this.sysUser.getUserLanguageCode().equals("de")){
  	  this.t4m = new Tool4DbMessages_de(dbtablename);	
  	}
  	else if(this.sysUser.getUserLanguageCode().equals("en")){
  	  this.t4m = new Tool4DbMessages_en(dbtablename);	
  	}
  	else if(this.sysUser.getUserLanguageCode().equals("fr")){
  	  this.t4m = new Tool4DbMessages_fr(dbtablename);	
  	}
  	else if(this.sysUser.getUserLanguageCode().equals("es")){
  	  this.t4m = new Tool4DbMessages_es(dbtablename);	
  	}
  	else if(this.sysUser.getUserLanguageCode().equals("gr")){
  	  this.t4m = new Tool4DbMessages_gr(dbtablename);	
  	}
  	else{
  	  this.t4m = new Tool4DbMessages_en(dbtablename);	
  	}
  }

	public DbAccessReadResultValue(List4SysUser sysUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception{
		this.initiate(sysUser, uniqueid, fieldlist, privfkey, publfkey, null, true);	
	}

	/**
	* special constructor with given database connection
	*/
	public DbAccessReadResultValue(DatabaseConnection conn, List4SysUser sysUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {
		// A supplied connection is marked as not owned (myconn false), so loadFromTable uses it
		// and leaves it open for the caller; with null, the instance fetches and closes its own
		// connection.
		if(conn!=null){
			this.conn = conn;
			this.myconn = false;
		}
		this.initiate(sysUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
	}

	/**
	* special constructor with sql add on
	*/
	public DbAccessReadResultValue(List4SysUser sysUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
		this.initiate(sysUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
	}

	/**
	* special constructor with given database connection and sql add on
	*/
	public DbAccessReadResultValue(DatabaseConnection conn, List4SysUser sysUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
		if(conn!=null){
			this.conn = conn;
			this.myconn = false;
		}
		this.initiate(sysUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
	}

	/**
	* entry initiate
	*/
	public void initiate(List4SysUser sysUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd, boolean read_with_client) throws Exception{
		// When read_with_client is false, loadFromTable drops the client condition for this one
		// read and restores the client afterwards.
		this.read_with_client=read_with_client;
		this.setSystemUser(sysUser);
  	if(this.sysUser.getUserLanguageCode().equals("de")){
  	  this.t4m = new Tool4DbMessages_de(dbtablename);	
  	}
  	else if(this.sysUser.getUserLanguageCode().equals("en")){
  	  this.t4m = new Tool4DbMessages_en(dbtablename);	
  	}
  	else if(this.sysUser.getUserLanguageCode().equals("fr")){
  	  this.t4m = new Tool4DbMessages_fr(dbtablename);	
  	}
  	else if(this.sysUser.getUserLanguageCode().equals("es")){
  	  this.t4m = new Tool4DbMessages_es(dbtablename);	
  	}
  	else if(this.sysUser.getUserLanguageCode().equals("gr")){
  	  this.t4m = new Tool4DbMessages_gr(dbtablename);	
  	}
  	else{
  	  this.t4m = new Tool4DbMessages_en(dbtablename);	
  	}
  	this.fields4load=fieldlist;
  	this.privfkey4load=privfkey;
  	this.publfkey4load=publfkey;
  	this.sqlAdd = sqlAdd;
  	
		// creation of sub records
		privateforeignkeytable.put("idresultatt","ResultAtt|null");
		
		// Lookup failures are reported through success, errCode and errMess rather than thrown;
		// exceptions from the database still propagate to the constructor's caller.
		success = this.loadFromTable(uniqueid, fieldlist, privfkey, publfkey, sqlAdd);
	}

	/**
	* set table definitions
	*/
  public void setWorkFields(){
  	// Each list starts and ends with its separator, so name tests can match whole entries and
  	// substring(1) strips the leading one, e.g. ",value,ruleno," becomes "value,ruleno,".
  	this.dbtablename = "ResultValue";
  	if(this.sysUser!=null){
  	  this.databasename = sysUser.getClientDbsystemforeclient();
  	}
  	tblnameofprivk=",ResultAtt,";
  	tblnameofpublvk=",";
  	 keynameofpublvk=",";
  	tblnameofownerfield=",";
  	indivTableFields=",value,ruleno,";
  	privateforeignkey=";idresultatt;";
  	publicforeignkey=";";
  }

/**
* load a single record from the table
*/
public boolean loadFromTable(String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
	this.errCode =0;
	this.errMess	="";
	this.fields4load=fieldlist;
	this.privfkey4load=privfkey;
	this.publfkey4load=publfkey;
	this.sqlAdd = sqlAdd;
	this.hasdata = false;
	
	String dbsystem = this.databasename;
  
	DatabaseConnectionSet myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(dbsystem);
	// A connection is taken from the set only when this instance owns it; a connection handed to a
	// constructor is used as is.
	if(this.myconn){
	  this.conn = myDatabaseConnectionSet.conn();
  }
  // connection to database
	DatabaseSQLResultSet resSet = new DatabaseSQLResultSet(dbsystem, conn);
    // Saved so that the client field, cleared when reading without client, can be restored on
    // every exit path, including the catch block.
    String client_temp = this.client;
    try {

	String sqlFieldlist="";
	String sqlPrivfkey = "";
	
	/**
	* check if all fields have to be retrieved
	*/
  if(fieldlist!=null && fieldlist.equals("all")){  
  	// With "all", sqlFieldlist becomes "value,ruleno,"; the trailing comma is trimmed when the
  	// column list is assembled below.
  	sqlFieldlist = indivTableFields.substring(1);
  }
  else if (fieldlist!=null){
  	
    sqlFieldlist=fieldlist;
  }
  else{

    sqlFieldlist="";
  }

	/**
	* check sql fieldlist
	*/
  if(privfkey!=null && privfkey.equals("all")){
  	// ";idresultatt;" becomes "idresultatt;" and then "idresultatt," after the separators are
  	// swapped for commas.
  	sqlPrivfkey = t4st.replaceToken(privateforeignkey.substring(1), ";", ",");
  }
  else if (privfkey!=null){
  	
  	// check if privfkey contains field lists in brackets
  	int pos = privfkey.indexOf("(");
  	// A key may carry a bracketed field list for the linked record, e.g. "idresultatt(value)";
  	// only the name before "(" is selected here, and the bracket is read again after the row is
  	// fetched.
  	if(pos>=0){
 	    StringTokenizer stok = new StringTokenizer(privfkey,";");
 	    while(stok.hasMoreTokens()){
 	    	String xfield = stok.nextToken();
 	    	// check if syntax is ok
 	    	pos = xfield.indexOf("(");
 	    	if(pos>=0){
 	    	  sqlPrivfkey = sqlPrivfkey+","+ xfield.substring(0,pos);
 	    	}
 	    	else{
 	    	  sqlPrivfkey = sqlPrivfkey+","+xfield;
 	    	}
 	    }
 	    // cut ","
 	    sqlPrivfkey=sqlPrivfkey.substring(1);
  	}
  	else{
  		// no params to read
  	  sqlPrivfkey = t4st.replaceToken(privfkey, ";", ",");
  	}
  }
  else{

  	sqlPrivfkey = "";
  }

  // common definitions
  StringTokenizer stok = null;

  // The eight common columns come first, so their positions 1 to 8 are fixed and the table's own
  // columns start at 9.
  String workingSqlFieldlist = ",uniqueid,version,created,creator,changed,changedfrom,inuse,client,"+sqlFieldlist;
  // Trace with fieldlist and privfkey both "all": the list ends in "ruleno,", so "idresultatt,"
  // plus "," is appended, giving "...ruleno,idresultatt,,". The substring below drops the outer
  // commas, and the second check removes the one left over.
  if(workingSqlFieldlist.endsWith(",")){
  	workingSqlFieldlist=workingSqlFieldlist+(sqlPrivfkey.length()>0?sqlPrivfkey:"")+",";
  }
  else{
  	workingSqlFieldlist=workingSqlFieldlist+(sqlPrivfkey.length()>0?(","+sqlPrivfkey):"")+",";
  }
  
	// cut "," at the end and beginning
  int len = workingSqlFieldlist.length();
  workingSqlFieldlist = workingSqlFieldlist.substring(1,len-1);
  if(workingSqlFieldlist.endsWith(",")){
  	len = workingSqlFieldlist.length();
  	workingSqlFieldlist = workingSqlFieldlist.substring(0,len-1);;
  }
		
	// set workfields to initial state
  this.resetFields();
	
	// A read needs either a uniqueid or an extra SQL condition; without both it fails with -19 and
	// runs no query.
	if(uniqueid == null && sqlAdd==null){
		if(this.myconn){
	    myDatabaseConnectionSet.connClose(conn);
		}
		this.errCode = -19;
		this.errMess	= t4m.getMessage("msg0001",null);
		return false;
	}
	
	// The client is cleared here and put back from client_temp after the read or on any failure.
	if(this.read_with_client==false){
		this.client=null;
	}
	// quotes in literal values are doubled
	String where1 = (this.client!=null&&this.client.length()>0? "client='"+this.client.replace("'","''")+"'":"");
  String where2 = (uniqueid!=null&&uniqueid.length()>0? "uniqueid='"+uniqueid.replace("'","''")+"'":"");
  String where3 = (sqlAdd!=null&&sqlAdd.length()>0?sqlAdd:"");
  String where="";

  // Each non-empty part is wrapped in parentheses and joined with AND, e.g. client "c1" and
  // uniqueid "u1" give " WHERE (client='c1') AND (uniqueid='u1')". If uniqueid and sqlAdd are
  // empty strings and there is no client, no WHERE clause is added at all.
  if(where1.length()==0&&where2.length()==0&&where3.length()==0){
    where = "";
  }
  else if(where1.length()>0&&where2.length()==0&&where3.length()==0){
    where = " WHERE ("+where1+")";
  }
  else if(where1.length()==0&&where2.length()>0&&where3.length()==0){
    where = " WHERE ("+where2+")";
  }
  else if(where1.length()>0&&where2.length()>0&&where3.length()==0){
    where = " WHERE ("+where1+") AND ("+where2+")";
  }
  else if(where1.length()==0&&where2.length()==0&&where3.length()>0){
    where = " WHERE ("+where3+")";
  }
  else if(where1.length()>0&&where2.length()==0&&where3.length()>0){
    where = " WHERE ("+where1+") AND ("+where3+")";
  }
  else if(where1.length()==0&&where2.length()>0&&where3.length()>0){
    where = " WHERE ("+where2+") AND ("+where3+")";
  }
  else if(where1.length()>0&&where2.length()>0&&where3.length()>0){
    where = " WHERE ("+where1+") AND ("+where2+") AND ("+where3+")";
  }

	
	String sqlStatement =
		"SELECT "+
		workingSqlFieldlist+
	  " FROM ResultValue "+
	  where;
	conn.connectionlog("DbAccessReadResultValue","sql statement",sqlStatement);
	
	ResultSet result = resSet.getResultSet(sqlStatement);
	
	// The row is accepted only if exactly one matches: an empty result or more than one row fails
	// with -17, and the connection is closed if this instance owns it.
	if(!result.next() || !result.isFirst() || !result.isLast()){
		// check if record is really unique
		if(!read_with_client) this.client = client_temp;
		resSet.closeResultSet();
		if(myconn){
	    myDatabaseConnectionSet.connClose(conn);
		}
		errCode	= -17;
		errMess	= t4m.getMessage("msg0002",null);
		return false;
	}
	else{
	  this.hasdata = true;
	  
	  /**
	  * now get fields of record
	  */
		
		setUniqueid(result.getString(1));
		setVersion(result.getLong(2));
		
		// Created and changed are read as millisecond longs and wrapped in Date objects.
		long temp_timestamp = result.getLong(3);
		Date temp_date = new Date();
		temp_date.setTime(temp_timestamp);
		this.setCreated(temp_date);
		
		setCreator(result.getString(4));
		
		temp_timestamp = result.getLong(5);
		temp_date = new Date();
		temp_date.setTime(temp_timestamp);
		this.setChanged(temp_date);
		
	  setChangedfrom(result.getString(6));
	  setInuse(result.getInt(7));
	  setClient(result.getString(8));
		
	  /**
	  * get fields of current table
	  */
		String value = null;
		// The loop walks the same names that built the SELECT, so ndx_res follows the column
		// order. StringTokenizer skips the empty token in "value,ruleno,,idresultatt,", which
		// keeps the indexes aligned, and unknown names still advance the index.
		int ndx_res=9;

		// loop over all privfkeys so they get accessd as well
		workingSqlFieldlist = sqlFieldlist + (sqlPrivfkey.length()>0?(","+sqlPrivfkey):"");
    stok = new StringTokenizer(workingSqlFieldlist,",");
    while(stok!=null && stok.hasMoreTokens()){
 	    String xfield = stok.nextToken();
 	    
 	    // process each field
 	    
			if(xfield.equals("value")){
				// A null column becomes "", and any other value is passed through
				// replaceSQLWithChars.
				value = result.getString(ndx_res)==null?"":t4st.replaceSQLWithChars(result.getString(ndx_res));
	    	this.setValue(value);
			}
			else if(xfield.equals("ruleno")){
	    	this.setRuleno(result.getLong(ndx_res));
			}
			else if(xfield.equals("idresultatt")){
			}
	    ndx_res++;
 	    
    } 

		/**
		* build foreign key
		* all foreign keys required
		* get privte foreign keys parameters
		*/
		String fieldlist_temp="";
		if(privfkey!=null&&privfkey.length()>0){
		  if(privfkey.equals("all")){
	  	  // "all" expands to "idresultatt;", the only private foreign key of this table.
	  	  privfkey = this.privateforeignkey.substring(1);
		  }

	    stok = new StringTokenizer(privfkey,";");
	    while(stok!=null && stok.hasMoreTokens()){
	 	    String xfield = stok.nextToken();
	 	    
	 	    // check if there is a subpart analysis
				if(xfield == null || xfield.length()==0){}
				else{
		      // "idresultatt(value)" splits into the key "idresultatt" and the list "value"; a key
		      // without a bracket loads all fields of the linked record.
		      if(xfield.indexOf("(")>-1){
	          StringTokenizer stfield = new StringTokenizer(xfield,"(");
	          if(stfield.hasMoreTokens()){
	        	  xfield = stfield.nextToken();
	        	}
	          if(stfield.hasMoreTokens()){
	        	  fieldlist_temp = stfield.nextToken();
	        	}
		        if(fieldlist_temp.endsWith(")")){
		        	fieldlist_temp = fieldlist_temp.substring(0,fieldlist_temp.length()-1);
		        }
		      }
		      else{
		    	  fieldlist_temp = "all";
		      }
		
					if(xfield.equals("idresultatt")){
				    // The linked record is read on the same connection with no further keys. A -17
				    // result leaves no link, a -19 result is ignored, and any other error code is
				    // copied to this object. The method still returns true, so callers must check
				    // errCode as well.
				    DbAccessReadResultAtt tempIdresultatt = 
				    	new DbAccessReadResultAtt(conn, sysUser, result.getString("idresultatt"), fieldlist_temp, null, null);
				    
				    if(tempIdresultatt.errCode==-17){
				      this.setMyDbAccessReadResultAtt(null);					
				    }
						else if(tempIdresultatt.errCode==0){
					    this.setMyDbAccessReadResultAtt(tempIdresultatt);
						}
						else if (tempIdresultatt.errCode == -19){
							// not relevant for read, therfore no error
						}
						else{
							this.errCode = tempIdresultatt.errCode;
							this.errMess = tempIdresultatt.errMess;
						}
					}
		    }
	    }
		}
    


    /**
		* get fields of public foreigh keys
		* 
		* publfkey
		* fieldlist of pulic foreign key is here retrieved
		* and the records are loaded
		*/
		String pffieldlist = "";
		// publicforeignkey is ";", so "all" expands to an empty string and no dependent table is
		// loaded for ResultValue.
		if(publfkey!=null&&publfkey.length()>0){
		  if(publfkey.equals("all")){
			  publfkey = this.publicforeignkey.substring(1);
		  }
	
			DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(conn);
	    stok = new StringTokenizer(publfkey,";");
	    while(stok!=null && stok.hasMoreTokens()){
	 	    String xfield = stok.nextToken();
	
			  if(xfield == null || xfield.length()==0){}
			  else{
			    /**
			    * check if there is a subpart analysis
			    */
			    StringTokenizer stfield = null;
		      if(xfield.indexOf("(")>-1){
	          stfield = new StringTokenizer(xfield,"(");
	          if(stfield.hasMoreTokens()){
	        	  xfield = stfield.nextToken();
	        	}
	          if(stfield.hasMoreTokens()){
	        	  pffieldlist = stfield.nextToken();
	        	}
		        if(pffieldlist.endsWith(")")){
	  	        pffieldlist = pffieldlist.substring(0,pffieldlist.length()-1);
		        }
		      }
		      else{
	        	pffieldlist = "all";
		      }
				
		      // define orderby
		      String orderby=null;
				// A list such as "name,value|name" is split into the field list and an order-by
				// clause.
				if(pffieldlist.indexOf("|")>-1){
			    stfield = new StringTokenizer(pffieldlist,"|");
			    if(stfield.hasMoreTokens()){
			    	pffieldlist = stfield.nextToken();
			    }
			    if(stfield.hasMoreTokens()){
				    orderby = stfield.nextToken();
			    }
				}

				/**
				* define table name
				* split "|" table name and keyfield
				*/
				String pfTableName = (String)publicforeignkeytable.get(xfield);
				String pfkeyfield = "";
				StringTokenizer staccess = new StringTokenizer(pfTableName,"|");
				if(staccess.hasMoreTokens()){
		    	pfTableName = staccess.nextToken();
		    }
				if(staccess.hasMoreTokens()){
		    	pfkeyfield = staccess.nextToken();
		    }

		    String sql = pfkeyfield+" = '"+result.getString("uniqueid")+"'";
				
				/**
				* now load table using DatabaseDatasetLoader
				*/
				dsl.getDataSet(this.sysUser, pfTableName, pffieldlist, null, null, sql, orderby, "expertanddecision");
				
				/**
				* end of public foreign key processing
				*/
			  }
	    }
		}

	}

	// Restores the client that was cleared for a read without client.
	if(this.read_with_client==false){
		this.client = client_temp;
	}

	/**
	* close result set
	*/
	resSet.closeResultSet();
	resSet = null;
	
	/**
	* endclosing database connection
	*/
	if(myconn){
	  myDatabaseConnectionSet.connClose(conn);
	}
	
	return true;
    } catch (Exception ex) { if (!read_with_client) client = client_temp; resSet.closeResultSet(); if (myconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
}

	/**
	* reset all fields to their initial state
	*/
	private void resetFields() throws Exception{
			// Resets every loaded field except client, which loadFromTable uses as a filter right
			// after this call.
			this.uniqueid = null;
			this.version = 0;
			this.created = null;
			this.creator = null;
			this.changed = null;
			this.changedfrom = null;
			this.inuse = 0;			
			this.value = null;
			this.ruleno = 0;
			this.myDbAccessReadResultAtt = null;
	}

  /**
	* get default values of table fields
	*/
	@Override
	public String getDefData(String fieldname, String datatype) throws Exception{
		// Returns metadata for a field by kind (label, type, length, needed); any unknown field or
		// kind yields "".
		if(datatype.equals("label")){
			if(fieldname.equals("value")){
				return this.getTranslationText(39);
			}
			else if(fieldname.equals("ruleno")){
				return this.getTranslationText(40);
			}
		}
		else if(datatype.equals("type")){
			if(fieldname.equals("value")){
				return "char";
			}
			else if(fieldname.equals("ruleno")){
				return "long";
			}
			else if(fieldname.equals("idresultatt")){
				return "privateforeignkey";
			}
		}
		else if(datatype.equals("length")){
			if(fieldname.equals("value")){
				return "50";
			}
			else if(fieldname.equals("ruleno")){
				return "20";
			}
			else if(fieldname.equals("idresultatt")){
				return "35";
			}
		}
		else if(datatype.equals("needed")){
			if(fieldname.equals("value")){
				return "no";
			}
			else if(fieldname.equals("ruleno")){
				return "no";
			}
			else if(fieldname.equals("idresultatt")){
				return "no";
			}
		}
		return "";
	}

 /**
	* get blob field, this table has none
	*/
	public byte[] getBlobField(String fieldname) throws Exception{
		// Always returns null because this table has no blob columns.
		return null;
	}

	/**
	* @return Values of Atributes as String
 	*/
	public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception{  
		// Null values become "" and dates use Date.toString; idresultatt gives the uniqueid of the
		// loaded ResultAtt record, or "" when no record was attached.
		if(fieldname.equals("uniqueid")){
			return this.uniqueid==null? "":this.uniqueid;
		}
		else if(fieldname.equals("version")){
			return Long.toString(this.version);
		}
		else if(fieldname.equals("created")){
			return this.created==null? "":this.created.toString();
		}
		else if(fieldname.equals("creator")){
			return this.creator==null? "":this.creator;
		}
		else if(fieldname.equals("changed")){
			return this.changed==null? "":this.changed.toString();
		}
		else if(fieldname.equals("changedfrom")){
			return this.changedfrom==null? "":this.changedfrom;
		}
		else if(fieldname.equals("inuse")){
			return Integer.toString(this.inuse);
		}
		else if(fieldname.equals("client")){
			return this.client==null?"":this.client;
		}
		else if(fieldname.equals("value")){
			return this.value==null?"":this.value;
		}
		else if(fieldname.equals("ruleno")){
			return Long.toString(this.ruleno);
		}
		else if(fieldname.equals("idresultatt")){
		  return getMyDbAccessReadResultAtt()==null?"":getMyDbAccessReadResultAtt().getUniqueid();
		}
		return "";
	}

	
	/**
	 * Reuses the field, key and SQL parameters stored by the last initiate or loadFromTable call.
	 * It runs them across many rows through a new loader that does not use this instance's
	 * connection.
	 */
	public ArrayList getDataSet(String addsqlorder) throws Exception{
		/**
		* now load table using DatabaseDatasetLoader
		* with the load parameters of this instance
		*/
		DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
		return dbl.getDataSetRead(this.sysUser, this.dbtablename, this.fields4load, this.privfkey4load, this.publfkey4load, this.sqlAdd, addsqlorder, "expertanddecision");
	}
	
	
	/**
	* @return String with label text for the user language
	*/
	public String getTranslationText(int ndx) throws Exception{
  	// Labels exist only for de and en and only for indexes 39 and 40; every other case returns "no
  	// text available".
  	if(this.sysUser.getUserLanguageCode().equals("de")){
  		if(ndx == 40){
  			return "Regelnummer";
  		}
      else if(ndx == 39){
    	  return "Wert";
      }
  	}
  	else if(this.sysUser.getUserLanguageCode().equals("en")){
  		if(ndx == 40){
  			return "Rule Number";
  		}
      else if(ndx == 39){
    	  return "Value";
      }
  	}
  	return "no text available";
	}
}
