/*
 * Checks deletion through the DbAccess classes against the core database. A record loaded with
 * child keys takes the child rows they name along when deleteInSink runs, each deleted row leaves
 * one Protocol row under the user's client, and a refused insert stores nothing. Each test builds
 * its rows with putToSink, deletes them, reads single rows back, where errCode -17 shows a row is
 * gone, and then inspects or counts the Protocol rows by client.
 */
package n4e.core.dbaccess;

import static n4e.core.dbaccess.KnowledgeBase.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.security.MessageDigest;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseConnectionSet;
import n4e.core.database.DatabaseManager;
import n4e.core.list.List4SysUser;

public class DbAccessDeleteTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own user; the Protocol
     * queries filter on that user's client, and their counts hold only if nothing else writes
     * under it.
     */
    private final List4SysUser user = TestUsers.newUser("en");

    @Test
    public void deletingAnExpSystemDeletesItsRulesAndAttributesAndProtocolsEach() throws Exception {
        DbAccessExpSystem sys = new DbAccessExpSystem(user);
        sys.setName("Birds");
        assertTrue(sys.errMess, sys.putToSink(null));
        DbAccessExpRule rule = new DbAccessExpRule(user);
        rule.setRuleid(1);
        rule.setEnabled(1);
        rule.setDescription("sparrow");
        rule.setMyDbAccessExpSystem(sys);
        assertTrue(rule.errMess, rule.putToSink(null));
        DbAccessExpAttribute att = new DbAccessExpAttribute(user);
        att.setName("size");
        att.setCodomain("-72c8c14d:13cbf89ea6b:-7ffe");
        att.setValuetype("-72c8c14d:13cbf89ea6b:-7ffa");
        att.setMyDbAccessExpSystem(sys);
        assertTrue(att.errMess, att.putToSink(null));

        // Loaded again with the child keys idexprule and idexpattribute, so the record holds the
        // one rule and one attribute and its delete reaches them.
        DbAccessExpSystem loaded = new DbAccessExpSystem(user, sys.getUniqueid(), "all", null, "idexprule;idexpattribute");
        assertEquals(1, loaded.getMyDbAccessExpRule().size());
        assertEquals(1, loaded.getMyDbAccessExpAttribute().size());
        assertTrue(loaded.deleteInSink(null));
        assertEquals(102, loaded.errCode);

        // -17 is what a load gives when no row matches, the case the read test pairs with msg0002;
        // here it shows the rule and the attribute went with the system.
        assertEquals(-17, new DbAccessExpRule(user, rule.getUniqueid(), "all", null, null).errCode);
        assertEquals(-17, new DbAccessExpAttribute(user, att.getUniqueid(), "all", null, null).errCode);

        Map<String, String> protocolled = new HashMap<String, String>();
        DatabaseConnectionSet set = DatabaseManager.getDatabaseConnectionSet("core");
        DatabaseConnection conn = set.conn();
        try (PreparedStatement ps = conn.prepareStatement(
                "SELECT name,protocoltype,actiondate,shorttext,tableuid,text FROM Protocol WHERE client=?")) {
            ps.setString(1, user.getClientUniqueid());
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                assertEquals("dec20d6:1244d75eb11:-8000", rs.getString(2));
                assertEquals("tester", rs.getString(4));
                // The text column must be the hex form of the SHA digest over name, protocoltype,
                // actiondate, shorttext and tableuid joined in that order; toHexString drops
                // leading zeros per byte, so a byte 0x0a adds "a", not "0a".
                byte[] digest = MessageDigest.getInstance("SHA").digest(
                        (rs.getString(1) + rs.getString(2) + rs.getLong(3) + rs.getString(4) + rs.getString(5)).getBytes());
                String fingerprint = "";
                for (byte b : digest) fingerprint += Integer.toHexString(b & 0xff);
                assertEquals(fingerprint, rs.getString(6));
                // Keyed by tableuid, so three entries mean three distinct deleted rows, each
                // mapped to the table name held in the name column.
                protocolled.put(rs.getString(5), rs.getString(1));
            }
        } finally {
            set.connClose(conn);
        }
        assertEquals(3, protocolled.size());
        assertEquals("ExpSystem", protocolled.get(sys.getUniqueid()));
        assertEquals("ExpRule", protocolled.get(rule.getUniqueid()));
        assertEquals("ExpAttribute", protocolled.get(att.getUniqueid()));
    }

    @Test
    public void anEmptyRequiredNameIsRefusedOnInsert() throws Exception {
        DbAccessExpAttribute att = new DbAccessExpAttribute(TestUsers.newUser("de"));
        att.setName("");
        att.setCodomain("-72c8c14d:13cbf89ea6b:-7ffe");
        att.setValuetype("-72c8c14d:13cbf89ea6b:-7ffa");
        assertEquals(false, att.putToSink(null));
        assertEquals(-1007, att.errCode);
        // The German user gets the German msg0116 with {0} filled by the label Name; the -17 below
        // shows the refused insert stored no row.
        assertEquals("Pflichtfeld Name ist leer", att.errMess);
        assertEquals(-17, new DbAccessExpAttribute(user, att.getUniqueid(), "all", null, null).errCode);
    }

    @Test
    public void recordsLoadedWithAllTheirChildKeysAreDeletedWithTheirChildren() throws Exception {
        KnowledgeBase kb = new KnowledgeBase(user, "Fish");
        DbAccessExpAttribute fins = kb.attribute("fins", INTEGER, SINGLE, false, "fins");
        DbAccessExpRule rule = kb.rule(1, "fish", IF, fins, EQ, "2");
        DbAccessProject project = new DbAccessProject(user);
        project.setName("pond");
        project.setMyDbAccessExpSystem(kb.system);
        assertTrue(project.errMess, project.putToSink(null));
        DbAccessResultAtt resatt = new DbAccessResultAtt(user);
        resatt.setMyDbAccessExpAttribute(fins);
        resatt.setMyDbAccessProject(project);
        assertTrue(resatt.errMess, resatt.putToSink(null));
        DbAccessResultValue value = new DbAccessResultValue(user);
        value.setValue("2");
        value.setMyDbAccessResultAtt(resatt);
        assertTrue(value.errMess, value.putToSink(null));
        DbAccessResultValue other = new DbAccessResultValue(user);
        other.setValue("3");
        other.setMyDbAccessResultAtt(resatt);
        assertTrue(other.errMess, other.putToSink(null));
        // These deletes each remove a single row: a result value, a codomain value of fins and the
        // one condition of the shark rule, which then stays stored without conditions until the
        // system goes.
        assertTrue(new DbAccessResultValue(user, other.getUniqueid(), "all", null, "all").deleteInSink(null));
        assertTrue(new DbAccessExpCodomain(user, kb.value(fins, "two"), "all", null, "all").deleteInSink(null));
        DbAccessExpRule shark = kb.rule(2, "shark", IF, fins, EQ, "0");
        String sharkCondition = ((DbAccessExpCondition) new DbAccessExpRule(user, shark.getUniqueid(), "all", null,
                "all").getMyDbAccessExpCondition().get(0)).getUniqueid();
        assertTrue(new DbAccessExpCondition(user, sharkCondition, "all", null, "all").deleteInSink(null));

        // Loaded with idresultvalue, the result attribute takes its remaining value "2" along; "3"
        // was deleted on its own above.
        assertTrue(new DbAccessResultAtt(user, resatt.getUniqueid(), "all", null, "idresultvalue(value)").deleteInSink(null));
        assertEquals(-17, new DbAccessResultValue(user, value.getUniqueid(), "all", null, null).errCode);
        assertTrue(new DbAccessProject(user, project.getUniqueid(), "all", null, "all").deleteInSink(null));
        DbAccessExpRule loaded = new DbAccessExpRule(user, rule.getUniqueid(), "all", null, "all");
        String condition = ((DbAccessExpCondition) loaded.getMyDbAccessExpCondition().get(0)).getUniqueid();
        assertTrue(loaded.deleteInSink(null));
        assertEquals(-17, new DbAccessExpCondition(user, condition, "all", null, null).errCode);
        assertTrue(new DbAccessExpAttribute(user, fins.getUniqueid(), "all", null, "idexpcodomain(value)").deleteInSink(null));
        // The child key idexprule takes the shark rule along with the system, which the last two
        // checks confirm.
        assertTrue(new DbAccessExpSystem(user, kb.system.getUniqueid(), "all", null, "idexprule;idexpattribute(name)").deleteInSink(null));
        assertEquals(-17, new DbAccessExpAttribute(user, fins.getUniqueid(), "all", null, null).errCode);
        assertEquals(-17, new DbAccessExpRule(user, shark.getUniqueid(), "all", null, null).errCode);

        DatabaseConnectionSet set = DatabaseManager.getDatabaseConnectionSet("core");
        DatabaseConnection conn = set.conn();
        try (PreparedStatement ps = conn.prepareStatement("SELECT count(*) FROM Protocol WHERE client=?")) {
            ps.setString(1, user.getClientUniqueid());
            ResultSet rs = ps.executeQuery();
            rs.next();
            // Eleven is one Protocol row per row deleted above: three single deletes, result
            // attribute and value, project, rule and condition, fins, system and shark rule.
            assertEquals(11, rs.getInt(1));
        } finally {
            set.connClose(conn);
        }
    }
}
