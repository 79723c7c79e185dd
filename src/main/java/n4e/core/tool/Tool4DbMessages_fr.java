/*
 * Registers the French text for each message key in the texts table of the base class, so lookups
 * through getMessage come out in French. The table name is part of the stored texts from the
 * start; {0} and {1} are left for getMessage to replace from a "part0|part1" argument.
 */
package n4e.core.tool;

/**
 * The French texts of the DbAccess messages.
 */
public class Tool4DbMessages_fr extends Tool4DbMessages {

	public Tool4DbMessages_fr(String dbtablename) {
		super(dbtablename);
		texts.put("msg0001", "ni uniqueid ni complément SQL donné pour la table " + dbtablename);
		texts.put("msg0002", "aucune donnée trouvée dans la table " + dbtablename);
		texts.put("msg0003", "la ligne de la table " + dbtablename + " a été modifiée ou supprimée entre-temps");
		texts.put("msg0004", "suppression sans données chargées dans la table " + dbtablename);
		texts.put("msg0005", "suppression sans uniqueid dans la table " + dbtablename);
		texts.put("msg0006", "ligne insérée dans la table " + dbtablename);
		texts.put("msg0007", "ligne de la table " + dbtablename + " modifiée");
		texts.put("msg0008", "ligne supprimée de la table " + dbtablename);
		texts.put("msg0009", "uniqueid manque");
		texts.put("msg0010", "uniqueid dépasse 35 caractères");
		texts.put("msg0011", "client manque");
		texts.put("msg0012", "client dépasse 35 caractères");
		texts.put("msg0013", "créateur dépasse 35 caractères");
		texts.put("msg0014", "modifié par dépasse 35 caractères");
		texts.put("msg0015", "oui");
		texts.put("msg0016", "non");
		texts.put("msg0104", "une ligne avec cette clé existe déjà dans la table " + dbtablename);
		texts.put("msg0116", "le champ obligatoire {0} est vide");
		texts.put("msg0117", "le champ {0} dépasse {1} caractères");
		// {0} receives a field label; with the argument "Rule ID" the text becomes "la valeur de
		// Rule ID est illisible".
		texts.put("msg0121", "la valeur de {0} est illisible");
	}
}
