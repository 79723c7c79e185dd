/*
 * Puts the English text of each message key into the texts table it inherits; getMessage then
 * returns these, or the key itself for a key not set here. Texts about a table carry the table
 * name given to the constructor, fixed at construction.
 */
package n4e.core.tool;

/**
 * The English texts of the DbAccess messages.
 */
public class Tool4DbMessages_en extends Tool4DbMessages {

	public Tool4DbMessages_en(String dbtablename) {
		super(dbtablename);
		texts.put("msg0001", "neither uniqueid nor SQL addition given for table " + dbtablename);
		texts.put("msg0002", "no data found in table " + dbtablename);
		texts.put("msg0003", "the row of table " + dbtablename + " was changed or deleted meanwhile");
		texts.put("msg0004", "delete without loaded data in table " + dbtablename);
		texts.put("msg0005", "delete without uniqueid in table " + dbtablename);
		texts.put("msg0006", "row inserted into table " + dbtablename);
		texts.put("msg0007", "row of table " + dbtablename + " updated");
		texts.put("msg0008", "row deleted from table " + dbtablename);
		texts.put("msg0009", "uniqueid is missing");
		texts.put("msg0010", "uniqueid is longer than 35 characters");
		texts.put("msg0011", "client is missing");
		texts.put("msg0012", "client is longer than 35 characters");
		texts.put("msg0013", "creator is longer than 35 characters");
		texts.put("msg0014", "changedfrom is longer than 35 characters");
		texts.put("msg0015", "yes");
		texts.put("msg0016", "no");
		texts.put("msg0104", "a row with this key exists already in table " + dbtablename);
		texts.put("msg0116", "required field {0} is empty");
		// The argument "Name|30" turns {0} into Name and {1} into 30, giving "field Name is longer
		// than 30 characters".
		texts.put("msg0117", "field {0} is longer than {1} characters");
		texts.put("msg0121", "the value of {0} can't be read");
	}
}
