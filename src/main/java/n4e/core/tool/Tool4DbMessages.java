package n4e.core.tool;

import java.util.Hashtable;

/**
 * The messages of the DbAccess classes; each language class puts its texts under the keys. A text
 * may hold {0} and {1}: they are filled from the argument "part0|part1", e.g. "Name|30".
 */
public class Tool4DbMessages {

	protected String dbtablename;
	protected Hashtable<String, String> texts = new Hashtable<String, String>();

	public Tool4DbMessages(String dbtablename) {
		this.dbtablename = dbtablename;
	}

	/**
	 * @param key the message key, e.g. msg0116
	 * @param args null, or one text whose parts, separated by "|", fill {0}, {1}, ...
	 * @return the text, or the key when there is no text for it
	 */
	public String getMessage(String key, String... args) {
		String text = texts.get(key);
		if (text == null) {
			return key;
		}
		if (args != null && args.length > 0 && args[0] != null) {
			String[] parts = args[0].split("\\|");
			for (int ndx = 0; ndx < parts.length; ndx++) {
				text = text.replace("{" + ndx + "}", parts[ndx]);
			}
		}
		return text;
	}
}
