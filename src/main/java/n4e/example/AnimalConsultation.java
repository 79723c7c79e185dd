/*
 * Runs a console consultation against a stored rule base. main loads the expert system named
 * Animals with its rules and attributes, storing it first when it is missing, and hands its
 * uniqueid to the deterministic engine. The engine is asked for steps until it answers END; each
 * other step names an attribute whose question is printed and whose typed answer goes into the
 * engine's context list. The values the context list then holds for the goal attribute are printed
 * as the result.
 */
package n4e.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.dbaccess.DbAccessExpAttribute;
import n4e.core.dbaccess.DbAccessExpCondition;
import n4e.core.dbaccess.DbAccessExpRule;
import n4e.core.dbaccess.DbAccessExpSystem;
import n4e.core.dbaccess.DbAccessReadExpAttribute;
import n4e.core.list.List4SysUser;
import n4e.core.tool.Tool4ExpertSystemDeterministic;

/**
 * Example: stores a small knowledge base about animals (or reuses it), asks its questions on the
 * console and prints what the rules conclude.
 */
public class AnimalConsultation {

    /**
     * Keys the stored rows point to: the condition kinds IF, AND and THEN, the operator EQUAL, the
     * codomains BOOLEAN, INTEGER and STRING, and the value type SINGLE, used only by these names.
     */
    static final String IF = "-72c8c14d:13cbf89ea6b:-7ff7", AND = "-72c8c14d:13cbf89ea6b:-7ff6",
            THEN = "-72c8c14d:13cbf89ea6b:-7ff5", EQUAL = "-72c8c14d:13cbf89ea6b:-7ff3",
            BOOLEAN = "-72c8c14d:13cbf89ea6b:-7fff", INTEGER = "-72c8c14d:13cbf89ea6b:-7ffe",
            STRING = "-10553fa8:13cc8d95901:-7ffe", SINGLE = "-72c8c14d:13cbf89ea6b:-7ffa";

    public static void main(String[] args) throws Exception {
        List4SysUser user = new List4SysUser(null, "example-user", "example", "Example User", "en", 1, null, null,
                null, "example-client", null, null, null, "core", null);
        // Looking up before storing keeps a second run from storing a second Animals system; after
        // storing, find runs again so that system carries the rules and attributes loaded through
        // find's child keys.
        DbAccessExpSystem system = find(user);
        if (system == null) {
            store(user);
            system = find(user);
        }
        // the engine disables the rules it has evaluated: enable them for this consultation
        for (Object rule : system.getMyDbAccessExpRule()) {
            ((DbAccessExpRule) rule).setEnabled(1);
            ((DbAccessExpRule) rule).putToSink(null);
        }
        // The goal is the attribute whose initialattribute is 1; with several marked the last in
        // the list wins, with none goal stays null. In the stored base only animal is marked.
        String goal = null;
        for (Object att : system.getMyDbAccessExpAttribute()) {
            if (((DbAccessExpAttribute) att).getInitialattribute() == 1) goal = ((DbAccessExpAttribute) att).getUniqueid();
        }

        Tool4ExpertSystemDeterministic engine = new Tool4ExpertSystemDeterministic(user, "core", false);
        engine.reset();
        engine.putInitialAttributesOnGoal(system.getUniqueid());
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        ArrayList step;
        // Each step is a list whose first element tells whether the engine is done; any other step
        // carries at index 1 the uniqueid of the attribute it needs a value for.
        while (!(step = engine.ruleInterpreter()).get(0).equals(Tool4ExpertSystemDeterministic.END)) {
            String attUid = (String) step.get(1);
            System.out.print(new DbAccessReadExpAttribute(user, attUid, "question", null, null).getQuestion() + " ");
            String answer = console.readLine();
            // A closed input makes readLine give null, which is passed as an empty answer;
            // trimming turns " true " into "true", the form the stored operands use.
            engine.putContextList(attUid, answer == null ? "" : answer.trim(), -1);
        }
        String conclusion = engine.getContextListAllValues(goal, false);
        System.out.println(conclusion == null ? "The rules reach no conclusion." : "The animal is: " + conclusion);
    }

    /** The expert system "Animals" with its rules and attributes, or null. */
    private static DbAccessExpSystem find(List4SysUser user) throws Exception {
        for (Object row : new DatabaseDatasetLoader().getDataSet(user, "ExpSystem", "name", null,
                "idexprule(enabled);idexpattribute(initialattribute)", null, null, "core")) {
            if (((DbAccessExpSystem) row).getName().equals("Animals")) return (DbAccessExpSystem) row;
        }
        return null;
    }

    private static void store(List4SysUser user) throws Exception {
        DbAccessExpSystem system = new DbAccessExpSystem(user);
        system.setName("Animals");
        system.putToSink(null);
        DbAccessExpAttribute animal = attribute(user, system, "animal", STRING, SINGLE, 1, "Which animal is it?");
        DbAccessExpAttribute feathers = attribute(user, system, "feathers", BOOLEAN, SINGLE, 0, "Does it have feathers (true/false)?");
        DbAccessExpAttribute legs = attribute(user, system, "legs", INTEGER, SINGLE, 0, "How many legs does it have?");
        // Rule 1 reads: if feathers equals true and legs equals 2, then animal equals a bird; rule
        // 3 asks only for legs equal to 6.
        rule(user, system, 1, new Object[] { IF, feathers, "true", AND, legs, "2", THEN, animal, "a bird" });
        rule(user, system, 2, new Object[] { IF, feathers, "false", AND, legs, "4", THEN, animal, "a mammal" });
        rule(user, system, 3, new Object[] { IF, legs, "6", THEN, animal, "an insect" });
    }

    private static DbAccessExpAttribute attribute(List4SysUser user, DbAccessExpSystem system, String name,
            String codomain, String valuetype, int initial, String question) throws Exception {
        DbAccessExpAttribute att = new DbAccessExpAttribute(user);
        att.setName(name);
        att.setCodomain(codomain);
        att.setValuetype(valuetype);
        att.setInitialattribute(initial);
        att.setQuestion(question);
        att.setMyDbAccessExpSystem(system);
        att.putToSink(null);
        return att;
    }

    /** conditions: kind, attribute and operand of each condition, in order */
    private static void rule(List4SysUser user, DbAccessExpSystem system, long ruleid, Object[] conditions) throws Exception {
        DbAccessExpRule rule = new DbAccessExpRule(user);
        rule.setRuleid(ruleid);
        rule.setEnabled(1);
        rule.setMyDbAccessExpSystem(system);
        rule.putToSink(null);
        // Steps by three, so the array length must be a multiple of three; sort counts the
        // conditions from 1, e.g. the nine items of rule 1 give sorts 1, 2 and 3, and the six
        // items of rule 3 give 1 and 2. Every condition, THEN included, uses EQUAL.
        for (int ndx = 0; ndx < conditions.length; ndx += 3) {
            DbAccessExpCondition con = new DbAccessExpCondition(user);
            con.setSort(ndx / 3 + 1);
            con.setCondition((String) conditions[ndx]);
            con.setMyDbAccessExpAttribute((DbAccessExpAttribute) conditions[ndx + 1]);
            con.setOperator(EQUAL);
            con.setOperand((String) conditions[ndx + 2]);
            con.setMyDbAccessExpRule(rule);
            con.putToSink(null);
        }
    }
}
