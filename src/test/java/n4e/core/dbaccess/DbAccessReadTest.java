/*
 * Exercises loading through the read classes, the writable DbAccess classes and
 * DatabaseDatasetLoader against a small knowledge base each test gets fresh: rule 1 with IF and
 * THEN, rule 2 with IF, AND and THEN over the attributes legs and kind. The constructors take the
 * user, a uniqueid or null, the fields, parent keys, child keys and optionally an SQL addition,
 * and a load that doesn't yield one row sets errCode instead of throwing. Further tests cover
 * ordered lists of the caller's rows, locale-dependent field text, keywords, translated messages
 * and error codes.
 */
package n4e.core.dbaccess;

import static n4e.core.dbaccess.KnowledgeBase.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseConnectionSet;
import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.database.DatabaseManager;
import n4e.core.list.List4SysUser;

public class DbAccessReadTest {

    private KnowledgeBase kb;
    private DbAccessExpAttribute kind, legs;
    private DbAccessExpRule rule1, rule2;
    /**
     * The default locale is saved before each test and put back after it, since one test switches
     * it to Germany and later tests would otherwise run in German notation.
     */
    private Locale locale;

    @Before
    public void storeKnowledgeBase() throws Exception {
        locale = Locale.getDefault();
        kb = new KnowledgeBase(TestUsers.newUser("en"), "reading");
        kind = kb.attribute("kind", STRING, SINGLE, true, "the kind");
        legs = kb.attribute("legs", INTEGER, SINGLE, false, "legs");
        rule1 = kb.rule(1, "spider", IF, legs, EQ, "8", THEN, kind, EQ, "spider");
        rule2 = kb.rule(2, "bird", IF, legs, EQ, "2", AND, legs, NE, "0", THEN, kind, EQ, "bird");
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void readClassesLoadARowWithItsForeignKeys() throws Exception {
        // Child keys may name the columns to load in parentheses and, after "|", an order; with
        // sort DESC the THEN condition, sort 3, comes first.
        DbAccessReadExpRule rule = new DbAccessReadExpRule(kb.user, rule2.getUniqueid(), "all", "idexpsystem",
                "idexpcondition(sort,condition|sort DESC)");
        assertEquals(rule.errMess, 0, rule.errCode);
        assertEquals("bird", rule.getDescription());
        assertEquals("reading", rule.getMyDbAccessReadExpSystem().getName());
        ArrayList conditions = rule.getMyDbAccessExpCondition();
        assertEquals(3, conditions.size());
        DbAccessReadExpCondition then = (DbAccessReadExpCondition) conditions.get(0);
        assertEquals(3, then.getSort());
        assertEquals(THEN, then.getCondition());

        // With uniqueid null the SQL addition picks the row, here the first condition of rule 1;
        // the parent keys load the attribute's name and codomain and the rule's ruleid.
        DbAccessReadExpCondition con = new DbAccessReadExpCondition(kb.user, null, "all",
                "idexpattribute(name,codomain);idexprule(ruleid)", null, "idexprule='" + rule1.getUniqueid() + "' AND sort=1");
        assertEquals(con.errMess, 0, con.errCode);
        assertEquals("8", con.getOperand());
        assertEquals("legs", con.getMyDbAccessReadExpAttribute().getName());
        assertEquals(INTEGER, con.getMyDbAccessReadExpAttribute().getCodomain());
        assertEquals(1, con.getMyDbAccessReadExpRule().getRuleid());

        DbAccessReadExpSystem sys = new DbAccessReadExpSystem(kb.user, null, "all", null, "idexprule;idexpattribute",
                "name='reading'");
        assertEquals(sys.errMess, 0, sys.errCode);
        // Selected by name with both child keys, the system holds the two rules and two attributes
        // the setup stored.
        assertEquals(2, sys.getMyDbAccessExpRule().size());
        assertEquals(2, sys.getMyDbAccessExpAttribute().size());

        DbAccessProject project = new DbAccessProject(kb.user);
        project.setName("walk");
        project.setMyDbAccessExpSystem(kb.system);
        assertTrue(project.errMess, project.putToSink(null));
        DbAccessResultAtt resatt = new DbAccessResultAtt(kb.user);
        resatt.setMyDbAccessExpAttribute(kind);
        resatt.setMyDbAccessProject(project);
        assertTrue(resatt.errMess, resatt.putToSink(null));
        DbAccessResultValue value = new DbAccessResultValue(kb.user);
        value.setValue("spider");
        value.setRuleno(1);
        value.setMyDbAccessResultAtt(resatt);
        assertTrue(value.errMess, value.putToSink(null));
        // With fields null, the parent and child keys still fill the project, the attribute name
        // and the one result value.
        DbAccessReadResultAtt read = new DbAccessReadResultAtt(kb.user, resatt.getUniqueid(), null,
                "idexpattribute(name);idproject", "idresultvalue");
        assertEquals(read.errMess, 0, read.errCode);
        assertEquals(project.getUniqueid(), read.getMyDbAccessReadProject().getUniqueid());
        assertEquals("kind", read.getMyDbAccessReadExpAttribute().getName());
        assertEquals(1, read.getMyDbAccessResultValue().size());
        assertEquals("spider", ((DbAccessReadResultValue) read.getMyDbAccessResultValue().get(0)).getValue());
        // The parent key "all" loads every parent, so the project is there without naming
        // idproject.
        read = new DbAccessReadResultAtt(kb.user, resatt.getUniqueid(), null, "all", null);
        assertEquals(project.getUniqueid(), read.getMyDbAccessReadProject().getUniqueid());
        String cod = kb.value(kind, "spider");
        assertEquals("kind", new DbAccessReadExpCodomain(kb.user, cod, "all", "all", null).getMyDbAccessReadExpAttribute().getName());
        assertEquals("kind", new DbAccessExpCodomain(kb.user, cod, "all", "all", null).getMyDbAccessExpAttribute().getName());
    }

    @Test
    public void listsHoldTheCallersRowsInOrder() throws Exception {
        KnowledgeBase other = new KnowledgeBase(TestUsers.newUser("en"), "other client");
        // Another user's rule 3 must not show up in the lists below, which hold only the two rules
        // of kb.user.
        other.rule(3, "not mine", 0.5);

        DbAccessReadExpRule rule = new DbAccessReadExpRule(kb.user, null, "ruleid", null, null, "ruleid > 0");
        // -17 comes for any load that doesn't match exactly one row: here two rules match, in
        // messagesFollowTheUsersLanguage none does.
        assertEquals(-17, rule.errCode);
        // getDataSet gives the same selection as a list in the given order, so ruleid DESC yields
        // rule 2 before rule 1.
        ArrayList rules = rule.getDataSet("ruleid DESC");
        assertEquals(2, rules.size());
        assertEquals(2, ((DbAccessReadExpRule) rules.get(0)).getRuleid());
        assertEquals(1, ((DbAccessReadExpRule) rules.get(1)).getRuleid());

        // Arguments are user, table, fields, parent keys, child keys, SQL addition, order and the
        // connection set "core"; the list holds writable DbAccessExpRule objects, spider first by
        // ruleid.
        ArrayList writable = new DatabaseDatasetLoader().getDataSet(kb.user, "ExpRule", "ruleid,description", null,
                null, "ruleid < 10", "ruleid", "core");
        assertEquals(2, writable.size());
        assertEquals("spider", ((DbAccessExpRule) writable.get(0)).getDescription());
        // getDataSetRead gives read classes; with no SQL addition it still holds only the caller's
        // two attributes, ordered by name.
        ArrayList attributes = new DatabaseDatasetLoader().getDataSetRead(kb.user, "ExpAttribute", "name", null, null,
                null, "name", "core");
        assertEquals(2, attributes.size());
        assertEquals("kind", ((DbAccessReadExpAttribute) attributes.get(0)).getName());
        assertEquals("legs", ((DbAccessReadExpAttribute) attributes.get(1)).getName());
    }

    @Test
    public void fieldsAreSetAndGivenAsTextInTheLocale() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        List4SysUser german = TestUsers.newUser("de");
        DbAccessExpRule rule = new DbAccessExpRule(german);
        // In German notation the dot groups thousands and the comma separates decimals, so "1.234"
        // sets 1234 and "0,75" sets 0.75; the flag takes the word ja.
        rule.setFieldAsString("ruleid", "1.234");
        rule.setFieldAsString("priorprob", "0,75");
        rule.setFieldAsString("enabled", "ja");
        rule.setFieldAsString("description", "Regel");
        assertEquals(0, rule.errCode);
        assertEquals(1234, rule.getRuleid());
        assertEquals(0.75, rule.getPriorprob(), 0);
        // With the key flag false, values come back as text in the same notation, so 0.75 returns
        // as "0,75".
        assertEquals("ja", rule.getFieldAsStringKey("enabled", false));
        assertEquals("0,75", rule.getFieldAsStringKey("priorprob", false));
        // Labels follow the user's language: the German user gets the German label, the English
        // kb.user gets "Rule ID".
        assertEquals("A-priori-Wahrscheinlichkeit", rule.getDefData("priorprob", "label"));
        assertEquals("flag", rule.getDefData("enabled", "type"));
        assertEquals("300", rule.getDefData("description", "length"));
        assertEquals("Rule ID", new DbAccessExpRule(kb.user).getDefData("ruleid", "label"));

        DbAccessProject project = new DbAccessProject(german);
        project.setFieldAsString("projdate", "04.05.2026");
        assertEquals("04.05.2026", project.getFieldAsStringKey("projdate", false));

        DbAccessReadExpCondition con = new DbAccessReadExpCondition(german, null, "operator", null, null, "1=1");
        DbAccessReadExpCondition mine = (DbAccessReadExpCondition) new DbAccessReadExpCondition(kb.user, null, "operator",
                null, null, "sort=2 AND operator='" + NE + "'").getDataSet(null).get(0);
        // -17 holds whether "1=1" matches no condition of the German user or several.
        assertEquals(-17, con.errCode);
        // For a keyword field, false gives the keyword's text "!=" and true gives the stored key
        // itself.
        assertEquals("!=", mine.getFieldAsStringKey("operator", false));
        assertEquals(NE, mine.getFieldAsStringKey("operator", true));
        DbAccessReadExpAttribute att = new DbAccessReadExpAttribute(kb.user, kind.getUniqueid(), "all", null, null);
        // The codomain key reads as its keyword text and the flag as yes for the English user.
        assertEquals("string", att.getFieldAsStringKey("codomain", false));
        assertEquals("yes", att.getFieldAsStringKey("initialattribute", false));
    }

    @Test
    public void keywordsAreNamedListedAndMarkedAsUsed() throws Exception {
        DbAccessExpCondition con = new DbAccessExpCondition(kb.user);
        // getKeyWord turns a key into its text; the list for condition, given ELSE, holds four
        // String arrays with the key at index 0, none of them ELSE.
        assertEquals("THEN", con.getKeyWord(THEN));
        ArrayList conditions = con.getKeyWordList("condition", ELSE);
        assertEquals(4, conditions.size());
        for (Object keyword : conditions) assertFalse(((String[]) keyword)[0].equals(ELSE));

        String greaterOrEqual = "-72c8c14d:13cbf89ea6b:-7fef";
        DatabaseConnectionSet set = DatabaseManager.getDatabaseConnectionSet("core");
        DatabaseConnection conn = set.conn();
        try {
            // Resetting used to 0 first makes the check below depend on this insert: storing a
            // condition whose operator is greaterOrEqual sets that keyword's used column to 1.
            PreparedStatement ps = conn.prepareStatement("UPDATE KeyWord SET used=0 WHERE uniqueid=?");
            ps.setString(1, greaterOrEqual);
            ps.executeUpdate();
            con.setSort(9);
            con.setCondition(AND);
            con.setOperator(greaterOrEqual);
            con.setOperand("3");
            con.setMyDbAccessExpRule(rule1);
            con.setMyDbAccessExpAttribute(legs);
            assertTrue(con.errMess, con.putToSink(null));
            ps = conn.prepareStatement("SELECT used FROM KeyWord WHERE uniqueid=?");
            ps.setString(1, greaterOrEqual);
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
        } finally {
            set.connClose(conn);
        }
    }

    @Test
    public void messagesFollowTheUsersLanguage() throws Exception {
        // Language codes as TestUsers takes them; each expected text is msg0002 of that language
        // with the table name ExpSystem.
        String[][] expected = { { "de", "keine Daten gefunden in Tabelle ExpSystem" },
                { "en", "no data found in table ExpSystem" },
                { "fr", "aucune donnée trouvée dans la table ExpSystem" },
                { "es", "no se encontraron datos en la tabla ExpSystem" },
                { "gr", "δεν βρέθηκαν δεδομένα στον πίνακα ExpSystem" } };
        for (String[] language : expected) {
            DbAccessReadExpSystem sys = new DbAccessReadExpSystem(TestUsers.newUser(language[0]), "no such uid", "all",
                    null, null);
            assertEquals(-17, sys.errCode);
            assertEquals(language[1], sys.errMess);
        }
    }

    @Test
    public void loadsAndWritesReportTheirErrors() throws Exception {
        // no single row matches: two rules fit
        assertEquals(-17, new DbAccessExpRule(kb.user, null, "all", null, null, "ruleid > 0").errCode);
        // Neither uniqueid nor SQL addition gives -19 and msg0001 in English.
        DbAccessReadExpRule none = new DbAccessReadExpRule(kb.user, null, "all", null, null);
        assertEquals(-19, none.errCode);
        assertEquals("neither uniqueid nor SQL addition given for table ExpRule", none.errMess);

        // A new record given the uniqueid of a stored system is refused on insert with -18.
        DbAccessExpSystem twin = new DbAccessExpSystem(kb.user);
        twin.setUniqueid(kb.system.getUniqueid());
        twin.setName("twin");
        assertFalse(twin.putToSink(null));
        assertEquals(-18, twin.errCode);

        // Two copies of one row: once second has deleted it, the update through the stale first
        // copy fails with -12.
        DbAccessExpRule first = new DbAccessExpRule(kb.user, rule1.getUniqueid(), "all", null, null);
        DbAccessExpRule second = new DbAccessExpRule(kb.user, rule1.getUniqueid(), "all", null, null);
        assertTrue(second.deleteInSink(null));
        first.setDescription("changed");
        assertFalse(first.putToSink(null));
        assertEquals(-12, first.errCode);

        DbAccessExpRule rule = new DbAccessExpRule(kb.user);
        // An unreadable number doesn't throw: setFieldAsString sets -20 and msg0121 with {0}
        // filled by the field's label.
        rule.setFieldAsString("ruleid", "one");
        assertEquals(-20, rule.errCode);
        assertEquals("the value of Rule ID can't be read", rule.errMess);

        DbAccessExpAttribute att = new DbAccessExpAttribute(kb.user, kind.getUniqueid(), "all", null, null);
        // The 33 characters exceed the 30 allowed for name, giving -1009 and msg0117 filled with
        // Name and 30.
        att.setName("a name that is longer than thirty");
        assertFalse(att.putToSink(null));
        assertEquals(-1009, att.errCode);
        assertEquals("field Name is longer than 30 characters", att.errMess);
    }
}
