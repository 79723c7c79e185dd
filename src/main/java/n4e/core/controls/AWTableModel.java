package n4e.core.controls;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import n4e.core.screen.DataSite;
import n4e.core.system.GlobalsDialog;

/**
 * The rows of a table of a dialog, each with the key (uniqueid) of the data it shows, and its
 * button columns: choose, use, list and delete, found by their headers.
 */
public class AWTableModel extends DefaultTableModel {

	private ArrayList<String> keys = new ArrayList<String>();
	private ArrayList<Integer> buttonColumns = new ArrayList<Integer>();

	/**
	 * @param table the table that shows the model
	 * @param site the screen the table belongs to
	 */
	public AWTableModel(JTable table, DataSite site) {
	}

	/** The cells are shown, not edited. */
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public boolean isButtonColumn(int column) {
		return buttonColumns.contains(column);
	}

	private void setButton(String key) {
		int column = findColumn(GlobalsDialog.message.getMessage(key));
		if (column > -1) buttonColumns.add(column);
	}

	public void setChooseButton() {
		setButton("msg0010");
	}

	/**
	 * @param flag a flag for each row (not used here)
	 * @param flag2 a second flag for the button (not used here)
	 */
	public void setUseButton(String flag, String flag2) {
		setButton("msg0019");
	}

	public void setListButton() {
		setButton("msg0020");
	}

	/**
	 * @param flag a flag for each row (not used here)
	 * @param flag2 a second flag for the button (not used here)
	 */
	public void setDeleteButton(String flag, String flag2) {
		setButton("msg0018");
	}

	public void resetKeyList() {
		keys.clear();
	}

	/** The key of the row that is added next. */
	public void addKey(String uid) {
		keys.add(uid);
	}
}
