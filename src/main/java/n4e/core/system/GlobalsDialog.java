package n4e.core.system;

import java.awt.Font;
import java.util.Hashtable;

/**
 * What the dialogs share: their big standard font and the texts of the button columns of their
 * tables.
 */
public class GlobalsDialog {

	public static Font fontStandardBig = new Font("Dialog", Font.PLAIN, 14);

	public static Messages message = new Messages();

	/**
	 * The texts of the dialogs, by key.
	 */
	public static class Messages {

		private final Hashtable<String, String> texts = new Hashtable<String, String>();

		public Messages() {
			texts.put("msg0010", "choose");
			texts.put("msg0018", "delete");
			texts.put("msg0019", "use");
			texts.put("msg0020", "list");
		}

		/**
		 * The text of the key, or the key when there is none.
		 */
		public String getMessage(String key) {
			String text = texts.get(key);
			return text == null ? key : text;
		}
	}
}
