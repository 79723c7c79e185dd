package n4e.core.controls;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

/**
 * A text area with a popup menu to copy its selected text.
 */
public class AWTextAreaPopUp extends JTextArea {

	/**
	 * @param columns the width in characters
	 * @param width the width in pixels
	 * @param rows the height in lines
	 */
	public AWTextAreaPopUp(int columns, int width, int rows) {
		super(rows, columns);
		setSize(width, getPreferredSize().height);
		JPopupMenu popup = new JPopupMenu();
		JMenuItem copy = new JMenuItem("copy");
		copy.addActionListener(e -> copy());
		popup.add(copy);
		setComponentPopupMenu(popup);
	}
}
