/*
 * Gives the Spanish wording of the same message keys as the other language classes, stored in the
 * inherited texts table when the instance is created. Messages about a table carry the
 * constructor's table name, so a second table needs a second instance; {0} and {1} stay as markers
 * until getMessage fills them.
 */
package n4e.core.tool;

/**
 * The Spanish texts of the DbAccess messages.
 */
public class Tool4DbMessages_es extends Tool4DbMessages {

	public Tool4DbMessages_es(String dbtablename) {
		super(dbtablename);
		texts.put("msg0001", "no se dio ni uniqueid ni complemento SQL para la tabla " + dbtablename);
		// For the table ExpSystem this reads "no se encontraron datos en la tabla ExpSystem", the
		// text a Spanish user gets when a load finds no row.
		texts.put("msg0002", "no se encontraron datos en la tabla " + dbtablename);
		texts.put("msg0003", "la fila de la tabla " + dbtablename + " fue modificada o borrada entretanto");
		texts.put("msg0004", "borrado sin datos cargados en la tabla " + dbtablename);
		texts.put("msg0005", "borrado sin uniqueid en la tabla " + dbtablename);
		texts.put("msg0006", "fila insertada en la tabla " + dbtablename);
		texts.put("msg0007", "fila de la tabla " + dbtablename + " actualizada");
		texts.put("msg0008", "fila borrada de la tabla " + dbtablename);
		texts.put("msg0009", "falta uniqueid");
		texts.put("msg0010", "uniqueid tiene más de 35 caracteres");
		texts.put("msg0011", "falta el cliente");
		texts.put("msg0012", "el cliente tiene más de 35 caracteres");
		texts.put("msg0013", "el creador tiene más de 35 caracteres");
		texts.put("msg0014", "modificado por tiene más de 35 caracteres");
		texts.put("msg0015", "sí");
		texts.put("msg0016", "no");
		texts.put("msg0104", "ya existe una fila con esta clave en la tabla " + dbtablename);
		texts.put("msg0116", "el campo obligatorio {0} está vacío");
		texts.put("msg0117", "el campo {0} tiene más de {1} caracteres");
		texts.put("msg0121", "el valor de {0} no se puede leer");
	}
}
