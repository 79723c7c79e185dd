package n4e.core.tool;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Numbers as text in the notation of a locale.
 */
public class Tool4Number {

	public long getString2Long(String text, Locale locale) throws ParseException {
		NumberFormat format = NumberFormat.getIntegerInstance(locale);
		format.setParseIntegerOnly(true);
		return parse(format, text).longValue();
	}

	public double getString2Double(String text, Locale locale) throws ParseException {
		return parse(NumberFormat.getInstance(locale), text).doubleValue();
	}

	/**
	 * The number with at most the given digits after the decimal separator, without grouping.
	 */
	public String getNumber2String(double number, int digits, Locale locale) {
		NumberFormat format = NumberFormat.getInstance(locale);
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(digits);
		return format.format(number);
	}

	/**
	 * The whole text must be a number.
	 */
	private Number parse(NumberFormat format, String text) throws ParseException {
		String trimmed = text.trim();
		ParsePosition position = new ParsePosition(0);
		Number number = format.parse(trimmed, position);
		if (number == null || position.getIndex() != trimmed.length()) {
			throw new ParseException("not a number: " + text, position.getIndex());
		}
		return number;
	}
}
