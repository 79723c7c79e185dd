package n4e.core.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as text: in SQL and in a date pattern (SystemService.getDateDef()).
 */
public class Tool4Date {

	/**
	 * The date as yyyy-mm-dd; null for no date.
	 */
	public String getDate2SqlString(Date date) {
		return date == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * The date of a text in the pattern; null for no text.
	 */
	public Date getString2Date(String text, String pattern) throws ParseException {
		if (text == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		return format.parse(text.trim());
	}

	/**
	 * The date in the pattern; "" for no date.
	 */
	public String getDate2String(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}
}
