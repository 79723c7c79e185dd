/*
 * Drives the deterministic rule engine through whole consultations against a small knowledge base
 * and checks what it asks and what it derives. Each test declares attributes and numbered rules
 * through the KnowledgeBase helpers, builds an engine for the same user, and runs it with consult,
 * which feeds canned answers back until the engine reports END. Assertions then read the engine's
 * context list: the values stored per attribute and the first rule recorded with them, and in some
 * tests the rule's enabled flag read back from storage. One test instead watches for the error
 * dialog raised when the system has no initial attribute.
 */
package n4e.core.tool;

import static n4e.core.dbaccess.KnowledgeBase.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import n4e.core.dbaccess.DbAccessExpAttribute;
import n4e.core.dbaccess.DbAccessExpRule;
import n4e.core.dbaccess.KnowledgeBase;
import n4e.core.dbaccess.TestUsers;

public class Tool4ExpertSystemDeterministicTest {

    /**
     * Built in the constructor, so each test method, which JUnit runs on its own instance, gets
     * its own KnowledgeBase for a new test user.
     */
    private final KnowledgeBase kb;

    public Tool4ExpertSystemDeterministicTest() throws Exception {
        kb = new KnowledgeBase(TestUsers.newUser("en"), "animals");
    }

    /** Runs a consultation, answering each question from answers; returns the questions in order. */
    private ArrayList<String> consult(Tool4ExpertSystemDeterministic engine, Map<String, String> answers) throws Exception {
        ArrayList<String> asked = new ArrayList<String>();
        // Clears what an earlier consultation left behind, which lets one engine be run twice as
        // in orAlternativesAndRangesDecideAGroup.
        engine.reset();
        // Seeds the goals from the system's initial attributes before the first step runs.
        engine.putInitialAttributesOnGoal(kb.system.getUniqueid());
        while (true) {
            // Each step is a list: element 0 equals END once the consultation is over, otherwise
            // element 1 holds the id of the attribute the engine wants answered.
            ArrayList step = engine.ruleInterpreter();
            if (step.get(0).equals(Tool4ExpertSystemDeterministic.END)) return asked;
            String att = (String) step.get(1);
            asked.add(att);
            // An attribute missing from answers is passed on as null; every answer is stored with
            // rule number -1 rather than a rule's own number.
            engine.putContextList(att, answers.get(att), -1);
        }
    }

    @Test
    public void aConsultationDerivesTheGoalThroughChainedRules() throws Exception {
        DbAccessExpAttribute animal = kb.attribute("animal", STRING, SINGLE, true, "the animal");
        DbAccessExpAttribute group = kb.attribute("group", STRING, SINGLE, false, "the group");
        DbAccessExpAttribute feathers = kb.attribute("feathers", BOOLEAN, SINGLE, false, "it has feathers");
        DbAccessExpAttribute legs = kb.attribute("legs", INTEGER, SINGLE, false, "number of legs");
        // Only rule 2 can fire for feathers true, so group becomes bird, which together with legs
        // 2 satisfies rule 3 and sets the goal animal.
        kb.rule(1, "mammal", IF, feathers, EQ, "false", THEN, group, EQ, "mammal");
        kb.rule(2, "bird", IF, feathers, EQ, "true", THEN, group, EQ, "bird");
        kb.rule(3, "ostrich", IF, group, EQ, "bird", AND, legs, EQ, "2", THEN, animal, EQ, "ostrich");

        Map<String, String> answers = new HashMap<String, String>();
        answers.put(feathers.getUniqueid(), "true");
        answers.put(legs.getUniqueid(), "2");
        Tool4ExpertSystemDeterministic engine = new Tool4ExpertSystemDeterministic(kb.user, "core", false);
        ArrayList<String> asked = consult(engine, answers);

        // feathers is asked first and legs second; group is never asked because rule 2 derives it.
        assertEquals(Arrays.asList(feathers.getUniqueid(), legs.getUniqueid()), asked);
        assertEquals("ostrich", engine.getContextListAllValues(animal.getUniqueid(), false));
        // The first rule stored with each value is the rule that set it: 3 for animal and 2 for
        // group.
        assertEquals(3, engine.getContextListFirstRule(animal.getUniqueid()));
        assertEquals("bird", engine.getContextListFirstValue(group.getUniqueid()));
        assertEquals(2, engine.getContextListFirstRule(group.getUniqueid()));
    }

    /**
     * Takes alternating attribute and value arguments; an odd count makes pairs[ndx + 1] run past
     * the end and throw.
     */
    private Map<String, String> answers(Object... pairs) {
        Map<String, String> answers = new HashMap<String, String>();
        for (int ndx = 0; ndx < pairs.length; ndx += 2) {
            answers.put(((DbAccessExpAttribute) pairs[ndx]).getUniqueid(), (String) pairs[ndx + 1]);
        }
        return answers;
    }

    private int enabled(DbAccessExpRule rule) throws Exception {
        // Reads the rule again by its id, so the result shows the enabled flag as stored after the
        // consultation.
        return new DbAccessExpRule(kb.user, rule.getUniqueid(), "enabled", null, null).getEnabled();
    }

    @Test
    public void aFalseRuleIsDisabledAndItsElseValueAssigned() throws Exception {
        DbAccessExpAttribute size = kb.attribute("size", STRING, SINGLE, true, "size");
        DbAccessExpAttribute legs = kb.attribute("legs", INTEGER, SINGLE, false, "legs");
        // legs 2 is not greater than 4, so the ELSE part assigns small to size.
        DbAccessExpRule rule = kb.rule(4, "many legs", IF, legs, GT, "4", THEN, size, EQ, "big", ELSE, size, EQ, "small");
        Tool4ExpertSystemDeterministic engine = new Tool4ExpertSystemDeterministic(kb.user, "core", false);
        consult(engine, answers(legs, "2"));
        assertEquals("small", engine.getContextListAllValues(size.getUniqueid(), false));
        assertEquals(4, engine.getContextListFirstRule(size.getUniqueid()));
        // A rule whose condition turned out false is left with enabled 0.
        assertEquals(0, enabled(rule));
    }

    @Test
    public void orAlternativesAndRangesDecideAGroup() throws Exception {
        DbAccessExpAttribute kind = kb.attribute("kind", STRING, SINGLE, true, "kind");
        DbAccessExpAttribute legs = kb.attribute("legs", INTEGER, SINGLE, false, "legs");
        DbAccessExpAttribute weight = kb.attribute("weight", FLOAT, SINGLE, false, "weight");
        // legs 500 falls in the second range 100..1000 and weight 0,2 meets the weight condition,
        // so crawler is assigned; decimals here are written with a comma.
        kb.rule(1, "insect", IF, legs, EQ, "6..8", OR, legs, EQ, "100..1000", AND, weight, LT, "0,001..0,5",
                THEN, kind, EQ, "crawler");
        Tool4ExpertSystemDeterministic engine = new Tool4ExpertSystemDeterministic(kb.user, "core", false);
        consult(engine, answers(legs, "500", weight, "0,2"));
        assertEquals("crawler", engine.getContextListFirstValue(kind.getUniqueid()));

        // reset clears the context list but the stored rules stay, so rule 1 and the new rule 2
        // share the same condition.
        engine.reset();
        kb.rule(2, "heavy", IF, legs, EQ, "6..8", OR, legs, EQ, "100..1000", AND, weight, LT, "0,001..0,5",
                THEN, kind, EQ, "other");
        // With weight 0,7 the weight condition fails for both rules, so kind gets no value and
        // reads as null.
        consult(engine, answers(legs, "500", weight, "0,7"));
        assertEquals(null, engine.getContextListFirstValue(kind.getUniqueid()));
    }

    @Test
    public void aMultiValuedGoalCollectsEveryTrueRule() throws Exception {
        DbAccessExpAttribute traits = kb.attribute("traits", STRING, MULTIPLE, true, "traits");
        DbAccessExpAttribute color = kb.attribute("color", SET, SINGLE, false, "color");
        DbAccessExpAttribute sound = kb.attribute("sound", STRING, SINGLE, false, "sound");
        // value returns the string used for that set member; the same string serves both as rule
        // operand and as the answer.
        String red = kb.value(color, "red");
        String green = kb.value(color, "green");
        kb.rule(1, "warning colors", IF, color, EQ, red, THEN, traits, EQ, "warns");
        kb.rule(2, "noise", IF, sound, NE, "silent", THEN, traits, EQ, "noisy");
        DbAccessExpRule hides = kb.rule(3, "camouflage", IF, color, EQ, green, THEN, traits, EQ, "hides");
        Tool4ExpertSystemDeterministic engine = new Tool4ExpertSystemDeterministic(kb.user, "core", false);
        // red satisfies rule 1 and buzz differs from silent for rule 2, while rule 3 fails because
        // the color is not green.
        consult(engine, answers(color, red, sound, "buzz"));
        // A multiple-valued goal keeps every value its true rules assign, joined with CRLF in the
        // order the rules fired.
        assertEquals("warns\r\nnoisy", engine.getContextListAllValues(traits.getUniqueid(), false));
        assertEquals(0, enabled(hides));
    }

    @Test
    public void anAssignmentConditionStoresItsOperand() throws Exception {
        DbAccessExpAttribute walker = kb.attribute("walker", STRING, SINGLE, true, "walker");
        DbAccessExpAttribute legs = kb.attribute("legs", INTEGER, SINGLE, false, "legs");
        // note is an ASSIGNMENT attribute: its condition is not asked but stores the operand
        // two-legged.
        DbAccessExpAttribute note = kb.attribute("note", ASSIGNMENT, SINGLE, false, "note");
        kb.rule(1, "biped", IF, legs, EQ, "2", AND, note, EQ, "two-legged", THEN, walker, EQ, "biped",
                ELSE, walker, EQ, "other");
        Tool4ExpertSystemDeterministic engine = new Tool4ExpertSystemDeterministic(kb.user, "core", false);
        // Only legs is asked, since the note condition needs no answer.
        assertEquals(Arrays.asList(legs.getUniqueid()), consult(engine, answers(legs, "2")));
        assertEquals("two-legged", engine.getContextListFirstValue(note.getUniqueid()));
        // The rule number stored with the assignment value is -3, unlike the -1 used for answers
        // or the rule number kept for derived values.
        assertEquals(-3, engine.getContextListFirstRule(note.getUniqueid()));
        assertEquals("biped", engine.getContextListFirstValue(walker.getUniqueid()));
    }

    @Test(timeout = 60000)
    public void aSystemWithoutInitialAttributeShowsTheErrorDialog() throws Exception {
        // Only a non-initial attribute exists, so the system has no initial attribute.
        kb.attribute("legs", INTEGER, SINGLE, false, "legs");
        Tool4ExpertSystemDeterministic engine = new Tool4ExpertSystemDeterministic(kb.user, "core", false);
        // The call runs on its own thread so this thread stays free to find and close the dialog
        // if the call waits for it.
        Thread consultation = new Thread(() -> {
            try {
                engine.putInitialAttributesOnGoal(kb.system.getUniqueid());
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        consultation.start();
        JDialog dialog = null;
        // Polls every 100 ms up to 100 times, about 10 seconds, for a showing JDialog titled
        // Error.
        for (int wait = 0; wait < 100 && dialog == null; wait++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && "Error".equals(((JDialog) window).getTitle())) {
                    dialog = (JDialog) window;
                }
            }
        }
        assertTrue(dialog != null);
        // The dialog's first content component is expected to be the JOptionPane holding the
        // message.
        JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
        assertEquals("please define an initial attribute.", pane.getMessage());
        JDialog shown = dialog;
        // Hides the dialog on the event dispatch thread, where Swing components are to be changed;
        // the consultation thread must then end within 10 seconds.
        SwingUtilities.invokeAndWait(() -> shown.setVisible(false));
        consultation.join(10000);
        assertTrue(!consultation.isAlive());
        // Nothing was left on the goal stack.
        assertEquals(null, engine.getGoalStack().getTopOfStack());
    }

    @Test
    public void aSingleValuedGoalTriesItsNextRuleUntilItHasAValue() throws Exception {
        DbAccessExpAttribute pet = kb.attribute("pet", STRING, SINGLE, true, "pet");
        DbAccessExpAttribute barks = kb.attribute("barks", BOOLEAN, SINGLE, false, "barks");
        DbAccessExpAttribute meows = kb.attribute("meows", BOOLEAN, SINGLE, false, "meows");
        // barks false makes rule 1 fail, so the single-valued goal pet moves on to rule 2, which
        // asks meows.
        kb.rule(1, "dog", IF, barks, EQ, "true", THEN, pet, EQ, "dog");
        kb.rule(2, "cat", IF, meows, EQ, "true", THEN, pet, EQ, "cat");
        Tool4ExpertSystemDeterministic engine = new Tool4ExpertSystemDeterministic(kb.user, "core", false);
        assertEquals(Arrays.asList(barks.getUniqueid(), meows.getUniqueid()),
                consult(engine, answers(barks, "false", meows, "true")));
        assertEquals("cat", engine.getContextListAllValues(pet.getUniqueid(), false));
    }

    /** animal from sound, sound from woof or purr: returns animal, sound, woof, purr. */
    private DbAccessExpAttribute[] animalFromSound() throws Exception {
        DbAccessExpAttribute animal = kb.attribute("animal", STRING, SINGLE, true, "animal");
        DbAccessExpAttribute sound = kb.attribute("sound", STRING, SINGLE, false, "sound");
        DbAccessExpAttribute woof = kb.attribute("woof", BOOLEAN, SINGLE, false, "woof");
        DbAccessExpAttribute purr = kb.attribute("purr", BOOLEAN, SINGLE, false, "purr");
        // Rules 1 and 2 derive animal from sound, rules 3 and 4 derive sound from woof and purr,
        // so sound is a sub-goal with two rules.
        kb.rule(1, "dog", IF, sound, EQ, "bark", THEN, animal, EQ, "dog");
        kb.rule(2, "cat", IF, sound, EQ, "meow", THEN, animal, EQ, "cat");
        kb.rule(3, "bark", IF, woof, EQ, "true", THEN, sound, EQ, "bark");
        kb.rule(4, "meow", IF, purr, EQ, "true", THEN, sound, EQ, "meow");
        return new DbAccessExpAttribute[] { animal, sound, woof, purr };
    }

    @Test
    public void aSingleValuedSubGoalTriesItsNextRule() throws Exception {
        DbAccessExpAttribute[] att = animalFromSound();
        Tool4ExpertSystemDeterministic engine = new Tool4ExpertSystemDeterministic(kb.user, "core", false);
        // woof false fails rule 3, so sound tries rule 4; purr true gives meow, and rule 2 then
        // gives cat.
        consult(engine, answers(att[2], "false", att[3], "true"));
        assertEquals("cat", engine.getContextListAllValues(att[0].getUniqueid(), false));
    }

    @Test
    public void aSubGoalThatNoRuleCanDeriveAnyMoreIsAsked() throws Exception {
        DbAccessExpAttribute[] att = animalFromSound();
        Tool4ExpertSystemDeterministic engine = new Tool4ExpertSystemDeterministic(kb.user, "core", false);
        // With woof and purr both false no rule can derive sound, so sound is asked last and bark
        // leads rule 1 to dog.
        assertEquals(Arrays.asList(att[2].getUniqueid(), att[3].getUniqueid(), att[1].getUniqueid()),
                consult(engine, answers(att[2], "false", att[3], "false", att[1], "bark")));
        assertEquals("dog", engine.getContextListAllValues(att[0].getUniqueid(), false));
    }

    @Test
    public void aMultiValuedSubGoalGivesWayToTheGoalBelowOnceNoRuleDerivesIt() throws Exception {
        DbAccessExpAttribute verdict = kb.attribute("verdict", STRING, SINGLE, true, "verdict");
        DbAccessExpAttribute noises = kb.attribute("noises", STRING, MULTIPLE, false, "noises");
        DbAccessExpAttribute squeal = kb.attribute("squeal_when_braking", BOOLEAN, SINGLE, false, "squeal");
        // noises is a multiple-valued sub-goal derived by rule 1 and needed by rule 2.
        kb.rule(1, "squeal", IF, squeal, EQ, "true", THEN, noises, EQ, "squeal");
        kb.rule(2, "pads", IF, noises, EQ, "squeal", THEN, verdict, EQ, "worn brake pads");
        Tool4ExpertSystemDeterministic engine = new Tool4ExpertSystemDeterministic(kb.user, "core", false);
        consult(engine, answers(squeal, "true"));
        // After rule 1 no rule is left to derive noises, and the goal verdict below it fires rule
        // 2 with squeal.
        assertEquals("worn brake pads", engine.getContextListAllValues(verdict.getUniqueid(), false));
    }

    @Test
    public void anUnknownOrAlternativeIsAskedWhenTheOneBeforeItFails() throws Exception {
        DbAccessExpAttribute action = kb.attribute("action", STRING, SINGLE, true, "action");
        DbAccessExpAttribute smoke = kb.attribute("smoke", BOOLEAN, SINGLE, false, "smoke");
        DbAccessExpAttribute smell = kb.attribute("burning_smell", BOOLEAN, SINGLE, false, "burning smell");
        kb.rule(1, "stop", IF, smoke, EQ, "true", OR, smell, EQ, "true", THEN, action, EQ, "stop the car",
                ELSE, action, EQ, "drive on");
        Tool4ExpertSystemDeterministic engine = new Tool4ExpertSystemDeterministic(kb.user, "core", false);
        // smoke false fails the first OR alternative, so burning_smell is asked and true satisfies
        // the condition.
        assertEquals(Arrays.asList(smoke.getUniqueid(), smell.getUniqueid()),
                consult(engine, answers(smoke, "false", smell, "true")));
        assertEquals("stop the car", engine.getContextListAllValues(action.getUniqueid(), false));
    }

    @Test
    public void anOrAlternativeIsNotAskedWhileTheOneBeforeItHolds() throws Exception {
        DbAccessExpAttribute action = kb.attribute("action", STRING, SINGLE, true, "action");
        DbAccessExpAttribute smoke = kb.attribute("smoke", BOOLEAN, SINGLE, false, "smoke");
        DbAccessExpAttribute smell = kb.attribute("burning_smell", BOOLEAN, SINGLE, false, "burning smell");
        DbAccessExpAttribute speed = kb.attribute("speed", INTEGER, SINGLE, false, "speed");
        kb.rule(1, "stop", IF, smoke, EQ, "true", OR, smell, EQ, "true", AND, speed, GT, "50",
                THEN, action, EQ, "stop the car");
        Tool4ExpertSystemDeterministic engine = new Tool4ExpertSystemDeterministic(kb.user, "core", false);
        // smoke true already satisfies the OR, so burning_smell is skipped and only speed, 80
        // above 50, is asked for the AND part.
        assertEquals(Arrays.asList(smoke.getUniqueid(), speed.getUniqueid()),
                consult(engine, answers(smoke, "true", speed, "80")));
        assertEquals("stop the car", engine.getContextListAllValues(action.getUniqueid(), false));
    }

    @Test
    public void aRuleWithAnAssignmentAndNoElseFires() throws Exception {
        DbAccessExpAttribute tip = kb.attribute("tip", STRING, SINGLE, true, "tip");
        DbAccessExpAttribute pressure = kb.attribute("tyre_pressure", FLOAT, SINGLE, false, "pressure");
        DbAccessExpAttribute note = kb.attribute("note", ASSIGNMENT, SINGLE, false, "note");
        // 1,5 is below 1,8, so the rule fires and also stores the assignment text in note even
        // though no ELSE is given.
        kb.rule(1, "low", IF, pressure, LT, "1,8", AND, note, EQ, "inflate to 2,3 bar",
                THEN, tip, EQ, "tyres under-inflated");
        Tool4ExpertSystemDeterministic engine = new Tool4ExpertSystemDeterministic(kb.user, "core", false);
        consult(engine, answers(pressure, "1,5"));
        assertEquals("tyres under-inflated", engine.getContextListAllValues(tip.getUniqueid(), false));
        assertEquals("inflate to 2,3 bar", engine.getContextListFirstValue(note.getUniqueid()));
    }
}
