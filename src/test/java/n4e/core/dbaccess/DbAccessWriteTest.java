/*
 * Exercises the DbAccess record classes against the database. Each record is filled through
 * setters, written with putToSink, and read back through the constructor that takes its uniqueid.
 * It is then changed, written again and finally deleted. The tests rely on the codes left in
 * errCode: 100 after an insert, 101 after an update, 102 after a delete, 0 after a read, and -17
 * when a read finds no row. Records link from the expert system down to result values, so the main
 * test creates them in that order and deletes them in reverse.
 */
package n4e.core.dbaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static n4e.core.dbaccess.KnowledgeBase.*;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.Test;

import n4e.core.list.List4SysUser;

public class DbAccessWriteTest {

    /**
     * JUnit makes a new instance per test, so each test writes under a new user whose client is a
     * fresh uid.
     */
    private final List4SysUser user = TestUsers.newUser("en");

    /**
     * Compares the code before the returned flag, so a failed write reports the expected and
     * actual code with errMess. For example, an update that was taken as an insert fails showing
     * 100 instead of 101.
     */
    private static void stored(boolean ok, int code, int errCode, String errMess) {
        assertEquals(errMess, code, errCode);
        assertTrue(errMess, ok);
    }

    @Test
    public void eachTableIsInsertedLoadedUpdatedAndDeleted() throws Exception {
        DbAccessExpSystem sys = new DbAccessExpSystem(user);
        sys.setName("Plants");
        sys.setDescription("which plant is it? 'quoted' & more");
        stored(sys.putToSink(null), 100, sys.errCode, sys.errMess);
        // The read constructor takes the uniqueid and then says what to load: "all" fields here
        // and no links. The quote and the ampersand in the description must come back unchanged.
        DbAccessExpSystem sys2 = new DbAccessExpSystem(user, sys.getUniqueid(), "all", null, null);
        assertEquals(sys2.errMess, 0, sys2.errCode);
        assertEquals("Plants", sys2.getName());
        assertEquals("which plant is it? 'quoted' & more", sys2.getDescription());
        sys2.setName("Trees");
        stored(sys2.putToSink(null), 101, sys2.errCode, sys2.errMess);
        // A fresh read shows the stored state: after one update the version is 1.
        sys2 = new DbAccessExpSystem(user, sys.getUniqueid(), "all", null, null);
        assertEquals("Trees", sys2.getName());
        assertEquals(1, sys2.getVersion());

        DbAccessExpAttribute att = new DbAccessExpAttribute(user);
        att.setName("leaf");
        // These literal uids are the same strings as KnowledgeBase.SET and KnowledgeBase.SINGLE.
        att.setCodomain("-72c8c14d:13cbf89ea6b:-7ffc");
        att.setValuetype("-72c8c14d:13cbf89ea6b:-7ffa");
        att.setInitialattribute(1);
        att.setQuestion("What's the leaf like?");
        // The attribute links to the read-back copy sys2, whose uniqueid equals that of sys, and
        // that is what the later link assertion compares.
        att.setMyDbAccessExpSystem(sys2);
        stored(att.putToSink(null), 100, att.errCode, att.errMess);
        // The fourth argument "idexpsystem" loads the linked system, so getMyDbAccessExpSystem
        // returns a record on the copy.
        DbAccessExpAttribute att2 = new DbAccessExpAttribute(user, att.getUniqueid(), "all", "idexpsystem", null);
        assertEquals(att2.errMess, 0, att2.errCode);
        assertEquals("leaf", att2.getName());
        assertEquals("What's the leaf like?", att2.getQuestion());
        assertEquals(1, att2.getInitialattribute());
        assertEquals(sys.getUniqueid(), att2.getMyDbAccessExpSystem().getUniqueid());
        att2.setQuestion("Which leaf?");
        stored(att2.putToSink(null), 101, att2.errCode, att2.errMess);
        // Reading only the "question" field is enough to check a single-field update.
        assertEquals("Which leaf?", new DbAccessExpAttribute(user, att.getUniqueid(), "question", null, null).getQuestion());

        DbAccessExpCodomain cod = new DbAccessExpCodomain(user);
        cod.setValue("needle");
        cod.setMyDbAccessExpAttribute(att2);
        stored(cod.putToSink(null), 100, cod.errCode, cod.errMess);
        DbAccessExpCodomain cod2 = new DbAccessExpCodomain(user, cod.getUniqueid(), "all", "idexpattribute", null);
        assertEquals("needle", cod2.getValue());
        assertEquals(att.getUniqueid(), cod2.getMyDbAccessExpAttribute().getUniqueid());
        cod2.setValue("broad");
        stored(cod2.putToSink(null), 101, cod2.errCode, cod2.errMess);
        assertEquals("broad", new DbAccessExpCodomain(user, cod.getUniqueid(), "all", null, null).getValue());

        DbAccessExpRule rule = new DbAccessExpRule(user);
        rule.setRuleid(1);
        rule.setEnabled(1);
        rule.setPriorprob(0.25);
        rule.setDescription("conifer's rule");
        rule.setMyDbAccessExpSystem(sys2);
        stored(rule.putToSink(null), 100, rule.errCode, rule.errMess);
        DbAccessExpRule rule2 = new DbAccessExpRule(user, rule.getUniqueid(), "all", "idexpsystem", null);
        assertEquals(rule2.errMess, 0, rule2.errCode);
        assertEquals(1, rule2.getRuleid());
        // A delta of 0 requires the prior 0.25 to come back exactly.
        assertEquals(0.25, rule2.getPriorprob(), 0);
        assertEquals("conifer's rule", rule2.getDescription());
        assertEquals(sys.getUniqueid(), rule2.getMyDbAccessExpSystem().getUniqueid());
        rule2.setEnabled(0);
        stored(rule2.putToSink(null), 101, rule2.errCode, rule2.errMess);
        assertEquals(0, new DbAccessExpRule(user, rule.getUniqueid(), "enabled", null, null).getEnabled());

        DbAccessExpCondition con = new DbAccessExpCondition(user);
        con.setSort(1);
        con.setCondition("-72c8c14d:13cbf89ea6b:-7ff7");
        con.setOperator("-72c8c14d:13cbf89ea6b:-7ff3");
        // The operand is the codomain record's uniqueid, stored as a plain string.
        con.setOperand(cod.getUniqueid());
        con.setMyDbAccessExpRule(rule2);
        con.setMyDbAccessExpAttribute(att2);
        stored(con.putToSink(null), 100, con.errCode, con.errMess);
        // "all" as the link argument loads both the rule and the attribute that the condition
        // points to.
        DbAccessExpCondition con2 = new DbAccessExpCondition(user, con.getUniqueid(), "all", "all", null);
        assertEquals(con2.errMess, 0, con2.errCode);
        assertEquals("-72c8c14d:13cbf89ea6b:-7ff7", con2.getCondition());
        assertEquals(cod.getUniqueid(), con2.getOperand());
        assertEquals(rule.getUniqueid(), con2.getMyDbAccessExpRule().getUniqueid());
        assertEquals(att.getUniqueid(), con2.getMyDbAccessExpAttribute().getUniqueid());
        con2.setSort(5);
        stored(con2.putToSink(null), 101, con2.errCode, con2.errMess);
        assertEquals(5, new DbAccessExpCondition(user, con.getUniqueid(), "sort", null, null).getSort());

        DbAccessProject project = new DbAccessProject(user);
        project.setName("garden");
        // The date is parsed and later formatted with the same pattern and default time zone, so
        // only the day has to survive the round trip.
        project.setProjdate(new SimpleDateFormat("yyyy-MM-dd").parse("2026-05-04"));
        project.setRemarks("first walk");
        project.setMyDbAccessExpSystem(sys2);
        stored(project.putToSink(null), 100, project.errCode, project.errMess);
        DbAccessProject project2 = new DbAccessProject(user, project.getUniqueid(), "all", "idexpsystem", null);
        assertEquals(project2.errMess, 0, project2.errCode);
        assertEquals("garden", project2.getName());
        assertEquals("2026-05-04", new SimpleDateFormat("yyyy-MM-dd").format(project2.getProjdate()));
        assertEquals(sys.getUniqueid(), project2.getMyDbAccessExpSystem().getUniqueid());
        project2.setRemarks("second walk");
        stored(project2.putToSink(null), 101, project2.errCode, project2.errMess);
        assertEquals("second walk", new DbAccessProject(user, project.getUniqueid(), "remarks", null, null).getRemarks());

        DbAccessResultAtt resatt = new DbAccessResultAtt(user);
        resatt.setMyDbAccessExpAttribute(att2);
        resatt.setMyDbAccessProject(project2);
        stored(resatt.putToSink(null), 100, resatt.errCode, resatt.errMess);
        // No fields but "all" links: this record is checked only through its two links.
        DbAccessResultAtt resatt2 = new DbAccessResultAtt(user, resatt.getUniqueid(), null, "all", null);
        assertEquals(resatt2.errMess, 0, resatt2.errCode);
        assertEquals(att.getUniqueid(), resatt2.getMyDbAccessExpAttribute().getUniqueid());
        assertEquals(project.getUniqueid(), resatt2.getMyDbAccessProject().getUniqueid());

        DbAccessResultValue value = new DbAccessResultValue(user);
        value.setValue("needle");
        value.setRuleno(1);
        value.setMyDbAccessResultAtt(resatt2);
        stored(value.putToSink(null), 100, value.errCode, value.errMess);
        DbAccessResultValue value2 = new DbAccessResultValue(user, value.getUniqueid(), "all", "idresultatt", null);
        assertEquals(value2.errMess, 0, value2.errCode);
        assertEquals("needle", value2.getValue());
        assertEquals(resatt.getUniqueid(), value2.getMyDbAccessResultAtt().getUniqueid());
        value2.setRuleno(2);
        stored(value2.putToSink(null), 101, value2.errCode, value2.errMess);
        assertEquals(2, new DbAccessResultValue(user, value.getUniqueid(), "ruleno", null, null).getRuleno());

        // Deletes run from the result value up to the expert system, so a record is removed only
        // after each record linking to it is gone. Every delete is followed by a read that must
        // end with -17.
        assertTrue(value2.deleteInSink(null));
        assertEquals(102, value2.errCode);
        assertEquals(-17, new DbAccessResultValue(user, value.getUniqueid(), "all", null, null).errCode);
        assertTrue(resatt2.deleteInSink(null));
        assertEquals(-17, new DbAccessResultAtt(user, resatt.getUniqueid(), null, null, null).errCode);
        assertTrue(project2.deleteInSink(null));
        assertEquals(-17, new DbAccessProject(user, project.getUniqueid(), "all", null, null).errCode);
        assertTrue(con2.deleteInSink(null));
        assertEquals(-17, new DbAccessExpCondition(user, con.getUniqueid(), "all", null, null).errCode);
        assertTrue(rule2.deleteInSink(null));
        assertEquals(-17, new DbAccessExpRule(user, rule.getUniqueid(), "all", null, null).errCode);
        assertTrue(cod2.deleteInSink(null));
        assertEquals(-17, new DbAccessExpCodomain(user, cod.getUniqueid(), "all", null, null).errCode);
        assertTrue(att2.deleteInSink(null));
        assertEquals(-17, new DbAccessExpAttribute(user, att.getUniqueid(), "all", null, null).errCode);
        assertTrue(sys2.deleteInSink(null));
        assertEquals(102, sys2.errCode);
        assertEquals(-17, new DbAccessExpSystem(user, sys.getUniqueid(), "all", null, null).errCode);
    }

    @Test
    public void freeTextAtItsFullLengthWithQuotesAndAmpersandsIsStoredAndReadBack() throws Exception {
        DbAccessExpSystem sys = new DbAccessExpSystem(user);
        // Thirty characters alternating quote and ampersand; a read of only the "name" field must
        // return them unchanged.
        sys.setName("'&".repeat(15));
        stored(sys.putToSink(null), 100, sys.errCode, sys.errMess);
        assertEquals("'&".repeat(15), new DbAccessExpSystem(user, sys.getUniqueid(), "name", null, null).getName());
    }

    @Test
    public void aCheckThatCanNotRunRefusesTheRecord() throws Exception {
        // without messages, the first refusal (no uniqueid) fails in the check itself
        assertFalse(new DbAccessCheckExpSystem(null).checkData(new DbAccessExpSystem(user), false, ","));
        // Every record type is tried the same way: a new record, never stored, so it has no
        // uniqueid yet.
        assertFalse(new DbAccessCheckExpAttribute(null).checkData(new DbAccessExpAttribute(user), false, ","));
        assertFalse(new DbAccessCheckExpCodomain(null).checkData(new DbAccessExpCodomain(user), false, ","));
        assertFalse(new DbAccessCheckExpRule(null).checkData(new DbAccessExpRule(user), false, ","));
        assertFalse(new DbAccessCheckExpCondition(null).checkData(new DbAccessExpCondition(user), false, ","));
        assertFalse(new DbAccessCheckProject(null).checkData(new DbAccessProject(user), false, ","));
        assertFalse(new DbAccessCheckResultAtt(null).checkData(new DbAccessResultAtt(user), false, ","));
        // The last check is kept in a variable so that its errCode can be read after the refusal.
        DbAccessCheckResultValue check = new DbAccessCheckResultValue(null);
        assertFalse(check.checkData(new DbAccessResultValue(user), false, ","));
        assertEquals(-1313, check.errCode);
    }

    @Test
    public void aNewRecordIsUpdatedWhenSavedAgainAndOneWithoutFieldsIsStoredToo() throws Exception {
        // The knowledge base has already stored an expert system and this attribute, so the
        // codomain below gets a stored parent.
        KnowledgeBase kb = new KnowledgeBase(user, "Trees");
        DbAccessExpAttribute bark = kb.attribute("bark", STRING, SINGLE, false, "bark");
        DbAccessExpCodomain cod = new DbAccessExpCodomain(user);
        cod.setValue("smooth");
        cod.setMyDbAccessExpAttribute(bark);
        stored(cod.putToSink(null), 100, cod.errCode, cod.errMess);
        // Saving the same object again takes the update path (101), so the object must keep the
        // uniqueid it got on insert.
        cod.setValue("rough");
        stored(cod.putToSink(null), 101, cod.errCode, cod.errMess);
        assertEquals("rough", new DbAccessExpCodomain(user, cod.getUniqueid(), "value", null, null).getValue());
        // A condition with neither a rule nor an attribute is still inserted, and a second save
        // updates it.
        DbAccessExpCondition con = new DbAccessExpCondition(user);
        con.setCondition(IF);
        con.setOperator(EQ);
        con.setOperand("smooth");
        stored(con.putToSink(null), 100, con.errCode, con.errMess);
        con.setOperand("rough");
        stored(con.putToSink(null), 101, con.errCode, con.errMess);
        assertEquals("rough", new DbAccessExpCondition(user, con.getUniqueid(), "operand", null, null).getOperand());

        // A project and a result attribute with no field set are inserted and then read back with
        // errCode 0.
        DbAccessProject project = new DbAccessProject(user);
        stored(project.putToSink(null), 100, project.errCode, project.errMess);
        assertEquals(0, new DbAccessProject(user, project.getUniqueid(), "all", null, null).errCode);
        DbAccessResultAtt resatt = new DbAccessResultAtt(user);
        stored(resatt.putToSink(null), 100, resatt.errCode, resatt.errMess);
        assertEquals(0, new DbAccessResultAtt(user, resatt.getUniqueid(), "all", null, null).errCode);
    }

    @Test
    public void anEmptyLinkRemovesItAndAQuotedUniqueidIsOnlyAValue() throws Exception {
        KnowledgeBase kb = new KnowledgeBase(user, "Shrubs");
        DbAccessExpAttribute leaf = kb.attribute("leaf", STRING, SINGLE, false, "leaf");
        DbAccessExpRule rule = kb.rule(1, "holly", IF, leaf, EQ, "spiky");
        // The fifth argument "all" loads the rule's conditions, and the first of them is the one
        // kb.rule stored.
        rule = new DbAccessExpRule(user, rule.getUniqueid(), "all", "idexpsystem", "all");
        DbAccessExpCondition con = (DbAccessExpCondition) rule.getMyDbAccessExpCondition().get(0);
        con = new DbAccessExpCondition(user, con.getUniqueid(), "all", "all", null);
        // A blank value for a link field clears the link without an error. The update then writes
        // the empty link, so a fresh read has no rule either.
        con.setFieldAsString("idexprule", " ");
        assertEquals(0, con.errCode);
        assertNull(con.getMyDbAccessExpRule());
        stored(con.putToSink(null), 101, con.errCode, con.errMess);
        assertNull(new DbAccessExpCondition(user, con.getUniqueid(), "all", "all", null).getMyDbAccessExpRule());
        // An empty string clears a link in the same way as a blank.
        rule.setFieldAsString("idexpsystem", "");
        assertEquals(0, rule.errCode);
        assertNull(rule.getMyDbAccessExpSystem());

        // The quoted text is taken as one uniqueid value, so the read matches no row and ends with
        // -17, like any unknown uid.
        assertEquals(-17, new DbAccessExpRule(user, "x' OR 'a'='a", "all", null, null).errCode);
    }
}
