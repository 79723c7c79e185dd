package n4e.core.system;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The notation of numbers and dates that fields take and give as text: that of the default locale.
 */
public class SystemService {

	public static Locale getLocaleDef() {
		return Locale.getDefault();
	}

	/**
	 * The date pattern of the locale, e.g. dd.MM.yyyy for German.
	 */
	public static String getDateDef() {
		return ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, getLocaleDef())).toPattern();
	}
}
