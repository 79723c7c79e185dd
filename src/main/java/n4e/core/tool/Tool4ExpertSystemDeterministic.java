/*
 * Runs goal-driven backward chaining over rules, conditions and attributes that it reads from the
 * database, keeping attribute uids on a goal stack. putInitialAttributesOnGoal seeds the stack.
 * Each ruleInterpreter call then takes the first enabled rule whose THEN condition names the top
 * goal. It either evaluates that rule or pushes the rule's first unknown premise attribute as a
 * sub-goal, and it returns to the caller when an attribute has no deriving rule and must be
 * supplied. Values live in the inherited context, written through putContextList and read by the
 * evaluate methods, which evaluateCondition picks by the attribute's codomain. A rule is marked
 * disabled in the database once it is evaluated or found false, and that is what lets the
 * interpreter loop move on.
 */
package n4e.core.tool;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.database.DbAccessRead;
import n4e.core.dbaccess.DbAccessExpRule;
import n4e.core.dbaccess.DbAccessReadExpAttribute;
import n4e.core.dbaccess.DbAccessReadExpCondition;
import n4e.core.dbaccess.DbAccessReadExpRule;
import n4e.core.list.Context;
import n4e.core.list.List4SysUser;
import n4e.core.system.Stack;

public class Tool4ExpertSystemDeterministic extends Tool4ExpertSystem {

    /**
     * Codes placed first in the list that ruleInterpreter returns; ATTRIBUTE is followed there by
     * the uid of the attribute whose value is needed.
     */
    public final static int ATTRIBUTE = 1;
    public final static int ATTRIBUTE_ANSWER = 2;
    public final static int END = 3;

    /**
     * Set inside ruleInterpreter's inner loop to the rule whose premise is being filled. After an
     * ATTRIBUTE result it names the rule that needed that attribute.
     */
    private String curr_rule_uid;
    /**
     * Attribute uids still to be derived; the top entry is the goal that getRuleWithGoal and
     * isTopAttributeSingleValue work on.
     */
    private Stack goal;
    private List4SysUser sysUser;
    private String database;
    private boolean debug;
    private DatabaseDatasetLoader dsl;
    private Tool4String t4s;

    public Tool4ExpertSystemDeterministic(List4SysUser sysUser, String database, boolean debug) {
        super();

        this.goal = new Stack();
        this.sysUser = sysUser;
        this.database = database;
        this.debug = debug;
        this.t4s = new Tool4String();
        // If the loader cannot be created, the exception is only printed and dsl stays null, so
        // the first later read through it throws.
        try
        {
          this.dsl = new DatabaseDatasetLoader();
        }
        catch (Exception ex)
        {
          System.out.println(Tool4Throwable.getCallStackOut(ex));
        }
    }


    /**
     * Replaces the goal stack after the superclass reset, so earlier goals do not carry into the
     * next consultation.
     */
    public void reset()
    {
      super.reset();
      this.goal = new Stack();
    }

    public Stack getGoalStack()
    {
        return(this.goal);
    }

    /**
     * Null until ruleInterpreter has entered its inner loop at least once.
     */
    public String getCurrRule()
    {
        return(this.curr_rule_uid);
    }

    /**
     * Returns [END] when the goal stack is empty; a goal that no enabled rule derives any more is
     * taken off, and the goal below it is pursued. Returns [ATTRIBUTE, att_uid] when the caller
     * must supply a value for att_uid and then call again. Progress relies on each chosen rule
     * being disabled, either by evaluateRule or by isRuleComplete.
     */
    public ArrayList ruleInterpreter() throws Exception
    {
        ArrayList result = new ArrayList();

        String rule_uid;

        // Labelled so that the inner loop can go back to choosing a rule for whatever goal is on
        // top now.
        next_rule:
        while (true)
        {
            rule_uid = getRuleWithGoal();
            // Null means either an empty stack or a top goal that no enabled rule derives; the
            // top-of-stack check tells the two apart.
            if (rule_uid == null)
            {
                if (goal.getTopOfStack() != null)
                {
                    goal.pop();
                    continue;
                }
                // end
                result.add(END);
                return(result);
            }

            // True also covers a rule that isRuleComplete has just found false and disabled.
            // evaluateRule then does nothing, unless the rule has an ELSE condition, whose value
            // it still stores.
            if (isRuleComplete(rule_uid))
            {
                if (this.debug)
                {
                    System.out.println("(Tool4ExpertSystem.ruleInterpreter) rule is complete: "+rule_uid);
                }
                evaluateRule(rule_uid);
                // goal.pop() only runs for a single-valued attribute that has a value. Otherwise the
                // attribute stays on top, and the next getRuleWithGoal picks another enabled rule
                // that derives it. That way every rule for it fires.
                if (isTopAttributeSingleValue())
                {
                    goal.pop();
                }
            }
            else
            {
                if (this.debug) System.out.println("(Tool4ExpertSystem.ruleInterpreter) rule is not complete: "+rule_uid);
                // This walks down the chain of sub-goals. Each unknown attribute that getRuleEmptyAtt
                // returns is pushed and pursued through a rule that derives it. The walk stops once
                // an attribute has no deriving rule and must be asked for.
                while (true)
                {
                    // Recorded before the empty attribute is looked up, so getCurrRule names this
                    // rule if the call returns ATTRIBUTE below.
                    this.curr_rule_uid = rule_uid;
                    String att_uid = getRuleEmptyAtt(rule_uid);
                    // All needed premise attributes are known here, so the rule is evaluated
                    // without a separate isRuleComplete check.
                    if (att_uid == null)
                    {
                        evaluateRule(rule_uid);
                        if (isTopAttributeSingleValue())
                        {
                            goal.pop();
                        }
                        // The top is now either the same attribute (multi-valued or still unset)
                        // or, after the pop, its parent goal. A null result falls back to the
                        // outer loop, which pops or ends.
                        rule_uid = getRuleWithGoal();
                        if (rule_uid == null)
                        {
                            continue next_rule;
                        }
                    }
                    else
                    {
                        // Example: goal stack [A], rule R1 derives A with IF B, and B is unknown
                        // with no rule for it. B is pushed, no rule is found, B is popped and
                        // [ATTRIBUTE, B] is returned. Once B has a value, the next call finds R1
                        // complete and evaluates it.
                        goal.push(att_uid);
                        rule_uid = getRuleWithGoal();
                        if (rule_uid == null)
                        {
                            // no rule derives this attribute: ask the user for its value
                            goal.pop();
                            result.add(ATTRIBUTE);
                            result.add(att_uid);
                            return(result);
                        }
                    }
                }
            }
        }
    }


    /**
     * Reads the attributes flagged as initial for the given expert system. If there are none, a
     * modal error dialog blocks until it is closed and the stack is left unchanged. Rows with a
     * nonzero errCode are skipped without notice, and an attribute is not pushed again when
     * goal.isObject reports it.
     */
    public void putInitialAttributesOnGoal(String curr_expsys_id) throws Exception
    {
        ArrayList atts = dsl.getDataSetRead(this.sysUser, "ExpAttribute", null, null, null, "initialattribute=1 AND idexpsystem='"+curr_expsys_id+"'", null, this.database);
        int len = atts.size();
        if (len == 0)
        {
            JOptionPane warning = new JOptionPane("please define an initial attribute.", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            JDialog dialog = warning.createDialog(null, "Error");
            dialog.setVisible(true);
            return;
        }

        for (int ndx=0; ndx<len; ndx++)
        {
            DbAccessReadExpAttribute att = (DbAccessReadExpAttribute)atts.get(ndx);
            if (att.errCode == 0)
            {
                if (!goal.isObject(att.getUniqueid()))
                {
                    goal.push(att.getUniqueid());
                }
            }
        }
    }

    /**
     * The first enabled rule in ruleid order wins, if one of its THEN conditions names
     * the attribute on top of the goal stack. Returns null for an empty stack. Throws on the first
     * rule row that carries an error code.
     */
    public String getRuleWithGoal() throws Exception
    {
      // All enabled rules are read, ordered by ruleid, on every call, and this happens before the
      // empty-stack check.
      ArrayList rules = dsl.getDataSetRead(this.sysUser, "ExpRule", null, null, "idexpcondition(condition)", "enabled=1", "ruleid", this.database);
      String top_goal = (String)goal.getTopOfStack();
      if (top_goal == null) return(null);

      int len = rules.size();
      for (int ndx=0; ndx<len; ndx++)
      {
        DbAccessReadExpRule rule = (DbAccessReadExpRule)rules.get(ndx);
        if (rule.errCode != 0)
        {
          throw new Exception(rule.errCode+"\r\n"+rule.errMess);
        }

        ArrayList conds = rule.getMyDbAccessExpCondition();
        int len2 = conds.size();
        for (int ndx2=0; ndx2<len2; ndx2++)
        {
          DbAccessRead cond = (DbAccessRead)conds.get(ndx2);
          // Each condition is read again to get its keyword and its attribute, which costs one
          // database read per condition of every enabled rule.
          DbAccessReadExpCondition condition = new DbAccessReadExpCondition(this.sysUser, cond.getUniqueid(), "all", "idexpattribute", null);
          // Only THEN conditions count; a rule is skipped when its THEN conditions name other
          // attributes.
          if (condition.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff5"))
          {
            String att_uid = condition.getMyDbAccessReadExpAttribute().getUniqueid();
            if (top_goal.equals(att_uid))
            {
              return(rule.getUniqueid());
            }
          }
        }
      }
      return(null);
    }

    /**
     * Reports whether any condition in the list is an ELSE condition.
     */
    public boolean ruleHasElse(ArrayList conds) throws Exception
    {
      // An empty list gives false. The elements must be DbAccessReadExpCondition rows with their
      // condition keyword loaded, as evaluateRule's read supplies them.
      int len = conds.size();
      for (int ndx=0; ndx<len; ndx++)
      {
        DbAccessReadExpCondition con =
            (DbAccessReadExpCondition)conds.get(ndx);

        if (con.getCondition().equals("12c5e122:13cf85acfca:-8000"))
        {
          return(true);
        }
      }
      return(false);
    }

    /**
     * Conditions are read in sort order up to the first THEN condition. Each IF/AND condition
     * forms a group with the OR conditions right after it. Returns false only when an attribute
     * the test needs has no context entry yet.
     */
    public boolean isRuleComplete(String rule_uid) throws Exception
    {
        // Conditions come in ascending sort order, each with its attribute's codomain, which the
        // loop below needs.
        ArrayList conds = dsl.getDataSetRead(this.sysUser, "ExpCondition", "sort,condition", "idexpattribute(codomain)", null, "idexprule='"+rule_uid+"'", "sort", this.database);
        int len = conds.size();

        int ndx = 0;
        while (ndx<len)
        {
            DbAccessReadExpCondition con_first = (DbAccessReadExpCondition)conds.get(ndx);

            // Conditions after the first THEN are never looked at here.
            if (con_first.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff5"))
            {
                break;
            }
            else
            {
                // collect a condition together with the alternatives that follow it
                ArrayList cond_or_list = new ArrayList();
                // A condition other than IF or AND leaves cond_or_list empty, which
                // counts as false. ndx is not advanced for it because the method returns at the
                // false check.
                if (con_first.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff7")||
                    con_first.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff6"))
                {
                    cond_or_list.add(con_first);
                    ndx++;
                    // Consecutive OR conditions join the group. ndx stops on the first non-OR row,
                    // which starts the next group. Example: IF a, OR b, AND c, THEN d forms [a, b]
                    // and [c], then stops at d.
                    if (ndx<len)
                    {
                        con_first =
                            (DbAccessReadExpCondition)conds.get(ndx);
                        while (con_first.getCondition().equals("-7809eaa8:159267fd635:-7fe7"))
                        {
                            cond_or_list.add(con_first);
                            ndx++;
                            if (ndx>=len)
                            {
                                break;
                            }
                            con_first =
                                (DbAccessReadExpCondition)conds.get(ndx);
                        }
                    }
                }

                int len2 = cond_or_list.size();

                if (this.debug)
                {
                    System.out.println("(Tool4ExpertSystem.isRuleComplete) Condition:");
                    for (int ndx2=0; ndx2<len2; ndx2++)
                    {
                        DbAccessReadExpCondition con =
                            (DbAccessReadExpCondition)cond_or_list.get(ndx2);

                        if (con.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff7"))
                        {
                            System.out.print(con.getSort()+" IF ");
                        }
                        else
                        if (con.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff6"))
                        {
                            System.out.print(con.getSort()+" AND ");
                        }
                        else
                        if (con.getCondition().equals("-7809eaa8:159267fd635:-7fe7"))
                        {
                            System.out.print(con.getSort()+"   OR ");
                        }
                        System.out.println("");
                    }
                    if (len2 == 0)
                    {
                        System.out.print("THEN");
                    }
                    System.out.println("(Tool4ExpertSystem.isRuleComplete) ---");
                }

                // A group holds as soon as one member holds, and its members are tried in order.
                boolean eval_cond = false;
                for (int ndx2=0; ndx2<len2; ndx2++)
                {
                    DbAccessReadExpCondition con =
                        (DbAccessReadExpCondition)cond_or_list.get(ndx2);

                    String att_uid =
                        con.getMyDbAccessReadExpAttribute().getUniqueid();

                    String codomain = con.getMyDbAccessReadExpAttribute().getCodomain();

                    // A condition on an attribute with this codomain holds, as in evaluateCondition.
                    if (codomain.equals("6935473a:13cf7e0dacf:-7fff"))
                    {
                        eval_cond = true;
                        break;
                    }
                    else
                    {
                        // An unknown attribute ends the test even when a later alternative would
                        // hold. For example, with IF a OR b, a unknown and b known true, the
                        // result is false and getRuleEmptyAtt then yields a.
                        if (!context.containsKey(att_uid))
                        {
                            return(false);
                        }
                        eval_cond = evaluateCondition(con.getUniqueid());
                        if (eval_cond)
                        {
                            break;
                        }
                    }
                }
                // One failing group makes the whole rule false. The rule is disabled in the
                // database, and true is returned so that ruleInterpreter still passes it to
                // evaluateRule for any ELSE value.
                if (!eval_cond)
                {
                    DbAccessExpRule rule = new DbAccessExpRule(this.sysUser, rule_uid, "enabled", null, null);
                    if (rule.errCode != 0)
                    {
                        throw new Exception(rule.errCode+"\r\n"+rule.errMess);
                    }
                    rule.setEnabled(0);
                    // putToSink writes the changed enabled flag; on failure the rule's own error
                    // code and message are thrown.
                    if (!rule.putToSink(null))
                    {
                        throw new Exception(rule.errCode+"\r\n"+rule.errMess);
                    }

                    return(true);
                }
            }
        }

        // Reached when every group before THEN holds or there are no groups at all.
        return(true);
    }

    /**
     * With the valuetype "single value", the attribute counts as single-valued once a context
     * value exists for it. Every other valuetype counts as multi-valued.
     */
    public boolean isTopAttributeSingleValue() throws Exception
    {
        // The attribute row is read again on each call to get its valuetype.
        String uniqueid = (String)this.goal.getTopOfStack();
        DbAccessReadExpAttribute att =
            new DbAccessReadExpAttribute(this.sysUser, uniqueid, "valuetype,initialattribute,codomain", null, null);
        if (att.errCode != 0)
        {
            throw new Exception(att.errCode+"\r\n"+att.errMess);
        }

        if (att.getValuetype().equals("-72c8c14d:13cbf89ea6b:-7ffa"))
        {
            // A null list from getContextListValue is taken as no value yet, which keeps the
            // attribute on the stack.
            ArrayList values = getContextListValue(att.getUniqueid());
            if (values == null)
            {
                return(false);
            }
            return(true);
        }

        return(false);
    }

    /**
     * Returns the first IF/AND attribute, in sort order, with no context entry, or an OR
     * alternative while none before it in its group holds. Returns null when all are known.
     */
    public String getRuleEmptyAtt(String rule_uid) throws Exception
    {
        ArrayList conds = dsl.getDataSetRead(this.sysUser, "ExpCondition", "condition", "idexpattribute(name)", null, "idexprule='"+rule_uid+"'", "sort", this.database);
        int len = conds.size();
        // Holds the result of the last condition evaluated. Each IF or AND sets it afresh, and
        // while it is true, the OR alternatives that follow are skipped.
        boolean group_holds = false;

        for (int ndx=0; ndx<len; ndx++)
        {
            DbAccessReadExpCondition con =
                (DbAccessReadExpCondition)conds.get(ndx);

            // THEN and ELSE conditions never qualify. Example: IF a true, OR b means b is skipped;
            // IF a false, OR b with b unknown returns b.
            if (con.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff7")||
                con.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff6")||
                (con.getCondition().equals("-7809eaa8:159267fd635:-7fe7") && !group_holds))
            {
                String att_uid =
                    con.getMyDbAccessReadExpAttribute().getUniqueid();

                // Results of earlier groups do not end the scan, so an unknown AND attribute after
                // a failed group is still returned.
                if (!context.containsKey(att_uid))
                {
                    return(att_uid);
                }
                // evaluateCondition may write to context for one codomain, so this scan can add
                // context entries.
                group_holds = evaluateCondition(con.getUniqueid());
            }
        }

        return(null);
    }


    public boolean evaluateBoolean(String att_uid, String operator, String soperand) throws Exception
    {
        // Only the first Context entry of the attribute is compared. The attribute must already be
        // in context, or values is null.
        ArrayList values = (ArrayList)context.get(att_uid);
        Context con = (Context)values.get(0);
        // A missing or blank value makes the condition false for every operator.
        if ((con.value == null)||(con.value.trim().length() == 0))
        {
            return(false);
        }

        // Boolean.parseBoolean yields true only for "true" in any letter case; every other text is
        // false, on both sides.
        boolean value = Boolean.parseBoolean(con.value);
        boolean operand = Boolean.parseBoolean(soperand);
        // XOR is true exactly when the stored value and the operand differ.
        if (operator.equals("-22c23c05:13cc8f57810:-8000"))
        {
            return(value^operand);
        }
        else
        if (operator.equals("-72c8c14d:13cbf89ea6b:-7ff2"))
        {
            throw new Exception("boolean no operator <");
        }
        else
        if (operator.equals("-72c8c14d:13cbf89ea6b:-7ff0"))
        {
            throw new Exception("boolean no operator <");
        }
        else
        if (operator.equals("-72c8c14d:13cbf89ea6b:-7ff3"))
        {
            if (value == operand)
            {
                return(true);
            }
            else return(false);
        }
        else
        if (operator.equals("-72c8c14d:13cbf89ea6b:-7ff1"))
        {
            throw new Exception("boolean no operator <");
        }
        else
        if (operator.equals("-72c8c14d:13cbf89ea6b:-7fef"))
        {
            throw new Exception("boolean no operator <");
        }
        else
        if (operator.equals("-72c8c14d:13cbf89ea6b:-7fee"))
        {
            return(true);
        }
        else return(false);
    }

    public boolean evaluateFloat(String att_uid, String operator, String soperand) throws Exception
    {
        // Same precondition as evaluateBoolean: the attribute must already have a context entry.
        ArrayList values = (ArrayList)context.get(att_uid);
        Context con = (Context)values.get(0);
        if ((con.value == null)||(con.value.trim().length() == 0))
        {
            return(false);
        }

        // A decimal comma is accepted, so "2,5" becomes 2.5. Text that still doesn't parse throws
        // NumberFormatException.
        float value = Float.parseFloat(t4s.replaceString(con.value, ",", "."));
        float operand1;
        float operand2;

        // A range operand ignores the operator and tests both bounds inclusively.
        if (soperand.indexOf("..") > -1) // Range
        {

            // StringTokenizer treats each '.' as a delimiter, so "1,5..3" gives "1,5" and "3".
            // After the comma swap a value of "2,0" tests 1.5 <= 2.0 <= 3 and is true.
            StringTokenizer st = new StringTokenizer(soperand,"..");
            operand1 = Float.parseFloat(t4s.replaceString(st.nextToken(), ",", "."));
            operand2 = Float.parseFloat(t4s.replaceString(st.nextToken(), ",", "."));

            if (operand1 <= value && operand2 >= value)
            {
                return(true);
            }
            else return(false);
        }
        else
        {
            float operand = Float.parseFloat(t4s.replaceString(soperand, ",", "."));
            if (operator.equals("-22c23c05:13cc8f57810:-8000"))
            {
                // Floats are compared exactly, with no tolerance.
                if (value != operand)
                {
                    return(true);
                }
                else return(false);
            }
            else
            if (operator.equals("-72c8c14d:13cbf89ea6b:-7ff2"))
            {
                if (value < operand)
                {
                    return(true);
                }
                else return(false);
            }
            else
            if (operator.equals("-72c8c14d:13cbf89ea6b:-7ff0"))
            {
                if (value <= operand)
                {
                    return(true);
                }
                else return(false);
            }
            else
            if (operator.equals("-72c8c14d:13cbf89ea6b:-7ff3"))
            {
                if (value == operand)
                {
                    return(true);
                }
                else return(false);
            }
            else
            if (operator.equals("-72c8c14d:13cbf89ea6b:-7ff1"))
            {
                if (value > operand)
                {
                    return(true);
                }
                else return(false);
            }
            else
            if (operator.equals("-72c8c14d:13cbf89ea6b:-7fef"))
            {
                if (value >= operand)
                {
                    return(true);
                }
                else return(false);
            }
            else
            if (operator.equals("-72c8c14d:13cbf89ea6b:-7fee"))
            {
                return(true);
            }
            else return(false);
        }
    }

    public boolean evaluateInteger(String att_uid, String operator, String soperand) throws Exception
    {
        ArrayList values = (ArrayList)context.get(att_uid);
        Context con = (Context)values.get(0);
        if ((con.value == null)||(con.value.trim().length() == 0))
        {
            return(false);
        }

        // There is no comma handling here, so "2,5" or "2.5" makes parseInt throw.
        int value = Integer.parseInt(con.value);
        int operand1;
        int operand2;

        if (soperand.indexOf("..") > -1) // Range
        {

            // Example: "10..20" gives bounds 10 and 20; values 10, 15 and 20 are true and 21 is
            // false.
            StringTokenizer st = new StringTokenizer(soperand,"..");
            operand1 = Integer.parseInt(st.nextToken());
            operand2 = Integer.parseInt(st.nextToken());

            if (operand1 <= value && operand2 >= value)
            {
                return(true);
            }
            else return(false);
        }
        else
        {
            int operand = Integer.parseInt(soperand);
            if (operator.equals("-22c23c05:13cc8f57810:-8000"))
            {
                if (value != operand)
                {
                    return(true);
                }
                else return(false);
            }
            else
            if (operator.equals("-72c8c14d:13cbf89ea6b:-7ff2"))
            {
                if (value < operand)
                {
                    return(true);
                }
                else return(false);
            }
            else
            if (operator.equals("-72c8c14d:13cbf89ea6b:-7ff0"))
            {
                if (value <= operand)
                {
                    return(true);
                }
                else return(false);
            }
            else
            if (operator.equals("-72c8c14d:13cbf89ea6b:-7ff3"))
            {
                if (value == operand)
                {
                    return(true);
                }
                else return(false);
            }
            else
            if (operator.equals("-72c8c14d:13cbf89ea6b:-7ff1"))
            {
                if (value > operand)
                {
                    return(true);
                }
                else return(false);
            }
            else
            if (operator.equals("-72c8c14d:13cbf89ea6b:-7fef"))
            {
                if (value >= operand)
                {
                    return(true);
                }
                else return(false);
            }
            else
            if (operator.equals("-72c8c14d:13cbf89ea6b:-7fee"))
            {
                return(true);
            }
            else return(false);
        }
    }

    public boolean evaluateSet(String att_uid, String operator, String soperand) throws Exception
    {
        ArrayList values = (ArrayList)context.get(att_uid);
        Context con = (Context)values.get(0);
        if ((con.value == null)||(con.value.trim().length() == 0))
        {
            return(false);
        }

        String value = con.value;

        // Only not-equal, equal and the always-true operator are handled; the order operators fall
        // through to false. Comparison is exact and case-sensitive.
        if (operator.equals("-22c23c05:13cc8f57810:-8000"))
        {
            return(!(value.equals(soperand)));
        }
        else
        if (operator.equals("-72c8c14d:13cbf89ea6b:-7ff3"))
        {
            return(value.equals(soperand));
        }
        else
        if (operator.equals("-72c8c14d:13cbf89ea6b:-7fee"))
        {
            return(true);
        }
        else return(false);
    }

    public boolean evaluateString(String att_uid, String operator, String soperand) throws Exception
    {
        ArrayList values = (ArrayList)context.get(att_uid);
        Context con = (Context)values.get(0);
        if ((con.value == null)||(con.value.trim().length() == 0))
        {
            return(false);
        }

        String value = con.value;

        if (operator.equals("-22c23c05:13cc8f57810:-8000"))
        {
          return(!(value.equals(soperand)));
        }
        else
        if (operator.equals("-72c8c14d:13cbf89ea6b:-7ff2"))
        {
            // returns negative if the current string is less, positive if it is greater
            int res = value.compareTo(soperand);
            if (res<0)
            {
                return(true);
            }
            else return(false);
        }
        else
        if (operator.equals("-72c8c14d:13cbf89ea6b:-7ff0"))
        {
            // compareTo orders by UTF-16 code units, so "B" sorts before "a".
            int res = value.compareTo(soperand);
            if (res<0||value.equals(soperand))
            {
                return(true);
            }
            else return(false);
        }
        else
        if (operator.equals("-72c8c14d:13cbf89ea6b:-7ff3"))
        {
            return(value.equals(soperand));
        }
        else
        if (operator.equals("-72c8c14d:13cbf89ea6b:-7ff1"))
        {
            int res = value.compareTo(soperand);
            if (res>0)
            {
                return(true);
            }
            else return(false);
        }
        else
        if (operator.equals("-72c8c14d:13cbf89ea6b:-7fef"))
        {
            int res = value.compareTo(soperand);
            if (res>0||value.equals(soperand))
            {
                return(true);
            }
            else return(false);
        }
        else
        if (operator.equals("-72c8c14d:13cbf89ea6b:-7fee"))
        {
            return(true);
        }
        else return(false);
    }

    public boolean evaluateCondition(String cond_uid) throws Exception
    {

        // Each call reads the condition's operator, operand and attribute codomain from the
        // database, and a read error throws.
        DbAccessReadExpCondition con = new DbAccessReadExpCondition(this.sysUser, cond_uid, "operator,operand", "idexpattribute(codomain)", null);
        if (con.errCode != 0)
        {
            throw new Exception(con.errCode+"\r\n"+con.errMess);
        }

        String att_uid = con.getMyDbAccessReadExpAttribute().getUniqueid();
        String operator = con.getOperator();
        String operand = con.getOperand();
        String codomain = con.getMyDbAccessReadExpAttribute().getCodomain();

        // The attribute's codomain picks the typed comparison. Each evaluate method reads the
        // first context value of the attribute.
        if (codomain.equals("-72c8c14d:13cbf89ea6b:-7fff"))
        {
          return(evaluateBoolean(att_uid, operator, operand));
        }
        else
        if (codomain.equals("-72c8c14d:13cbf89ea6b:-7ffd"))
        {
          return(evaluateFloat(att_uid, operator, operand));
        }
        else
        if (codomain.equals("-72c8c14d:13cbf89ea6b:-7ffe"))
        {
          return(evaluateInteger(att_uid, operator, operand));
        }
        else
        if (codomain.equals("-72c8c14d:13cbf89ea6b:-7ffc"))
        {
          return(evaluateSet(att_uid, operator, operand));
        }
        else
        if (codomain.equals("-10553fa8:13cc8d95901:-7ffe"))
        {
          return(evaluateString(att_uid, operator, operand));
        }
        else
        if (codomain.equals("6935473a:13cf7e0dacf:-7fff"))
        {
            // For this codomain, the operand is stored as the attribute's value when none exists
            // yet, with -3L passed where evaluateRule passes a ruleid. The condition always holds.
            ArrayList values = (ArrayList)context.get(att_uid);
            if (values == null)
            {
              putContextList(att_uid, operand, -3L);
            }
            return(true);
        }
        else
        {
          // An unknown codomain counts as holding.
          return(true);
        }
    }

    public void evaluateRule(String rule_uid) throws Exception
    {
        // Only ruleid, for tagging a stored value, and enabled are read.
        DbAccessExpRule rule = new DbAccessExpRule(this.sysUser, rule_uid, "ruleid,enabled", null, null);
        if (rule.errCode != 0)
        {
          throw new Exception(rule.errCode+"\r\n"+rule.errMess);
        }

        ArrayList conds = dsl.getDataSetRead(this.sysUser, "ExpCondition", "condition", null, null, "idexprule='"+rule_uid+"'", "sort", this.database);
        // An already disabled rule is skipped, unless it has an ELSE condition; that case lets a
        // rule that isRuleComplete found false still store its ELSE value.
        if (rule.getEnabled() == 0 && !this.ruleHasElse(conds))
        {
          return;
        }

        // The rule is disabled before anything is evaluated, so getRuleWithGoal won't offer it
        // again even if a later step throws.
        rule.setEnabled(0);
        if (!rule.putToSink(null))
        {
          throw new Exception(rule.errCode+"\r\n"+rule.errMess);
        }

        boolean is_rule_true = true;
        int then_ndx = -1;
        // If several conditions share a keyword, the last one found sets the index. A rule that tests
        // true without a THEN condition reaches conds.get(-1) and throws
        // IndexOutOfBoundsException.
        int else_ndx = -1;
        int len = conds.size();
        for (int ndx=0; ndx<len; ndx++)
        {
            DbAccessReadExpCondition con =
                (DbAccessReadExpCondition)conds.get(ndx);

            if (con.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff5"))
            {
                then_ndx = ndx;
            }
            else
            if (con.getCondition().equals("12c5e122:13cf85acfca:-8000"))
            {
                else_ndx = ndx;
            }
        }

        // Groups are formed as in isRuleComplete. The rule relies on its tested attributes already
        // being in context, which isRuleComplete or getRuleEmptyAtt confirms before
        // ruleInterpreter gets here.
        int ndx = 0;
        groups:
        while (ndx<len)
        {
            DbAccessReadExpCondition con_first = (DbAccessReadExpCondition)conds.get(ndx);

            if (con_first.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff5"))
            {
                break groups;
            }
            else
            {
                // collect a condition together with the alternatives that follow it
                ArrayList cond_or_list = new ArrayList();
                // Any other keyword before THEN, such as ELSE, gives an empty group, which makes
                // the rule false and ends the scan.
                if (con_first.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff7")||
                    con_first.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff6"))
                {
                    cond_or_list.add(con_first);
                    ndx++;
                    if (ndx<len)
                    {
                        con_first =
                            (DbAccessReadExpCondition)conds.get(ndx);
                        while (con_first.getCondition().equals("-7809eaa8:159267fd635:-7fe7"))
                        {
                            cond_or_list.add(con_first);
                            ndx++;
                            if (ndx>=len)
                            {
                                break;
                            }
                            con_first =
                                (DbAccessReadExpCondition)conds.get(ndx);
                        }
                    }
                }

                int len2 = cond_or_list.size();
                boolean is_cond_true = false;
                for (int ndx2=0; ndx2<len2; ndx2++)
                {
                    DbAccessReadExpCondition con =
                        (DbAccessReadExpCondition)cond_or_list.get(ndx2);

                    if (evaluateCondition(con.getUniqueid()))
                    {
                        is_cond_true = true;
                        break;
                    }
                }
                // The first failing group decides the rule, and later groups are not evaluated.
                if (!is_cond_true)
                {
                    is_rule_true = false;
                    break groups;
                }
            }
        }

        if (is_rule_true)
        {
            if (this.debug) System.out.println("(Tool4ExpertSystem.evaluateRule) rule is true.");

            DbAccessReadExpCondition con =
                (DbAccessReadExpCondition)conds.get(then_ndx);

            // The THEN row is read again to get its operand and attribute. The operand becomes the
            // attribute's value, tagged with the rule's ruleid.
            con = new DbAccessReadExpCondition(this.sysUser, con.getUniqueid(), "operand", "idexpattribute(name)", null);
            String att_uid =
                con.getMyDbAccessReadExpAttribute().getUniqueid();
            String operand = con.getOperand();
            this.putContextList(att_uid, operand, rule.getRuleid());
        }
        else
        if (else_ndx > -1)
        {
            if (this.debug) System.out.println("(Tool4ExpertSystem.evaluateRule) rule is not true -> else.");

            DbAccessReadExpCondition con =
                (DbAccessReadExpCondition)conds.get(else_ndx);

            // On a false rule, the ELSE condition's operand is stored for the ELSE condition's
            // attribute in the same way.
            con = new DbAccessReadExpCondition(this.sysUser, con.getUniqueid(), "operand", "idexpattribute(name)", null);
            String att_uid =
                con.getMyDbAccessReadExpAttribute().getUniqueid();
            String operand = con.getOperand();
            this.putContextList(att_uid, operand, rule.getRuleid());
        }
        else
        {
            // Without ELSE a false rule stores nothing, and its goal keeps only what other rules
            // or the caller supply.
            if (this.debug) System.out.println("(Tool4ExpertSystem.evaluateRule) rule is not true.");
        }
    }
}
