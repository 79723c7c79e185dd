package n4e.core.tool;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;
import java.util.StringTokenizer;

import n4e.core.list.Context;

/**
 * This class contains the utility methods for working with an expert system.
 */
public class Tool4ExpertSystem
{
	
	/**
	 *  The current context.
	 */
	protected Hashtable context;

	public Tool4ExpertSystem() {
		// Maps an attribute key to an ArrayList of Context entries, each a value plus the rule
		// that derived it.
		context = new Hashtable();
	}

	/**
	 *  Method to reset the context.
	 */
	public void reset () {
		// Creates a new table, so a table obtained earlier from getContextList keeps the old
		// entries.
		context = new Hashtable();
	}

	/**
	 *  Method to get the context list.
	 *
	 *  @return Hashtable, the plain context list
	 */
	public Hashtable getContextList () {
		// Returns the live table, so changes made by the caller affect this object.
		return context;
	}
	
	/**
	 *  Method to determine, if an attribute has a given value in
	 *  the context.
	 *
	 *  @param att_uid, String, attribute name
	 *  @param val_uid, String, attribute value that is asked for
	 *  @return boolean, whether the value is contained
	 */
	public boolean isValueInSet (String att_uid, String val_uid) {

		ArrayList att_val = getContextListValue(att_uid);
		if (att_val == null) {
			return false;
		}
		int len = att_val.size();
		for (int ndx=0;ndx < len;ndx++) {
			Context con = (Context)att_val.get(ndx);
			if (Objects.equals(con.value, val_uid)) {
				return true;
			} // if
		} // for ndx
		return false;
	}
	
	/**
	 *  Method to insert an attribute-value pair into the context list.
	 *  If the value already exists for the attribute, nothing is done.
	 *  Otherwise it is appended to the attribute's value list.
	 *
	 *  @param key String, attribute name
	 *  @param value String, value for the attribute
     *  @param rule, that derived the value
	 */
	public void putContextList (String key, String value, long rule) {

		Context con = new Context(value,rule);
		// A value already listed for the key is ignored, and the rule of its first insertion is
		// kept.
		if (context.containsKey(key)) {
			ArrayList list = (ArrayList)context.get(key);
			int len = list.size();
			for (int ndx=0;ndx < len;ndx++) {
			
			    Context con2 = (Context)list.get(ndx);
			
			    if (Objects.equals(con2.value, value)) {   
			    	return;
			    }
			} // for
			list.add(con);
		} else {
			ArrayList list = new ArrayList();
			list.add(con);
			context.put(key,list);
		}
	}

	/**
	 *  Method to insert an attribute-list-of-values pair into the context list.
	 *  The values are separated by "##"; each one not yet listed is appended to the attribute's
	 *  value list.
	 *
	 *  @param key String, attribute name
	 *  @param value String, list of values for the attribute
     *  @param rule, that derived the value
     *  @see #putContextList(String,String,long)
	 */
	public void putListContextList(String key, String value, long rule) {

        // A null or blank value is stored as a single entry without being split.
        if (value == null || value.trim().length() == 0) {
           putContextList(key,value,rule);
           return;
        }
        
        // StringTokenizer treats each character of "##" as a delimiter, so a single '#' also
        // splits and empty tokens are dropped: both "a##b" and "a#b" give "a" and "b".
        StringTokenizer st = new StringTokenizer(value,"##");
        
        while (st.hasMoreTokens()) {
          putContextList(key,st.nextToken(),rule);
        } // while tokens

    } // putListContextList

	/**
	 *  Method to get the complete value list for an attribute from the context list.
	 *
	 *  @param key String, attribute name
	 *  @return ArrayList, value list for the attribute, null otherwise
	 */
	public ArrayList getContextListValue (String key) {

		return (ArrayList)context.get(key);
	}
	
	/**
	 *  Method to get the first value for an attribute from the context list.
	 *
	 *  @param key String, attribute name
	 *  @return String, first value for the attribute, null otherwise
	 */
	public String getContextListFirstValue (String key) {

		ArrayList list = getContextListValue(key);
		if (list == null) {
			return null;
		}
		// The put methods create every list with one element already in it, so index 0 exists for
		// lists they made.
		Context con = (Context)list.get(0);
		return con.value;
	}
	
	/**
	 *  Method to get all values for an attribute from the context list.
	 *
	 *  @param key String, attribute name
	 *  @param bullets boolean, whether bullets should be printed
	 *
	 *  @return String, all values for the attribute, null otherwise
	 */
	public String getContextListAllValues (String key,boolean bullets) {

		ArrayList list = getContextListValue(key);
		if (list == null) {
			return null;
		}
		String result = "";
		int len = list.size();
		for (int ndx = 0;ndx < len;ndx++) {
			Context con = (Context)list.get(ndx);
			// No separator follows the last value. Example: ["a","b"] with bullets gives
			// "\bullet  a\r\n\bullet  b".
			if (ndx == len-1) {
				result += (bullets?"\\bullet  ":"")+con.value;
			} else {
				result += (bullets?"\\bullet  ":"")+con.value+"\r\n";
			}
		} // for ndx
		return result;
	}
	
	/**
	 *  Method to get the rule, that derived the first value for an attribute from the context list.
	 *
	 *  @param key String, attribute name
	 *
	 *  @return long, the rule
	 */
	public long getContextListFirstRule (String key) {
		
		// Returns the rule of the earliest inserted value, since duplicate values never replace
		// it.
		ArrayList list = (ArrayList)context.get(key);
		Context con = (Context)list.get(0);
		
		return con.rule;
	}
	
} // class
