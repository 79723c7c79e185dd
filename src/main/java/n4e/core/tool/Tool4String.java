package n4e.core.tool;

/**
 * String helpers, among them the stored form of free text: it holds no single quote, so a stored
 * text can stand inside '...' in SQL, and replaceSQLWithChars gives the text back exactly.
 */
public class Tool4String {

	/**
	 * Replaces every occurrence of token by replacement; same as replaceString.
	 */
	public String replaceToken(String text, String token, String replacement) {
		return replaceString(text, token, replacement);
	}

	/**
	 * Replaces every occurrence of search by replacement; null stays null.
	 */
	public String replaceString(String text, String search, String replacement) {
		if (text == null) {
			return null;
		}
		return text.replace(search, replacement);
	}

	/**
	 * The stored form of a text: "&amp;" for &amp; and "&amp;#39;" for a single quote.
	 */
	public String replaceCharsWithSQL(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("&", "&amp;").replace("'", "&#39;");
	}

	/**
	 * The text of a stored form; the inverse of replaceCharsWithSQL.
	 */
	public String replaceSQLWithChars(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("&#39;", "'").replace("&amp;", "&");
	}
}
