package n4e.core.controls;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the cells of a table of a dialog: a button in a button column of its AWTableModel, else
 * the text, on the color that status gives for the row (an Integer), if any.
 */
public class AWTableCellRenderer extends DefaultTableCellRenderer {

	private Hashtable status;

	/**
	 * @param table the table drawn (each call names it too)
	 * @param status the color of a row, by its Integer index, or null
	 * @param name the name of the table
	 */
	public AWTableCellRenderer(JTable table, Hashtable status, String name) {
		this.status = status;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (table.getModel() instanceof AWTableModel && ((AWTableModel) table.getModel()).isButtonColumn(column)) {
			return new JButton(table.getColumnName(column));
		}
		Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected) {
			Object color = status == null ? null : status.get(row);
			cell.setBackground(color instanceof Color ? (Color) color : table.getBackground());
		}
		return cell;
	}
}
