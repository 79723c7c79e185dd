/*
 * Builds small knowledge bases for tests by storing records through the DbAccess classes. The
 * constructor stores an expert system, and the methods add attributes, codomain values and rules
 * with conditions linked to it. Every record is written at once, and a failed write fails the test
 * with that record's errMess.
 */
package n4e.core.dbaccess;

import static org.junit.Assert.assertTrue;

import n4e.core.list.List4SysUser;

/**
 * Test helper: stores a knowledge base through the DbAccess classes.
 */
public class KnowledgeBase {

    /**
     * Uid constants that tests pass as condition kinds, operators, codomains and value types; they
     * are only stored and compared as strings.
     */
    public static final String IF = "-72c8c14d:13cbf89ea6b:-7ff7";
    public static final String AND = "-72c8c14d:13cbf89ea6b:-7ff6";
    public static final String OR = "-7809eaa8:159267fd635:-7fe7";
    public static final String THEN = "-72c8c14d:13cbf89ea6b:-7ff5";
    public static final String ELSE = "12c5e122:13cf85acfca:-8000";
    public static final String LT = "-72c8c14d:13cbf89ea6b:-7ff2";
    public static final String EQ = "-72c8c14d:13cbf89ea6b:-7ff3";
    public static final String GT = "-72c8c14d:13cbf89ea6b:-7ff1";
    public static final String NE = "-22c23c05:13cc8f57810:-8000";
    public static final String BOOLEAN = "-72c8c14d:13cbf89ea6b:-7fff";
    public static final String FLOAT = "-72c8c14d:13cbf89ea6b:-7ffd";
    public static final String INTEGER = "-72c8c14d:13cbf89ea6b:-7ffe";
    public static final String SET = "-72c8c14d:13cbf89ea6b:-7ffc";
    public static final String STRING = "-10553fa8:13cc8d95901:-7ffe";
    public static final String ASSIGNMENT = "6935473a:13cf7e0dacf:-7fff";
    public static final String SINGLE = "-72c8c14d:13cbf89ea6b:-7ffa";
    public static final String MULTIPLE = "-72c8c14d:13cbf89ea6b:-7ff9";

    /**
     * Every record the methods add is stored under this user.
     */
    public final List4SysUser user;
    /**
     * Attributes and rules added later link to this system.
     */
    public final DbAccessExpSystem system;

    public KnowledgeBase(List4SysUser user, String name) throws Exception {
        this.user = user;
        system = new DbAccessExpSystem(user);
        system.setName(name);
        // Stored first, because the attributes and rules added afterwards link to it.
        assertTrue(system.errMess, system.putToSink(null));
    }

    public DbAccessExpAttribute attribute(String name, String codomain, String valuetype, boolean initial,
            String description) throws Exception {
        DbAccessExpAttribute att = new DbAccessExpAttribute(user);
        att.setName(name);
        att.setCodomain(codomain);
        att.setValuetype(valuetype);
        att.setInitialattribute(initial ? 1 : 0);
        // The question is the name plus "?", e.g. "fever?", which the stochastic engine test
        // expects at the start of its question.
        att.setQuestion(name + "?");
        att.setDescription(description);
        att.setMyDbAccessExpSystem(system);
        assertTrue(att.errMess, att.putToSink(null));
        return att;
    }

    public String value(DbAccessExpAttribute att, String value) throws Exception {
        DbAccessExpCodomain cod = new DbAccessExpCodomain(user);
        cod.setValue(value);
        cod.setMyDbAccessExpAttribute(att);
        assertTrue(cod.errMess, cod.putToSink(null));
        // Returns the codomain record's uid, which tests pass as a condition operand.
        return cod.getUniqueid();
    }

    public DbAccessExpRule rule(long ruleid, String description, double priorprob) throws Exception {
        DbAccessExpRule rule = new DbAccessExpRule(user);
        rule.setRuleid(ruleid);
        // Rules are stored enabled.
        rule.setEnabled(1);
        rule.setDescription(description);
        rule.setPriorprob(priorprob);
        rule.setMyDbAccessExpSystem(system);
        assertTrue(rule.errMess, rule.putToSink(null));
        return rule;
    }

    /** Adds the conditions in sort order: kind, attribute, operator, operand, then the next four. */
    public DbAccessExpRule rule(long ruleid, String description, Object... conditions) throws Exception {
        // Uses a prior of 0.5. Conditions come in groups of four and get consecutive sorts
        // ndx/4+1, so 12 arguments give three conditions sorted 1, 2 and 3. Each group must be
        // String, attribute, String, String, or a cast throws ClassCastException.
        DbAccessExpRule rule = rule(ruleid, description, 0.5);
        for (int ndx = 0; ndx < conditions.length; ndx += 4) {
            DbAccessExpCondition con = new DbAccessExpCondition(user);
            con.setSort(ndx / 4 + 1);
            con.setCondition((String) conditions[ndx]);
            con.setMyDbAccessExpAttribute((DbAccessExpAttribute) conditions[ndx + 1]);
            con.setOperator((String) conditions[ndx + 2]);
            con.setOperand((String) conditions[ndx + 3]);
            con.setMyDbAccessExpRule(rule);
            assertTrue(con.errMess, con.putToSink(null));
        }
        return rule;
    }
}
