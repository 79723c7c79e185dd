/*
 * Opens the attribute and rule help dialogs on knowledge bases stored for the test and inspects
 * their Swing components. AttHelp is expected to show the stored description, or only an error
 * message for an unknown uid. RuleHelp gets a deterministic engine with some attribute values
 * already known. It is expected to split the rule's conditions into a table of known and a table
 * of open ones and to fill placeholders in attribute descriptions. Components are searched among
 * the content pane's direct children, and every dialog is disposed on the event thread.
 */
package n4e.core.system;

import static n4e.core.dbaccess.KnowledgeBase.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import n4e.core.dbaccess.DbAccessExpAttribute;
import n4e.core.dbaccess.KnowledgeBase;
import n4e.core.dbaccess.TestUsers;
import n4e.core.tool.Tool4ExpertSystemDeterministic;

public class HelpDialogTest {

    /**
     * Each test instance stores its own expert system "help" under a new user.
     */
    private final KnowledgeBase kb;

    public HelpDialogTest() throws Exception {
        kb = new KnowledgeBase(TestUsers.newUser("en"), "help");
    }

    /** The components of the dialog's content pane of the given type, in order. */
    private static <T extends Component> ArrayList<T> find(Container dialog, Class<T> type) {
        // Looks only at direct children, replacing a scroll pane by its view; deeper components
        // are not found. Order is kept, so indexes such as get(1) follow the dialog's layout
        // order.
        ArrayList<T> found = new ArrayList<T>();
        for (Component c : dialog.getComponents()) {
            Component inner = c instanceof JScrollPane ? ((JScrollPane) c).getViewport().getView() : c;
            if (type.isInstance(inner)) found.add(type.cast(inner));
        }
        return found;
    }

    private static void close(Window window) throws Exception {
        // invokeAndWait returns only after the event thread has disposed the window, so no dialog
        // is left over for later assertions.
        SwingUtilities.invokeAndWait(() -> window.dispose());
    }

    /**
     * The timeout ends the test if a dialog blocks instead of returning.
     */
    @Test(timeout = 60000)
    public void attributeHelpShowsTheStoredDescription() throws Exception {
        DbAccessExpAttribute att = kb.attribute("leaf", STRING, SINGLE, false, "The leaf's shape & its color.");
        // A null parent is passed; the dialog must already be showing when the constructor
        // returns.
        AttHelp help = new AttHelp(null, att.getUniqueid(), "leaf", kb.user);
        assertTrue(help.isShowing());
        JTextArea text = find(help.getContentPane(), JTextArea.class).get(0);
        assertEquals("The leaf's shape & its color.", text.getText());
        assertTrue(text.getLineWrap());
        close(help);
    }

    @Test(timeout = 60000)
    public void attributeHelpOfAnUnknownUidShowsTheReadErrorAndNoDialog() throws Exception {
        AttHelp[] help = new AttHelp[1];
        // The dialog opens on its own thread so the test thread stays free to find and close the
        // error. The one-element array carries the result out of the lambda.
        Thread opening = new Thread(() -> help[0] = new AttHelp(null, "no such uid", "unknown", kb.user));
        opening.start();
        JDialog error = null;
        // Polls every 100 ms for at most 100 rounds, about ten seconds, for a showing dialog
        // titled "Error".
        for (int wait = 0; wait < 100 && error == null; wait++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog && "Error".equals(((JDialog) window).getTitle())) {
                    error = (JDialog) window;
                }
            }
        }
        assertTrue(error != null);
        // The option pane is the first child of the error dialog's content pane. Its message is
        // the code -17 and the read error, joined by CRLF.
        String message = (String) ((JOptionPane) error.getContentPane().getComponent(0)).getMessage();
        assertEquals("-17\r\nno data found in table ExpAttribute", message);
        close(error);
        // Waits up to ten seconds for the constructor to return once the error is closed.
        opening.join(10000);
        assertTrue(!help[0].isShowing());
    }

    @Test(timeout = 60000)
    public void ruleHelpShowsTheRuleItsConditionsAndItsResult() throws Exception {
        DbAccessExpAttribute kind = kb.attribute("kind", STRING, SINGLE, true, "the kind");
        DbAccessExpAttribute color = kb.attribute("color", SET, SINGLE, false, "the color is @value4@");
        DbAccessExpAttribute legs = kb.attribute("legs", INTEGER, SINGLE, false, "it has @value4@ legs");
        String red = kb.value(color, "red");
        // IF color = the uid of red AND legs > 4, THEN kind = spider, ELSE kind = other.
        kb.rule(7, "spider rule", IF, color, EQ, red, AND, legs, GT, "4", THEN, kind, EQ, "spider",
                ELSE, kind, EQ, "other");
        Tool4ExpertSystemDeterministic engine = new Tool4ExpertSystemDeterministic(kb.user, "core", false);
        // Only color gets a value, so its condition counts as known and the legs condition stays
        // open.
        engine.putContextList(color.getUniqueid(), red, -1);
        ArrayList<String> messages = new ArrayList<String>(Arrays.asList(
                "Rule", "Known conditions", "Condition", "Open conditions", "Result", " else "));

        RuleHelp help = new RuleHelp(null, null, null, 7, "Rule help", engine, messages, kb.user, "core");
        assertTrue(help.isShowing());
        ArrayList<JLabel> labels = find(help.getContentPane(), JLabel.class);
        // The second label holds the rule id and the description, joined by a space.
        assertEquals("7 spider rule", labels.get(1).getText());
        // The last label joins the THEN and ELSE conclusions with the sixth message, " else ".
        assertEquals("kind = spider else kind = other", labels.get(labels.size() - 1).getText());
        ArrayList<JTable> tables = find(help.getContentPane(), JTable.class);
        assertEquals(1, tables.get(0).getRowCount());
        // @value4@ is filled with the codomain value "red", not with its uid.
        assertEquals("the color is red", tables.get(0).getValueAt(0, 0));
        assertEquals("use", tables.get(0).getColumnName(1));
        assertEquals(1, tables.get(1).getRowCount());
        // For the open condition, @value4@ becomes the operator and operand, giving "> 4".
        assertEquals("it has > 4 legs", tables.get(1).getValueAt(0, 0));
        close(help);
    }

    @Test(timeout = 60000)
    public void ruleHelpListsOrAlternativesWithAValueFillsEveryPlaceholderAndNamesTheElseValue() throws Exception {
        DbAccessExpAttribute kind = kb.attribute("kind", SET, SINGLE, true, "the kind");
        DbAccessExpAttribute feathers = kb.attribute("feathers", BOOLEAN, SINGLE, false, "es hat @value2@ Federn");
        DbAccessExpAttribute legs = kb.attribute("legs", INTEGER, SINGLE, false, "es hat @value4@ Beine");
        DbAccessExpAttribute wings = kb.attribute("wings", INTEGER, SINGLE, false, "es hat @value4@ Flügel");
        DbAccessExpAttribute neck = kb.attribute("neck", INTEGER, SINGLE, false, "der Hals misst @value4@ cm");
        DbAccessExpAttribute beak = kb.attribute("beak", BOOLEAN, SINGLE, false, "es hat @value5@ Schnabel");
        String swan = kb.value(kind, "swan");
        String goose = kb.value(kind, "goose");
        // Feathers and legs, OR wings, neck and beak, with swan and goose as codomain uids in the
        // conclusions.
        String rule = kb.rule(1, "swan rule", IF, feathers, EQ, "true", AND, legs, EQ, "2", OR, wings, GT, "1",
                AND, neck, GT, "30", AND, beak, EQ, "true", THEN, kind, EQ, swan, ELSE, kind, EQ, goose).getUniqueid();
        Tool4ExpertSystemDeterministic engine = new Tool4ExpertSystemDeterministic(kb.user, "core", false);
        // Three attributes get values, so the known table has three rows.
        engine.putContextList(feathers.getUniqueid(), "true", -1);
        engine.putContextList(legs.getUniqueid(), "4", -1);
        engine.putContextList(wings.getUniqueid(), "2", -1);
        ArrayList<String> messages = new ArrayList<String>(Arrays.asList(
                "Regel", "Bekannt", "Bedingung", "Offen", "Ergebnis", " sonst "));

        RuleHelp help = new RuleHelp(null, null, rule, 1, "Regelhilfe", engine, messages, kb.user, "core");
        ArrayList<JLabel> labels = find(help.getContentPane(), JLabel.class);
        assertEquals("kind = swan sonst kind = goose", labels.get(labels.size() - 1).getText());
        ArrayList<JTable> tables = find(help.getContentPane(), JTable.class);
        assertEquals(3, tables.get(0).getRowCount());
        // Wings has the known value 2, so the placeholder shows "2" rather than the condition ">
        // 1".
        assertEquals("es hat 2 Flügel", tables.get(0).getValueAt(2, 0));
        // Beak is still open, and its @value5@ with the operand true must read "einen".
        assertEquals("es hat einen Schnabel", tables.get(1).getValueAt(1, 0));
        close(help);
    }
}
