package n4e.core.tool;

import static n4e.core.dbaccess.KnowledgeBase.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import n4e.core.dbaccess.DbAccessExpAttribute;
import n4e.core.dbaccess.DbAccessExpCondition;
import n4e.core.dbaccess.DbAccessExpRule;
import n4e.core.dbaccess.KnowledgeBase;
import n4e.core.dbaccess.TestUsers;

public class Tool4ExpertStochasticTest {

    private KnowledgeBase kb;
    private DbAccessExpAttribute diagnosis, fever, cough;

    private void disease(long ruleid, String name, String pfever, String pcough) throws Exception {
        DbAccessExpRule rule = kb.rule(ruleid, name, 0.5);
        Object[][] conditions = { { IF, fever, pfever }, { AND, cough, pcough }, { THEN, diagnosis, name } };
        for (int ndx = 0; ndx < conditions.length; ndx++) {
            DbAccessExpCondition con = new DbAccessExpCondition(kb.user);
            con.setSort(ndx + 1);
            con.setCondition((String) conditions[ndx][0]);
            con.setMyDbAccessExpAttribute((DbAccessExpAttribute) conditions[ndx][1]);
            con.setOperator(EQ);
            con.setOperand((String) conditions[ndx][2]);
            con.setMyDbAccessExpRule(rule);
            assertTrue(con.errMess, con.putToSink(null));
        }
    }

    @Before
    public void storeKnowledgeBase() throws Exception {
        kb = new KnowledgeBase(TestUsers.newUser("en"), "diseases");
        diagnosis = kb.attribute("diagnosis", STRING, SINGLE, true, "the disease");
        fever = kb.attribute("fever", BOOLEAN, SINGLE, false, "fever");
        cough = kb.attribute("cough", BOOLEAN, SINGLE, false, "cough");
        disease(1, "flu", "(0,9;0,2)", "(0.8;0.3)");
        disease(2, "cold", "(0.2;0.6)", "(0.7;0.4)");
    }

    @Test
    public void aStrongAnswerDecidesAsSoonAsNoOtherRuleCanOvertake() throws Exception {
        Tool4ExpertStochastic engine = new Tool4ExpertStochastic(kb.user, kb.system.getUniqueid(), 1, "core");
        assertTrue(engine.findMaxSymptom());
        assertEquals(fever.getUniqueid(), engine.getAttributeUid());
        assertTrue(engine.getQuestion().startsWith("fever? (1, "));
        engine.updateProbabilities(5);
        assertTrue(engine.searchForBest());
        assertTrue(engine.getQuestion().contains("flu"));
        assertTrue(engine.getContextListFirstValue(diagnosis.getUniqueid()).startsWith("flu (0.818181"));
        assertEquals(1, engine.getContextListFirstRule(diagnosis.getUniqueid()));
    }

    @Test
    public void anUndecidedAnswerAsksTheNextSymptomUntilNoneIsLeft() throws Exception {
        Tool4ExpertStochastic engine = new Tool4ExpertStochastic(kb.user, kb.system.getUniqueid(), 2, "core");
        assertTrue(engine.findMaxSymptom());
        engine.updateProbabilities(0);
        assertFalse(engine.searchForBest());
        assertTrue(engine.findMaxSymptom());
        assertEquals(cough.getUniqueid(), engine.getAttributeUid());
        engine.updateProbabilities(-5);
        assertFalse(engine.findMaxSymptom());
        assertTrue(engine.searchForBest());
        assertTrue(engine.getContextListAllValues(diagnosis.getUniqueid(), false)
                .matches("cold \\(0\\.33333\\d*\\)\r\nflu \\(0\\.22222\\d*\\)"));
    }
}
