/*
 * Loads the Greek wording of each message key into the inherited texts table at construction;
 * getMessage returns it, or the bare key if a key has no entry. Texts that mention a table already
 * hold the constructor's table name, while {0} and {1} are only replaced when getMessage is given
 * arguments.
 */
package n4e.core.tool;

/**
 * The Greek texts of the DbAccess messages.
 */
public class Tool4DbMessages_gr extends Tool4DbMessages {

	public Tool4DbMessages_gr(String dbtablename) {
		super(dbtablename);
		texts.put("msg0001", "δεν δόθηκε ούτε uniqueid ούτε SQL για τον πίνακα " + dbtablename);
		// For ExpSystem this reads "δεν βρέθηκαν δεδομένα στον πίνακα ExpSystem", the message a
		// Greek user gets when a load finds no row.
		texts.put("msg0002", "δεν βρέθηκαν δεδομένα στον πίνακα " + dbtablename);
		texts.put("msg0003", "η γραμμή του πίνακα " + dbtablename + " άλλαξε ή διαγράφηκε εντωμεταξύ");
		texts.put("msg0004", "διαγραφή χωρίς φορτωμένα δεδομένα στον πίνακα " + dbtablename);
		texts.put("msg0005", "διαγραφή χωρίς uniqueid στον πίνακα " + dbtablename);
		texts.put("msg0006", "η γραμμή προστέθηκε στον πίνακα " + dbtablename);
		texts.put("msg0007", "η γραμμή του πίνακα " + dbtablename + " ενημερώθηκε");
		texts.put("msg0008", "η γραμμή διαγράφηκε από τον πίνακα " + dbtablename);
		texts.put("msg0009", "λείπει το uniqueid");
		texts.put("msg0010", "το uniqueid ξεπερνά τους 35 χαρακτήρες");
		texts.put("msg0011", "λείπει ο πελάτης");
		texts.put("msg0012", "ο πελάτης ξεπερνά τους 35 χαρακτήρες");
		texts.put("msg0013", "ο δημιουργός ξεπερνά τους 35 χαρακτήρες");
		texts.put("msg0014", "το «αλλαγή από» ξεπερνά τους 35 χαρακτήρες");
		texts.put("msg0015", "ναι");
		texts.put("msg0016", "όχι");
		texts.put("msg0104", "υπάρχει ήδη γραμμή με αυτό το κλειδί στον πίνακα " + dbtablename);
		texts.put("msg0116", "το υποχρεωτικό πεδίο {0} είναι κενό");
		texts.put("msg0117", "το πεδίο {0} ξεπερνά τους {1} χαρακτήρες");
		texts.put("msg0121", "η τιμή του {0} δεν διαβάζεται");
	}
}
