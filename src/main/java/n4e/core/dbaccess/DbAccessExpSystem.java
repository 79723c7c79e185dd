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
 * 
 *  This class is an access class for the table ExpSystem.<br/>
 * 
 */

public class DbAccessExpSystem extends DbAccess {


	private String name="";
	private String old_name="";
	private String description="";
	private String old_description="";
    private ArrayList myDbAccessExpRule = null;   
    private ArrayList old_myDbAccessExpRule = null;   
    private ArrayList myDbAccessExpAttribute = null;   
    private ArrayList old_myDbAccessExpAttribute = null;   

	/**
	 * Setter for field name
	 * 
	 * @param input the input
	 */
	public void setName(String input) {

        this.name = input;
	}

	/**
	 * Getter for field name
	 * 
	 * @return name
	 */
	public String getName() {

		return name;
	}

	/**
	 * Setter for field description
	 * 
	 * @param input the input
	 */
	public void setDescription(String input) {

        this.description = input;
	}

	/**
	 * Getter for field description
	 * 
	 * @return description
	 */
	public String getDescription() {

		return description;
	}

	/**
	 * Setter for MyDbAccessExpRule class
	 * 
	 * @param input the input
	 */
	public void setMyDbAccessExpRule(ArrayList input) {

        this.myDbAccessExpRule = input;
	}

	/**
	 * Getter for MyDbAccessExpRule
	 * 
	 * @return myDbAccessExpRule
	 */
	public ArrayList getMyDbAccessExpRule() {

		return myDbAccessExpRule;
	}

	/**
	 * Setter for MyDbAccessExpAttribute class
	 * 
	 * @param input the input
	 */
	public void setMyDbAccessExpAttribute(ArrayList input) {

        this.myDbAccessExpAttribute = input;
	}

	/**
	 * Getter for MyDbAccessExpAttribute
	 * 
	 * @return myDbAccessExpAttribute
	 */
	public ArrayList getMyDbAccessExpAttribute() {

		return myDbAccessExpAttribute;
	}

	/**
	 * Constructor without param
	 * 
	 */
	public DbAccessExpSystem() {

        setWorkFields();
	}

	/**
	 * Constructor with param of a systemUser
	 * 
	 * @param pUser a systemUser
	 */
	public DbAccessExpSystem(List4SysUser pUser) {

		setSystemUser(pUser);
		
		if (pUser.getUserLanguageCode().equals("de")) t4m = new Tool4DbMessages_de(dbtablename); else if(pUser.getUserLanguageCode().equals("en")) t4m = new Tool4DbMessages_en(dbtablename); else if(pUser.getUserLanguageCode().equals("fr")) t4m = new Tool4DbMessages_fr(dbtablename); else if(pUser.getUserLanguageCode().equals("es")) t4m = new Tool4DbMessages_es(dbtablename); else if(pUser.getUserLanguageCode().equals("gr")) t4m = new Tool4DbMessages_gr(dbtablename); else t4m = new Tool4DbMessages_en(dbtablename);
		
	}

	/**
	 * Constructor with param of a list of column names of the table to load the data
	 * 
	 * @param pUser a systemUser
	 * @param uniqueid the value of uniqueid
	 * @param fieldlist the fieldlist
	 * @param privfkey the key list of private foreign keys (child objects) or null
	 * @param publfkey the key list of public foreign keys (node-child relations) or null
	 * 
	 * @throws Exception
	 */
	public DbAccessExpSystem(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {

		initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);
		
	}

	/**
	 * Constructor with param of a connection, a systemUser and a list of column names
	 * 
	 * @param conn database conn
	 * @param pUser a systemUser
	 * @param uniqueid the value of uniqueid
	 * @param fieldlist the fieldlist or null
	 * @param privfkey the key list of private foreign keys (child objects) or null
	 * @param publfkey the key list of public foreign keys (node-child relations) or null
	 * 
	 * @throws Exception
	 */
	public DbAccessExpSystem(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey) throws Exception {

		if (conn != null) {	this.conn=conn; myconn=false; }
		
		initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);

	}

	/**
	 * Constructor with param of a list of column names of the table to load the data and with querystatement
	 * 
	 * @param pUser a systemUser
	 * @param uniqueid the value of uniqueid or null
	 * @param fieldlist the fieldlist
	 * @param privfkey the key list of private foreign keys (child objects) or null
	 * @param publfkey the key list of public foreign keys (node-child relations) or null
	 * @param sqlAdd the query statement addition or null
	 * 
	 * @throws Exception
	 */
	public DbAccessExpSystem(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {
	
		initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);
		
	}

	/**
	 * Constructor with param of a connection, a systemUser and a list of column names and with querystatement
	 * 
	 * @param conn database conn
	 * @param pUser a systemUser
	 * @param uniqueid the value of uniqueid or null
	 * @param fieldlist the fieldlist
	 * @param privfkey the key list of private foreign keys (child objects) or null
	 * @param publfkey the key list of public foreign keys (node-child relations) or null
	 * @param sqlAdd the query statement addition or null
	 * 
	 * @throws Exception
	 */
	public DbAccessExpSystem(DatabaseConnection conn, List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception {

		if (conn != null) {	this.conn=conn; myconn=false; }
		
		initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);

	}

	/**
	 * Initiator of the constructors
	 * 
	 * @param pUser a systemUser
	 * @param uniqueid the value of uniqueid or null
	 * @param fieldlist the fieldlist
	 * @param privfkey the key list of private foreign keys (child objects) or null
	 * @param publfkey the key list of public foreign keys (node-child relations) or null
	 * @param sqlAdd the query statement addition or null
	 * @param read_with_client true read only current client values, false read all values
	 * 
	 * @throws Exception
	 */
	public void initiate(List4SysUser pUser, String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd, boolean read_with_client) throws Exception {
	
	    this.read_with_client = read_with_client;
	
		setSystemUser(pUser);
		
		if (sysUser.getUserLanguageCode().equals("de")) t4m = new Tool4DbMessages_de(dbtablename); else if(sysUser.getUserLanguageCode().equals("en")) t4m = new Tool4DbMessages_en(dbtablename); else if(sysUser.getUserLanguageCode().equals("fr")) t4m = new Tool4DbMessages_fr(dbtablename); else if(sysUser.getUserLanguageCode().equals("es")) t4m = new Tool4DbMessages_es(dbtablename); else if(sysUser.getUserLanguageCode().equals("gr")) t4m = new Tool4DbMessages_gr(dbtablename); else t4m = new Tool4DbMessages_en(dbtablename);

        fields4load = fieldlist;
        privfkey4load = privfkey;
        publfkey4load = publfkey;
        
        this.sqlAdd = sqlAdd;
        
        publicforeignkeytable.put("idexprule","ExpRule|idexpsystem");          
        publicforeignkeytable.put("idexpattribute","ExpAttribute|idexpsystem");          

        success = loadFromTable(uniqueid, fieldlist, privfkey, publfkey, sqlAdd);
	
	}

	/**
	 * Set fields as work fields
	 */
	public void setWorkFields() {
	
		dbtablename="ExpSystem";
		
		if (sysUser != null) {
		    
			databasename = sysUser.getClientDbsystemforeclient();
		    this.myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(this.databasename);
		    setProtocol(dbtablename);
			
		}
		
		tblnameofprivk=",";
		tblnameofpublvk=",ExpRule,ExpAttribute,";
		keynameofpublvk=",idexpsystem,idexpsystem,";
		tblnameofownerfield=",";
		indivTableFields=",name,description,";
		privateforeignkey=";";
		publicforeignkey=";idexprule;idexpattribute;";

	}

	/**
	 * Loads the data of the selected row of the corresponding table
	 * 
	 * @param uniqueid the value of uniqueid or null
	 * @param fieldlist the fieldlist
	 * @param privfkey the key list of private foreign keys (child objects) or null
	 * @param publfkey the key list of public foreign keys (node-child relations) or null
	 * @param sqlAdd the query statement addition or null
	 * 
	 * @return true (ok) or false (not ok)
	 * 
	 * @throws Exception
	 */
	public boolean loadFromTable(String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd) throws Exception { 

        errCode=0;
        errMess="";
        
        fields4load = fieldlist;
        privfkey4load = privfkey;
        publfkey4load = publfkey;
        this.sqlAdd = sqlAdd;
        
		hasdata=false;
				
		if (myconn) conn=myDatabaseConnectionSet.conn();
		String client_temp = client;
		PreparedStatement ps = null;
		try {
		String sqlFieldlist="";
		String sqlPrivfkey="";

        if (fieldlist!=null && fieldlist.equals("all")) {

    	    sqlFieldlist = indivTableFields.substring(1);

        } else if (fieldlist!=null) {
			
            sqlFieldlist = fieldlist;
        
        } else {
        	
        	sqlFieldlist="";
        	
        }
		
        if (privfkey!=null && privfkey.equals("all")) {
        
        	sqlPrivfkey = t4st.replaceToken(privateforeignkey.substring(1), ";", ",");
        
        } else if (privfkey != null) {
		
			int pos = privfkey.indexOf("(");
			if (pos >= 0) {
                StringTokenizer stok = new StringTokenizer (privfkey,";");
                while (stok.hasMoreTokens()) {
                    String xfield=stok.nextToken();
                    pos = xfield.indexOf("(");
        			if (pos >= 0) {
        	            sqlPrivfkey+=","+xfield.substring(0,pos);
        			} else {
        				sqlPrivfkey+=","+xfield;
        			} 
                }
                sqlPrivfkey=sqlPrivfkey.substring(1);
			} else {
				sqlPrivfkey=t4st.replaceToken(privfkey,";",",");
			}
			
        } else {
        	
        	sqlPrivfkey="";
        	
        }
		StringTokenizer stok=null;
		
        String workingSqlFieldlist = ",uniqueid,version,created,creator,changed,changedfrom,inuse,client," + sqlFieldlist;
        if (workingSqlFieldlist.endsWith(",")) {

	        workingSqlFieldlist = workingSqlFieldlist + ((sqlPrivfkey.length()>0) ? sqlPrivfkey : "") + ",";

        } else {

	        workingSqlFieldlist = workingSqlFieldlist + ((sqlPrivfkey.length()>0) ? "," + sqlPrivfkey : "") + ",";
        	
        }
        int len = workingSqlFieldlist.length();
        workingSqlFieldlist = workingSqlFieldlist.substring(1, len-1);
        if (workingSqlFieldlist.endsWith(",")) {
    		len = workingSqlFieldlist.length();
    		workingSqlFieldlist = workingSqlFieldlist.substring(0, len-1);	
        }
		             
        resetFields();

 	    if (uniqueid==null && sqlAdd==null) {
            
		    if (myconn) myDatabaseConnectionSet.connClose(conn);
		    errCode=-19;
		    errMess=t4m.getMessage("msg0001", null);
		    return false;
		    
 	    }
 	    
 	    if (!read_with_client) client = null;
 	    
		String where1 = (client !=null && client.length()>0) ? "client=?" : "";
		String where2 = (uniqueid !=null && uniqueid.length()>0) ? "uniqueid=?" : "";
		String where3 = (sqlAdd !=null && sqlAdd.length()>0) ? ("" + sqlAdd + "") : "";
		String where="";
		if (where1.length()==0 && where2.length()==0 && where3.length()==0) {
			where="";
		} else if (where1.length()>0 && where2.length()==0 && where3.length()==0) {
			where=" WHERE ("+where1+")";  
		} else if (where1.length()==0 && where2.length()>0 && where3.length()==0) {
			where=" WHERE ("+where2+")";  
		} else if (where1.length()>0 && where2.length()>0 && where3.length()==0) {
			where=" WHERE ("+where1+") AND ("+where2+")";  
		} else if (where1.length()==0 && where2.length()==0 && where3.length()>0) {
			where=" WHERE ("+where3+")";  
		} else if (where1.length()>0 && where2.length()==0 && where3.length()>0) {
			where=" WHERE ("+where1+") AND ("+where3+")";
		} else if (where1.length()==0 && where2.length()>0 && where3.length()>0) {
			where=" WHERE ("+where2+") AND ("+where3+")";
		} else if (where1.length()>0 && where2.length()>0 && where3.length()>0) {
			where=" WHERE ("+where1+") AND ("+where2+") AND ("+where3+")";
		}

		String sqlStatement = "SELECT " + workingSqlFieldlist +" FROM ExpSystem " + where; 

	    conn.connectionlog("DbAccessExpSystem","sql statement",sqlStatement);

		ps = conn.prepareStatement(sqlStatement); int psndx=0;
		if (where1.length()>0) ps.setString(++psndx, client);
		if (where2.length()>0) ps.setString(++psndx, uniqueid);
		ResultSet result = ps.executeQuery();
		
        if (!result.next() || !(result.isFirst() && result.isLast())) {
        	
		    if (!read_with_client) client = client_temp;
		    result.close();
		    ps.close();
		    if (myconn) myDatabaseConnectionSet.connClose(conn);
			errCode = -17;
			errMess = t4m.getMessage("msg0002", null);
			return false;

        }

        hasdata=true;
        
        setUniqueid(result.getString(1));
        setVersion(result.getLong(2));
        long temp_timestamp = result.getLong(3); Date temp_date = new Date(); temp_date.setTime(temp_timestamp);
        setCreated(temp_date);
        setCreator(result.getString(4));
        temp_timestamp = result.getLong(5); temp_date = new Date(); temp_date.setTime(temp_timestamp);
        setChanged(temp_date);
        setChangedfrom(result.getString(6));
        setInuse(result.getInt(7));
        setClient(result.getString(8));

        int i = 9;
        workingSqlFieldlist = sqlFieldlist+((sqlPrivfkey.length()>0) ? "," + sqlPrivfkey : "");
        stok = new StringTokenizer(workingSqlFieldlist,",");
        while (stok.hasMoreTokens()) {
        	
            String xfield=stok.nextToken();
        
            if (xfield.equals("name")) {
	
            	String value = (result.getString(i) == null) ? "" : t4st.replaceSQLWithChars(result.getString(i));
                setName(value);
                old_name=value;
	
    		} else if (xfield.equals("description")) {
	
            	String value = (result.getString(i) == null) ? "" : t4st.replaceSQLWithChars(result.getString(i));
                setDescription(value);
                old_description=value;
	
    		}
    		i++;  

        }
        
		if (privfkey != null && privfkey.length()>0) {

			String pffieldlist="";
			
			if (privfkey.equals("all")) privfkey = privateforeignkey.substring(1);

		    stok = new StringTokenizer (privfkey,";");
		    while (stok.hasMoreTokens()) {

		        String xfield=stok.nextToken();
		        if (xfield == null || xfield.length()==0) continue;
		  		
		        if ( xfield.indexOf("(") > -1) {
		        
		        	StringTokenizer stfield = new StringTokenizer (xfield, "(");
				    if (stfield.hasMoreTokens()) xfield=stfield.nextToken();
				    if (stfield.hasMoreTokens()) pffieldlist=stfield.nextToken();
				    if (pffieldlist.endsWith(")")) pffieldlist=pffieldlist.substring(0, pffieldlist.length()-1);
		        	
		        } else {

		        	pffieldlist = "all";
		        
		        }
		        			        
            }

		}

		if (publfkey != null && publfkey.length()>0) {

			String pffieldlist="";
			
			if (publfkey.equals("all")) publfkey = publicforeignkey.substring(1);

	        DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(conn);

		    stok = new StringTokenizer (publfkey,";");
		    while (stok.hasMoreTokens()) {

		        String xfield=stok.nextToken();
		        if (xfield == null || xfield.length()==0) continue;
		  		
		        StringTokenizer stfield=null;
		  		
		        if ( xfield.indexOf("(") > -1) {
		        
		        	stfield = new StringTokenizer (xfield, "(");
				    if (stfield.hasMoreTokens()) xfield=stfield.nextToken();
				    if (stfield.hasMoreTokens()) pffieldlist=stfield.nextToken();
				    if (pffieldlist.endsWith(")")) pffieldlist=pffieldlist.substring(0, pffieldlist.length()-1);
		        	
		        } else {

		        	pffieldlist = "all";
		        
		        }
		        			        
		        String orderby=null;
		        if ( pffieldlist.indexOf("|") > -1) {
		        	
		        	stfield = new StringTokenizer (pffieldlist, "|");
				    if (stfield.hasMoreTokens()) pffieldlist=stfield.nextToken();
				    if (stfield.hasMoreTokens()) orderby=stfield.nextToken();
				    
		        }
		        
    	        String pfTableName=(String) publicforeignkeytable.get(xfield);
				String pfkeyfield="";
	    		StringTokenizer staccess = new StringTokenizer (pfTableName, "|");
	    		if (staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
	    		if (staccess.hasMoreTokens()) pfkeyfield = staccess.nextToken();
				
	    		String sql = pfkeyfield + " = '" + result.getString("uniqueid") + "'";
	            ArrayList keyList = dsl.getDataSet(sysUser, pfTableName, pffieldlist, null, null, sql, orderby, "core");
	            
	            if (xfield.equals("idexprule")) {
	            	
	                setMyDbAccessExpRule(keyList); 
	                
	            } else if (xfield.equals("idexpattribute")) {
	            	
	                setMyDbAccessExpAttribute(keyList); 
	                
	            }
	            

            }

		}
		if (!read_with_client) client = client_temp;

		result.close();
		ps.close();
		if (myconn) myDatabaseConnectionSet.connClose(conn);
		return true;
	
		} catch (Exception ex) { if (!read_with_client) client = client_temp; if (ps != null) ps.close(); if (myconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
	}

	/**
	 * Write to sink; opens an own connection if none is given
	 * 
	 * @param conn database conn or null
	 * 
	 * @return true (write ok) or false (write not ok)
	 * 
	 * @throws Exception
	 */
	public boolean putToSink(DatabaseConnection conn) throws Exception {
		
	    boolean ok = true;
	    boolean ownconn=false;
	    if (conn==null) {
	    	
	    	conn=myDatabaseConnectionSet.conn();
	    	conn.setAutoCommit(false);
	    	ownconn=true;
	    }

		initializeStandardFields();

	    try {
	    	
		    if (hasdata) {
		        
				ok = putCurrentDataToSink(conn);

	        } else {
		        
				ok = putNewDataToSink(conn);
	        
	        }
	    
	    } catch (Exception ex) {
	    	
	        String message = ex.getMessage();
            if (message == null) {
	        	
	        	conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
	            conn.getDatabaseSystem().flushLog();
	            conn.rollback();
	            System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " + conn.getDatabaseSystem().getSystemName()));
	            if (ownconn) myDatabaseConnectionSet.connClose(conn);
	            throw new Exception(ex);
	        	
	        }  
	        if (message!=null && (message.toLowerCase().indexOf("duplicate")>=0 || message.toLowerCase().indexOf("unique constraint or index violation")>=0)) {
	        	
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

	    if (ownconn) { if (ok==true) conn.commit(); else conn.rollback(); myDatabaseConnectionSet.connClose(conn); }
		return ok;
		
	}

	/**
	 * Write new data to sink
	 * 
	 * @param conn database conn
	 * 
	 * @return true (write ok) or false (write not ok)
	 * 
	 * @throws Exception
	 */
	public boolean putNewDataToSink(DatabaseConnection conn) throws Exception {
		
		return putNewDataToSink(conn, new Boolean(true));
		
	}
	
	/**
	 * Write new data to sink
	 * 
	 * @param conn database conn
	 * 
	 * @return true (write ok) or false (write not ok)
	 * 
	 * @throws Exception
	 */
	public boolean putNewDataToSink(DatabaseConnection conn, Boolean dotrigger) throws Exception {
		
		boolean ok =true;
				
        String insertFieldlist="";
        String insertValuelist="";
        if (name!=null && name.length()>0) { insertFieldlist = insertFieldlist+",name"; insertValuelist = insertValuelist+",'"+t4st.replaceCharsWithSQL(name)+"'"; }
        if (description!=null && description.length()>0) { insertFieldlist = insertFieldlist+",description"; insertValuelist = insertValuelist+",'"+t4st.replaceCharsWithSQL(description)+"'"; }
        
        if (myDbAccessExpRule != null) {
            
        	int len = myDbAccessExpRule.size();
            for (int i=0; i<len; i++) {
            	
            	DbAccessExpRule updateClass = (DbAccessExpRule) myDbAccessExpRule.get(i);
   			    updateClass.setMyDbAccessExpSystem(this);
            	updateClass.putToSink(conn);

            }
            
        }
        
        if (myDbAccessExpAttribute != null) {
            
        	int len = myDbAccessExpAttribute.size();
            for (int i=0; i<len; i++) {
            	
            	DbAccessExpAttribute updateClass = (DbAccessExpAttribute) myDbAccessExpAttribute.get(i);
   			    updateClass.setMyDbAccessExpSystem(this);
            	updateClass.putToSink(conn);

            }
            
        }
        
		DbAccessCheckExpSystem test = new DbAccessCheckExpSystem(t4m);
		if (!test.checkData(this, true, insertFieldlist+",")) { errCode = test.errCode; errMess = test.errMess; return false; }
                				
        if (insertFieldlist.length()>0) {
        String insertFields="uniqueid,version,created,creator,changed,changedfrom,inuse,client" + (insertFieldlist.length()>0 ? insertFieldlist : "");
        String temp_changed="null"; Date temp_changed_date=getChanged(); if (temp_changed_date != null) { temp_changed=Long.toString(temp_changed_date.getTime()); }
        String temp_changedfrom=getChangedfrom(); if (temp_changedfrom == null) { temp_changedfrom="null"; } else { temp_changedfrom="?"; }
        String valueFields="?,"+Long.toString(version)+","+Long.toString(created.getTime())+",?,"+temp_changed+","+temp_changedfrom+","+Integer.toString(inuse)+",?" + (insertValuelist.length()>0 ? insertValuelist : "");
        String sqlStatement = "INSERT INTO ExpSystem ("+insertFields+") VALUES ("+valueFields+")";
        conn.connectionlog("DbAccessExpSystem","sql statement",sqlStatement);
        setKeyWordsAsUsed(conn);
        PreparedStatement ps = conn.prepareStatement(sqlStatement); int psndx=0;
        ps.setString(++psndx, String.valueOf(uniqueid));
        ps.setString(++psndx, String.valueOf(creator));
        if (getChangedfrom() != null) ps.setString(++psndx, getChangedfrom());
        ps.setString(++psndx, String.valueOf(getClient()));
        try { ps.execute(); } finally { ps.close(); }
        }
				
        if (ok==true) { hasdata = true; errCode = 100; errMess = t4m.getMessage("msg0006", null); }	
		return ok;
		
	}

	/**
	 * Update current data in sink
	 * 
	 * @param conn database conn
	 * 
	 * @return true (update ok) or false (update not ok)
	 * 
	 * @throws Exception
	 */
	public boolean putCurrentDataToSink(DatabaseConnection conn) throws Exception {
		
		boolean ok = true;

        String sqlStatement="UPDATE ExpSystem SET version="+Long.toString(version)+",changed="+Long.toString(changed.getTime())+",changedfrom=?,inuse="+Integer.toString(inuse);
        String updateFieldlist="";
		if (hasChanged("name") == true) { updateFieldlist = updateFieldlist+",name"; sqlStatement = sqlStatement + ((name==null) ? ",name=null" : ",name='"+t4st.replaceCharsWithSQL(name)+"'"); }
		if (hasChanged("description") == true) { updateFieldlist = updateFieldlist+",description"; sqlStatement = sqlStatement + ((description==null) ? ",description=null" : ",description='"+t4st.replaceCharsWithSQL(description)+"'"); }

        if (myDbAccessExpRule != null) {
            
        	int len = myDbAccessExpRule.size();
            for (int i=0; i<len; i++) {
            	
            	DbAccessExpRule updateClass = (DbAccessExpRule) myDbAccessExpRule.get(i);
            	updateClass.putToSink(conn);

            }

        }

        if (myDbAccessExpAttribute != null) {
            
        	int len = myDbAccessExpAttribute.size();
            for (int i=0; i<len; i++) {
            	
            	DbAccessExpAttribute updateClass = (DbAccessExpAttribute) myDbAccessExpAttribute.get(i);
            	updateClass.putToSink(conn);

            }

        }

		DbAccessCheckExpSystem test = new DbAccessCheckExpSystem(t4m);
		if (!test.checkData(this, false, updateFieldlist+",")) { errCode = test.errCode; errMess = test.errMess; return false; }
		
		if (updateFieldlist.length()>0) {
		sqlStatement = sqlStatement + " WHERE uniqueid=?";
        conn.connectionlog("DbAccessExpSystem","sql statement",sqlStatement);
        setKeyWordsAsUsed(conn);
        PreparedStatement ps = conn.prepareStatement(sqlStatement); int psndx=0;
        ps.setString(++psndx, String.valueOf(changedfrom));
        ps.setString(++psndx, String.valueOf(uniqueid));
        int count = ps.executeUpdate();
        ps.close();
		
        if (count==0) {
		
        	ok = false;
		    errCode=-12; 
		    errMess=t4m.getMessage("msg0003", null);
        
		}
		}

        if (ok==true) { errCode = 101; errMess = t4m.getMessage("msg0007", null); }	
		return ok;
		
	}

	/**
	 * Delete data with uniqueid in sink, together with its loaded child rows
	 * 
	 * @param conn database conn
	 * 
	 * @return true (delete ok) or false (delete not ok)
	 * 
	 * @throws Exception
	 */
	public boolean deleteInSink(DatabaseConnection conn) throws Exception {
		
		boolean ok = true;
		
        if (!hasdata) { errCode = -15; errMess = t4m.getMessage("msg0004", null); return false; }
        if (uniqueid == null || (uniqueid != null && uniqueid.length()==0)) { errCode = -16; errMess = t4m.getMessage("msg0005", null); return false; }

   	    boolean ownconn=false;
   	    if (conn==null) { conn=myDatabaseConnectionSet.conn(); conn.setAutoCommit(false); ownconn=true; }
		try {
        ArrayList report_delete = new ArrayList();

		if (publfkey4load!=null && publfkey4load.length()>1) {
			
			String pffieldlist="";					
			
			String publfkey = publfkey4load;
			if (publfkey.equals("all")) publfkey = publicforeignkey.substring(1);

	        DatabaseDatasetLoader dsl = new DatabaseDatasetLoader();

		    StringTokenizer stok = new StringTokenizer (publfkey,";");
		    while (stok.hasMoreTokens()) {

		        String xfield=stok.nextToken();
		        if (xfield.indexOf("(") > -1) xfield = xfield.substring(0, xfield.indexOf("("));
		        
    	        String pfTableName=(String) publicforeignkeytable.get(xfield);
				String pfkeyfield="";
	    		StringTokenizer staccess = new StringTokenizer (pfTableName, "|");
	    		if (staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
	    		if (staccess.hasMoreTokens()) pfkeyfield = staccess.nextToken();
				
	    		String sql = pfkeyfield + " = '" + uniqueid + "'";
	            ArrayList keyList = dsl.getDataSet(sysUser, pfTableName, null, null, null, sql, null, "core");
	            
    	        int daclen=keyList.size();
    	        for (int dacndx=0; dacndx<daclen; dacndx++) {

	                if (xfield.equals("idexprule")) {
	                	
 			    		DbAccessExpRule pfDbAccessExpRule = (DbAccessExpRule) keyList.get(dacndx);
			            report_delete.add("ExpRule|" + pfDbAccessExpRule.getUniqueid());
		                pfDbAccessExpRule.deleteInSink(conn);

	                } else if (xfield.equals("idexpattribute")) {
	                	
 			    		DbAccessExpAttribute pfDbAccessExpAttribute = (DbAccessExpAttribute) keyList.get(dacndx);
			            report_delete.add("ExpAttribute|" + pfDbAccessExpAttribute.getUniqueid());
		                pfDbAccessExpAttribute.deleteInSink(conn);

	                }

            	}

            }

		}
                                         
        String sqlStatement="DELETE FROM ExpSystem WHERE uniqueid=?";
        conn.connectionlog("DbAccessExpSystem","sql statement",sqlStatement);
	    PreparedStatement s = conn.prepareStatement(sqlStatement);
	    s.setString(1, uniqueid);
	    try { s.execute(); } finally { s.close(); }
	    
		if (ownconn) { if (ok==true) { reportDelete(report_delete); conn.commit(); } else conn.rollback(); myDatabaseConnectionSet.connClose(conn); }
		} catch (Exception ex) { if (ownconn) myDatabaseConnectionSet.connClose(conn); throw ex; }
        errCode = 102; errMess = t4m.getMessage("msg0008", null);	
		return ok;
		
	}


	/**
	 * Sets protocol writing for delete of table rows and their childs<br>
	 *
	 * param
	 *  report_delete ArrayList of childs to report for additional protocol content
	 *
	 */
	private void reportDelete(ArrayList report_delete) throws Exception {
		
		if (protocol == false) return; 

	    if (report_delete !=null && report_delete.size()>0) {

	    	int len = report_delete.size();
	        for(int ndx=0; ndx<len; ndx++) {
	        	
		    	String sentence = (String) report_delete.get(ndx);	        	
		        String tablename = "";
		        String tableuid = "";
		        StringTokenizer st = new StringTokenizer(sentence,"|");
		        if (st.hasMoreTokens()) tablename = st.nextToken();
			    if (st.hasMoreTokens()) tableuid = st.nextToken();   
			      
			    putProtocolToSink(tablename, tableuid);
			      
	        }
	    	
	    }

		putProtocolToSink(dbtablename, uniqueid);
	    
	}

	/**
	 * puts protocol to protocol database<br>
	 *
	 * param
	 *  tablename value
	 *  tableuid value
	 *
	 */
	private void putProtocolToSink(String tablename, String tableuid) throws Exception {

	    DbAccessProtocol xprotocol = new DbAccessProtocol(new List4SysUser(null, sysUser.getUserUniqueid(), sysUser.getUserUserid(), sysUser.getUserName(), sysUser.getUserLanguageCode(), 1, null, null, null, sysUser.getClientUniqueid(), null, null, null, sysUser.getClientDbsystemforen4e(), null), null, "all", null, null);
	    if (tablename.length()>30) tablename=tablename.substring(0, 30);
	    xprotocol.setName(tablename);
	    xprotocol.setProtocoltype("dec20d6:1244d75eb11:-8000");
	    xprotocol.setActiondate(new Date());
	    xprotocol.setTableuid(tableuid);
	    String the_user = sysUser.getUserUserid();
	    if (the_user.length()>35) the_user=the_user.substring(0, 35);
	    xprotocol.setShorttext(the_user);

	    String pattern4fingerprint = xprotocol.getName()+xprotocol.getProtocoltype()+Long.toString(xprotocol.getActiondate().getTime())+xprotocol.getShorttext()+xprotocol.getTableuid();
	    MessageDigest md = MessageDigest.getInstance("SHA");
	    byte[] digest = md.digest( pattern4fingerprint.getBytes());
	    String key="";
	    int len = digest.length;
	    for (int i=0; i<len; i++) key=key+Integer.toHexString(digest[i]&0x00ff);
		
	    xprotocol.setText(key);
	    xprotocol.putToSink(null);
		
	}

	/**
	 * Initialize the standard fields like uniqueid, version, created and creator
	 *
	 */
	private void initializeStandardFields() { 

		if (hasdata) {

        	version++;
            changed=new Date();
            changedfrom=sysUser.getUserUniqueid();
            inuse=0;

		} else {
        	
        	uniqueid=(uniqueid == null || uniqueid.trim().length()==0) ? (new UID()).toString() : uniqueid;
        	version=0;
        	created = new Date();
        	creator=sysUser.getUserUniqueid();
        	changed=null;
        	changedfrom=null;
        	inuse=0;

		}
				        
	}

	/**
	 * Reset ExpSystem
	 * 
	 * @throws Exception
	 */
	private void resetFields() throws Exception {

		uniqueid = null;
		version = 0;
		created = null;
		creator = null;
		changed = null;
		changedfrom = null;
		inuse = 0;
		
		name=null;
		old_name=null;
		description=null;
		old_description=null;
        myDbAccessExpRule = new ArrayList();   
        old_myDbAccessExpRule = null;   
        myDbAccessExpAttribute = new ArrayList();   
        old_myDbAccessExpAttribute = null;   
		
	}

	/**
	 * Get field defaults<br>
	 *
	 * param
	 *  fieldname value
	 *  datatype value
	 *
	 *  datatypes: label, length, type, needed
	 *
	 * returns
	 *  defaultdata value
	 *
	 * @throws Exception
	 */
	public String getDefData(String fieldname, String datatype) throws Exception {

		if (datatype.equals("label")) {

			if (fieldname.equals("name")) return getTranslationText(1);
			if (fieldname.equals("description")) return getTranslationText(6);

		}

		else if (datatype.equals("type")) {

			if (fieldname.equals("name")) return "char";
			if (fieldname.equals("description")) return "char";
			if (fieldname.equals("idexprule")) return "publicforeignkey";
			if (fieldname.equals("idexpattribute")) return "publicforeignkey";

		}

		else if (datatype.equals("length")) {

			if (fieldname.equals("name")) return "30";
			if (fieldname.equals("description")) return "500";
			if (fieldname.equals("idexprule")) return Integer.toString(35);
			if (fieldname.equals("idexpattribute")) return Integer.toString(35);

		}

		else if (datatype.equals("needed")) {

			if (fieldname.equals("name")) return "yes";
			if (fieldname.equals("description")) return "no";
			if (fieldname.equals("idexprule")) return "no";
			if (fieldname.equals("idexpattribute")) return "no";

		}

		return "";

	}
	
	/**
	 * Sets field by string<br>
	 *
	 * param
	 *  fieldname value
	 *  value
	 *
	 * @throws Exception
	 */
	public void setFieldAsString(String fieldname, String fieldvalue) throws Exception {

		if (fieldvalue !=null) {
			fieldvalue = fieldvalue.trim();
			if (fieldvalue.length()==0) fieldvalue=null;
		}

		try {

			if (fieldname.equals("uniqueid")) uniqueid=fieldvalue;
			else if (fieldname.equals("version")) version=Long.parseLong(fieldvalue==null ? "0" : fieldvalue);
			else if (fieldname.equals("created")) created=new Date(t4n.getString2Long(fieldvalue==null ? "0" : fieldvalue, SystemService.getLocaleDef()));
			else if (fieldname.equals("creator")) creator=fieldvalue;
			else if (fieldname.equals("changed")) changed=new Date(Long.parseLong(fieldvalue==null ? "0" : fieldvalue));
			else if (fieldname.equals("changedfrom")) changedfrom=fieldvalue;
			else if (fieldname.equals("inuse")) inuse=(fieldvalue==null ? 0 : Integer.parseInt(fieldvalue));
			else if (fieldname.equals("client")) client=fieldvalue;
			else if (fieldname.equals("name")) { name=fieldvalue;
			} else if (fieldname.equals("description")) { description=fieldvalue;
			}

		} catch (ParseException ex) {
			
			errCode= -20;
			errMess=t4m.getMessage("msg0121", getDefData(fieldname, "label"));

		} catch (Exception ex) {

			throw new Exception(ex);

		}

	}

	/**
	 * get blob data by fieldname<br>
	 *
	 * param
	 *  fieldname
	 *
	 * returns
	 * byte[] with data
	 *
	 * @throws Exception
	 */
	public byte[] getBlobField(String fieldname) throws Exception {

		return null;

	}
	
	/**
	 * gets field data as string<br>
	 *
	 * param
	 *  fieldname value
	 *  getkey true or false
	 * 
	 * @throws Exception
	 */
	public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception {

        if (fieldname.equals("uniqueid")) return (uniqueid==null) ? "" : uniqueid;
        else if (fieldname.equals("version")) return Long.toString(version);
        else if (fieldname.equals("created")) return (created==null) ? "" : created.toString();
        else if (fieldname.equals("creator")) return (creator==null) ? "" : creator;
        else if (fieldname.equals("changed")) return (changed==null) ? "" : changed.toString();
        else if (fieldname.equals("changedfrom")) return (changedfrom==null) ? "" : changedfrom;
        else if (fieldname.equals("inuse")) return Integer.toString(inuse);
        else if (fieldname.equals("client")) return (client==null) ? "" : client;
        else if ( fieldname.equals("name")) {
    		return (name == null ? "" : name);
    	}
    	else if ( fieldname.equals("description")) {
    		return (description == null ? "" : description);
    	}

		return "";

	}

	/**
	 * compare current field value with original field value.
	 *
	 * param
	 *  fieldname
	 *
	 * returns
	 * true or false
	 *
	 * @throws Exception
	 */
	public boolean hasChanged(String fieldname) throws Exception {

		if (fieldname.equals("name")) {

			if (name==null && old_name==null) { return false; }
			if ((name==null && old_name!=null) || (name!=null && old_name==null)) { return true; }
			if (!name.equals(old_name)) { return true; }
	
		} else if (fieldname.equals("description")) {

			if (description==null && old_description==null) { return false; }
			if ((description==null && old_description!=null) || (description!=null && old_description==null)) { return true; }
			if (!description.equals(old_description)) { return true; }
	
		}

		return false;

	}

	/** 
	 * Get a dataset from the database table for combobox, table and other functionalities
	 * 
	 * @param addsqlorder the additional sql order statement or null 
	 * 
	 * @return ArrayList the dataset or null 
	 *
	 * @throws Exception
	 */
	public ArrayList getDataSet(String addsqlorder) throws Exception {

        DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
        return dbl.getDataSet(sysUser, dbtablename, fields4load, privfkey4load, publfkey4load, sqlAdd, addsqlorder, "core");	    
	    
	}

	/**
	 * language text for the field labels
	 * 
	 * param
	 *  ndx value
	 *
	 * returns
	 * the label
	 *
	 * @throws Exception
	 */
	public String getTranslationText(int ndx) throws Exception {

		if (sysUser.getUserLanguageCode().equals("de")) { 

			if (ndx == 6) return "Beschreibung";                                        
			if (ndx == 1) return "Name";                                                						

		}

		return "no text available";                                         

	}

}
