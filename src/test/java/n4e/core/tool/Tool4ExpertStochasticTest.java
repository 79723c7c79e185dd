/*
 * Runs the stochastic expert system engine over knowledge bases whose rules hold a prior and, per
 * symptom, a "(py;pn)" pair. The expected numbers follow Bayes' rule, with py as the chance of the
 * symptom under the diagnosis and pn as the chance without it. Tests alternate findMaxSymptom,
 * which picks the next symptom and its question, and updateProbabilities, taking an answer where 5
 * is yes, -5 is no and 0 changes nothing. After that, searchForBest decides or not. Results are
 * read from the context list of the diagnosis attribute.
 */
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
        // A prior of 0.5, with fever and cough as the symptoms.
        disease(ruleid, name, 0.5, fever, pfever, cough, pcough);
    }

    /** A rule with the prior, IF and ANDs on the symptoms with their "(py;pn)", THEN diagnosis = name. */
    private void disease(long ruleid, String name, double priorprob, Object... symptoms) throws Exception {
        DbAccessExpRule rule = kb.rule(ruleid, name, priorprob);
        // Runs one round past the last pair to add THEN diagnosis = name. Sorts are ndx+1, so two
        // symptoms give IF at 1, AND at 3 and THEN at 5.
        for (int ndx = 0; ndx <= symptoms.length; ndx += 2) {
            DbAccessExpCondition con = new DbAccessExpCondition(kb.user);
            con.setSort(ndx + 1);
            con.setCondition(ndx == symptoms.length ? THEN : ndx == 0 ? IF : AND);
            con.setMyDbAccessExpAttribute(ndx == symptoms.length ? diagnosis : (DbAccessExpAttribute) symptoms[ndx]);
            con.setOperator(EQ);
            con.setOperand(ndx == symptoms.length ? name : (String) symptoms[ndx + 1]);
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
        // Comma and point decimals are mixed; both must be read, or the flu value below would not
        // be 0.8181.
        disease(1, "flu", "(0,9;0,2)", "(0.8;0.3)");
        disease(2, "cold", "(0.2;0.6)", "(0.7;0.4)");
    }

    @Test
    public void aStrongAnswerDecidesAsSoonAsNoOtherRuleCanOvertake() throws Exception {
        Tool4ExpertStochastic engine = new Tool4ExpertStochastic(kb.user, kb.system.getUniqueid(), 1, "core");
        assertTrue(engine.findMaxSymptom());
        assertEquals(fever.getUniqueid(), engine.getAttributeUid());
        assertTrue(engine.getQuestion().startsWith("fever? (1, "));
        // A yes to fever gives flu 0.9·0.5/(0.9·0.5+0.2·0.5) = 0.45/0.55 = 0.8181.
        engine.updateProbabilities(5);
        assertTrue(engine.searchForBest());
        assertTrue(engine.getQuestion().contains("flu"));
        assertTrue(engine.getContextListFirstValue(diagnosis.getUniqueid()).startsWith("flu (0.818181"));
        // Rule 1 is the flu rule.
        assertEquals(1, engine.getContextListFirstRule(diagnosis.getUniqueid()));
    }

    @Test
    public void anUndecidedAnswerAsksTheNextSymptomUntilNoneIsLeft() throws Exception {
        Tool4ExpertStochastic engine = new Tool4ExpertStochastic(kb.user, kb.system.getUniqueid(), 2, "core");
        assertTrue(engine.findMaxSymptom());
        // An answer of 0 leaves the probabilities as they were, so there is no decision yet and
        // cough is asked next.
        engine.updateProbabilities(0);
        assertFalse(engine.searchForBest());
        assertTrue(engine.findMaxSymptom());
        assertEquals(cough.getUniqueid(), engine.getAttributeUid());
        // A no to cough gives cold 0.3·0.5/(0.3·0.5+0.6·0.5) = 1/3 and flu
        // 0.2·0.5/(0.2·0.5+0.7·0.5) = 2/9. Both are then listed, highest first, separated by CRLF.
        engine.updateProbabilities(-5);
        assertFalse(engine.findMaxSymptom());
        assertTrue(engine.searchForBest());
        assertTrue(engine.getContextListAllValues(diagnosis.getUniqueid(), false)
                .matches("cold \\(0\\.33333\\d*\\)\r\nflu \\(0\\.22222\\d*\\)"));
    }

    @Test
    public void aHypothesisStaysWhileItsRemainingSymptomsCanRaiseItAboveItsPrior() throws Exception {
        kb = new KnowledgeBase(TestUsers.newUser("en"), "plants");
        diagnosis = kb.attribute("diagnosis", STRING, SINGLE, true, "the disease");
        DbAccessExpAttribute crisp = kb.attribute("crisp", BOOLEAN, SINGLE, false, "crisp");
        DbAccessExpAttribute sour = kb.attribute("sour", BOOLEAN, SINGLE, false, "sour");
        DbAccessExpAttribute mushy = kb.attribute("mushy", BOOLEAN, SINGLE, false, "mushy");
        DbAccessExpAttribute bleached = kb.attribute("bleached", BOOLEAN, SINGLE, false, "bleached");
        // The odds of root rot are 0.4/0.6, times 0.02/0.9 for crisp, then times 9 and 9, giving
        // 6/5, so p = 6/11 = 0.54545. Crisp alone drops it to about 0.015, yet it must stay a
        // candidate.
        disease(1, "root rot", 0.4, crisp, "(0,02;0,9)", sour, "(0,9;0,1)", mushy, "(0,9;0,1)");
        disease(2, "sunburn", 0.3, bleached, "(0,7;0,3)");
        Tool4ExpertStochastic engine = new Tool4ExpertStochastic(kb.user, kb.system.getUniqueid(), 1, "core");
        int asked = 0;
        while (engine.findMaxSymptom()) {
            asked++;
            engine.updateProbabilities(engine.getAttributeUid().equals(bleached.getUniqueid()) ? -5 : 5);
            if (engine.searchForBest()) break;
        }
        // All four symptoms are asked before a decision.
        assertEquals(4, asked);
        assertTrue(engine.getContextListFirstValue(diagnosis.getUniqueid()).startsWith("root rot (0.54545"));
    }

    @Test
    public void theResultListsEachRuleOnceThoughMoreAreAskedFor() throws Exception {
        Tool4ExpertStochastic engine = new Tool4ExpertStochastic(kb.user, kb.system.getUniqueid(), 3, "core");
        assertTrue(engine.findMaxSymptom());
        engine.updateProbabilities(5);
        assertTrue(engine.searchForBest());
        // Splitting on the dash line gives one piece more than there are separators; two
        // separators are expected when 3 is passed and the system holds two rules.
        assertEquals(2, engine.getQuestion().split("----------------------------------").length - 1);
    }

    @Test
    public void aRuleRuledOutStillTakesItsRankAndASystemWithoutRulesHasNoResult() throws Exception {
        kb = new KnowledgeBase(TestUsers.newUser("en"), "pets");
        diagnosis = kb.attribute("diagnosis", STRING, SINGLE, true, "the pet");
        DbAccessExpAttribute barks = kb.attribute("barks", BOOLEAN, SINGLE, false, "barks");
        DbAccessExpAttribute purrs = kb.attribute("purrs", BOOLEAN, SINGLE, false, "purrs");
        disease(1, "dog", 0.5, barks, "(0,9;0,1)");
        disease(2, "cat", 0.5, purrs, "(1;0,5)");
        Tool4ExpertStochastic engine = new Tool4ExpertStochastic(kb.user, kb.system.getUniqueid(), 2, "core");
        while (engine.findMaxSymptom()) {
            // A yes to barks gives dog 0.9·0.5/(0.9·0.5+0.1·0.5) = 0.9. A no to purrs with py = 1
            // gives cat 0, yet cat is still listed second.
            engine.updateProbabilities(engine.getAttributeUid().equals(barks.getUniqueid()) ? 5 : -5);
        }
        assertTrue(engine.searchForBest());
        assertEquals("dog (0.9)\r\ncat (0.0)", engine.getContextListAllValues(diagnosis.getUniqueid(), false));

        kb = new KnowledgeBase(TestUsers.newUser("en"), "empty");
        // A system with no rules yields no result.
        assertFalse(new Tool4ExpertStochastic(kb.user, kb.system.getUniqueid(), 1, "core").searchForBest());
    }

    @Test(expected = IllegalStateException.class)
    public void aSymptomWithoutItsTwoProbabilitiesStopsTheStart() throws Exception {
        // "yes" is not a "(py;pn)" pair, so the constructor is expected to throw
        // IllegalStateException.
        disease(3, "measles", 0.5, fever, "yes");
        new Tool4ExpertStochastic(kb.user, kb.system.getUniqueid(), 1, "core");
    }
}
