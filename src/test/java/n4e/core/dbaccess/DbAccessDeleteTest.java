package n4e.core.dbaccess;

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

        DbAccessExpSystem loaded = new DbAccessExpSystem(user, sys.getUniqueid(), "all", null, "idexprule;idexpattribute");
        assertEquals(1, loaded.getMyDbAccessExpRule().size());
        assertEquals(1, loaded.getMyDbAccessExpAttribute().size());
        assertTrue(loaded.deleteInSink(null));
        assertEquals(102, loaded.errCode);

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
                byte[] digest = MessageDigest.getInstance("SHA").digest(
                        (rs.getString(1) + rs.getString(2) + rs.getLong(3) + rs.getString(4) + rs.getString(5)).getBytes());
                String fingerprint = "";
                for (byte b : digest) fingerprint += Integer.toHexString(b & 0xff);
                assertEquals(fingerprint, rs.getString(6));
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
        assertEquals("Pflichtfeld Name ist leer", att.errMess);
        assertEquals(-17, new DbAccessExpAttribute(user, att.getUniqueid(), "all", null, null).errCode);
    }
}
