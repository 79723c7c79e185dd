/*
 * Checks the Tool4ExpertSystem context list on its own, with no knowledge base: the values stored
 * per attribute, the rule kept with the first value, duplicate handling, list input split on ##
 * and the text form of all values.
 */
package n4e.core.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Tool4ExpertSystemTest {

    @Test
    public void contextListKeepsValuesInOrderWithTheirFirstRule() {
        Tool4ExpertSystem es = new Tool4ExpertSystem();
        es.putContextList("att", "red", 7);
        // A repeated value is not added again, so red stays with rule 7.
        es.putContextList("att", "red", 9);
        // ## separates several values in one call; blue given again later adds nothing, which
        // leaves 3 values.
        es.putListContextList("att", "green##blue", 8);
        es.putListContextList("att", "blue", 10);

        assertEquals(3, es.getContextListValue("att").size());
        assertEquals("red", es.getContextListFirstValue("att"));
        assertEquals(7, es.getContextListFirstRule("att"));
        assertTrue(es.isValueInSet("att", "blue"));
        assertFalse(es.isValueInSet("att", "black"));
        assertEquals("red\r\ngreen\r\nblue", es.getContextListAllValues("att", false));
        // With true each line gets the \bullet prefix and two spaces.
        assertEquals("\\bullet  red\r\n\\bullet  green\r\n\\bullet  blue", es.getContextListAllValues("att", true));
        assertNull(es.getContextListAllValues("other", false));

        es.reset();
        assertNull(es.getContextListFirstValue("att"));
    }

    @Test
    public void aListSkipsTheValuesAlreadyListedAndAddsTheRest() {
        Tool4ExpertSystem es = new Tool4ExpertSystem();
        es.putListContextList("warnings", "oil##brake##abs", 30);
        // abs is already listed, so only airbag is appended.
        es.putListContextList("warnings", "abs##airbag", 32);
        assertEquals("oil\r\nbrake\r\nabs\r\nairbag", es.getContextListAllValues("warnings", false));
    }

    @Test
    public void anEmptyValueStaysListedBesideTheValuesAddedLater() {
        Tool4ExpertSystem es = new Tool4ExpertSystem();
        // A null value counts as an entry, so adding red makes two.
        es.putListContextList("att", null, 1);
        es.putContextList("att", "red", 2);
        assertTrue(es.isValueInSet("att", "red"));
        assertTrue(es.isValueInSet("att", null));
        assertEquals(2, es.getContextListValue("att").size());
    }
}
