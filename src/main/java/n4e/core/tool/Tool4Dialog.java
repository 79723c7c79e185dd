package n4e.core.tool;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows messages of the program to the user, in front of a parent component.
 */
public class Tool4Dialog {

	private Component parent;

	public Tool4Dialog(Component parent) {
		this.parent = parent;
	}

	/**
	 * Shows the text of an error in a modal dialog titled "Error".
	 */
	public void showException(String text) {
		JOptionPane.showMessageDialog(parent, text, "Error", JOptionPane.ERROR_MESSAGE);
	}
}
