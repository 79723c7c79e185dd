package n4e.core.tool;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * Turns a throwable into text for a log or a dialog.
 */
public class Tool4Throwable {

	/**
	 * The call stack of the throwable, with its causes, as printed by printStackTrace.
	 */
	public static String getCallStackOut(Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw, true));
		return sw.toString();
	}

	/**
	 * A log line: the time stamp followed by the message.
	 */
	public static String getMessage4Log(String message) {
		return new Date() + " " + message;
	}
}
