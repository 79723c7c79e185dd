/*
 * Fills the inherited texts table with the German wording of every message key, so getMessage of
 * an instance answers in German. The table name is joined into the texts when the object is built,
 * so each instance serves one table. Keys whose text holds {0} or {1} get those filled only at
 * lookup time.
 */
package n4e.core.tool;

/**
 * The German texts of the DbAccess messages.
 */
public class Tool4DbMessages_de extends Tool4DbMessages {

	public Tool4DbMessages_de(String dbtablename) {
		super(dbtablename);
		texts.put("msg0001", "weder uniqueid noch SQL-Zusatz angegeben für Tabelle " + dbtablename);
		texts.put("msg0002", "keine Daten gefunden in Tabelle " + dbtablename);
		texts.put("msg0003", "die Zeile der Tabelle " + dbtablename + " wurde inzwischen geändert oder gelöscht");
		texts.put("msg0004", "Löschen ohne geladene Daten in Tabelle " + dbtablename);
		texts.put("msg0005", "Löschen ohne uniqueid in Tabelle " + dbtablename);
		texts.put("msg0006", "Zeile in Tabelle " + dbtablename + " eingefügt");
		texts.put("msg0007", "Zeile der Tabelle " + dbtablename + " geändert");
		texts.put("msg0008", "Zeile aus Tabelle " + dbtablename + " gelöscht");
		texts.put("msg0009", "uniqueid fehlt");
		texts.put("msg0010", "uniqueid ist länger als 35 Zeichen");
		texts.put("msg0011", "Mandant fehlt");
		texts.put("msg0012", "Mandant ist länger als 35 Zeichen");
		texts.put("msg0013", "Ersteller ist länger als 35 Zeichen");
		texts.put("msg0014", "Geändert von ist länger als 35 Zeichen");
		texts.put("msg0015", "ja");
		texts.put("msg0016", "nein");
		texts.put("msg0104", "eine Zeile mit diesem Schlüssel gibt es schon in Tabelle " + dbtablename);
		// With the argument "Name", {0} is filled and an empty name reads "Pflichtfeld Name ist
		// leer".
		texts.put("msg0116", "Pflichtfeld {0} ist leer");
		texts.put("msg0117", "Feld {0} ist länger als {1} Zeichen");
		texts.put("msg0121", "der Wert von {0} ist nicht lesbar");
	}
}
