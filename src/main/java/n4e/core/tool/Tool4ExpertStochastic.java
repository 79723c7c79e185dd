package n4e.core.tool;

import java.util.ArrayList;

import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.database.DbAccessRead;
import n4e.core.dbaccess.DbAccessReadExpAttribute;
import n4e.core.dbaccess.DbAccessReadExpCondition;
import n4e.core.dbaccess.DbAccessReadExpRule;
import n4e.core.list.List4SysUser;

/**
 * Rules carry probabilities that are updated from graded answers; symptoms are asked in order of
 * how far their answer could move those probabilities.
 */
public class Tool4ExpertStochastic extends Tool4ExpertSystem {

	private final static String LINE_END = "\r\n";
   
    private int rule_list_len;
	private int attribute_list_len;

	private String expsystem_uniqueid;
	private int attribute_ndx;
	private int count_question;
	private String question;
	private String att_uid;
	private int min_ndx = 0;
	private double curr_min;
	private int result_number;
    private String database;
    private List4SysUser sysUser;

	private double probability[];
	private double rule_value[];
	private int relevant_symptoms[];
	private double min_value[];
	private double max_value[];
	private int number_symptoms[];
	private boolean attribute_active[];

    private DatabaseDatasetLoader dsl;
    private ArrayList rule_list;
    private ArrayList att_list;

    private Tool4Number t4n;
    private Tool4String t4s;

	/**
	 * Constructor.<br>
	 *
	 * @param sysUser The user.
	 * @param expsystem_uniqueid The uniqueid of the expert system.
	 * @param result_number The number of rules that should be output.
	 * @param database The database to read from.
	 */
	public Tool4ExpertStochastic(List4SysUser sysUser, String expsystem_uniqueid, int result_number, String database) {

		super();
		try { this.sysUser = sysUser;
		      this.expsystem_uniqueid = expsystem_uniqueid;
		      this.result_number = result_number;
		      this.database = database;

		      t4n = new Tool4Number();
		      t4s = new Tool4String();

              dsl = new DatabaseDatasetLoader();

              rule_list = dsl.getDataSetRead(sysUser,"ExpRule","ruleid,priorprob,description",
		                                     null,"idexpcondition",
              		                         "idexpsystem='"+escapeQuotes(expsystem_uniqueid)+"'","ruleid ASC",
              		                         database);
		      rule_list_len = rule_list.size();

          	  att_list = dsl.getDataSetRead(sysUser,"ExpAttribute","name,question",
              		                            null,null,
              		                            "idexpsystem='"+escapeQuotes(expsystem_uniqueid)+"'","name ASC",
              		                            database);
              attribute_list_len = att_list.size();

			  // Per-rule arrays are sized by rule count. rule_value and attribute_active are sized
			  // by attribute count and indexed by position in att_list, as returned by
			  // getAttNumber.
			  probability = new double[rule_list_len];
			  rule_value = new double[attribute_list_len];
			  relevant_symptoms = new int[rule_list_len];			
			  min_value = new double[rule_list_len];
			  max_value = new double[rule_list_len];
			  number_symptoms = new int[rule_list_len];
	          attribute_active = new boolean[attribute_list_len];
			  int len,ndx;

			  double P,PN;
			  int J;
			  double PY;
			  DbAccessReadExpRule rule;

/**
 *  Main preprocessing with values for all rules.
 */
			  for (int i=0; i < rule_list_len; i++) {

                  rule = (DbAccessReadExpRule)rule_list.get(i);

				  probability[i] = rule.getPriorprob();
				  P = probability[i];
				  len = rule.getMyDbAccessExpCondition().size();
				  relevant_symptoms[i] = len;
				  number_symptoms[i] = len;

/**
 *  Preprocessing with values of all symptoms in this rule
 */
				  for (ndx=0; ndx < len; ndx++) {

                      DbAccessRead cond = (DbAccessRead)rule.getMyDbAccessExpCondition().get(ndx);

                      DbAccessReadExpCondition condition = new DbAccessReadExpCondition(sysUser,cond.getUniqueid(),"all","idexpattribute",null);
                      
					  // Only IF and AND conditions carry a (PY;PN) operand and take
					  // part in scoring; the update loops below apply the same filter.
					  if (condition.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff7") ||
						  condition.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff6")) {

						  J = getAttNumber(condition.getMyDbAccessReadExpAttribute().getUniqueid());
						  ArrayList<Double> prob = getTupleProbabilities(condition.getOperand());
						  PY = prob.get(0);
						  PN = prob.get(1);
						  // An attribute's score is the gap between the posterior after "yes" and
						  // after "no", summed over rules. Example: P=0.5, PY=0.8, PN=0.2 gives
						  // 0.4/0.5 - 0.1/0.5 = 0.8 - 0.2 = 0.6.
						  rule_value[J] = rule_value[J] + Math.abs(
							              (P*PY/(P*PY+(1-P)*PN)) -
							              (P*(1-PY)/(P*(1-PY)+(1-P)*(1-PN))));
					  }
				  } // for ndx
			  } // for i

			  // Every attribute starts askable; findMaxSymptom clears each one as it is asked.
			  for (ndx=0; ndx < attribute_list_len; ndx++) {
			  	attribute_active[ndx] = true;
			  } // for ndx

		} catch (Exception ex) {System.out.println(Tool4Throwable.getCallStackOut(ex)); throw new IllegalStateException(ex);}
	} // Tool4ExpertStochastic


/**
 * Main method to iterate the attributes of an expert system.<br>
 *
 * @return false = no symptom, true otherwise.
 */
	public boolean findMaxSymptom() {
		double curr_value = 0;

		attribute_ndx = -1;
		for (int j = 0; j < attribute_list_len; j++) {
			// The strict comparison against a start of 0 means only positive scores are picked; on
			// ties the lowest index wins.
			if (rule_value[j] > curr_value) {
				attribute_ndx = j;
				curr_value = rule_value[j];
			}
			// Scores are zeroed during the scan, so findNewRuleValues rebuilds them from nothing
			// after the next answer.
			rule_value[j] = 0;
		}
		if (attribute_ndx == -1) {
			question = "[msg0087]";
			return false;
		}
		// Each attribute is asked at most once, because findNewRuleValues skips inactive
		// attributes.
		attribute_active[attribute_ndx] = false;
		
	    count_question++;
	    DbAccessReadExpAttribute att = (DbAccessReadExpAttribute)att_list.get(attribute_ndx);
        att_uid = att.getUniqueid();
      	question = att.getQuestion()+" ("+count_question+", "+attribute_ndx+")"+LINE_END+LINE_END;

 		question += "[msg0088]";

		return true;
	} // findMaxSymptom

/**
 * Method to update the probabilities with a newly received value.<br>
 *
 * @param answer The newly received value of the current symptom.
 * @throws Exception
 */
	public void updateProbabilities(double answer) throws Exception {

	    DbAccessReadExpAttribute att = (DbAccessReadExpAttribute)att_list.get(attribute_ndx);
		// The answer is recorded in the context under the attribute uid, with rule -1.
		putContextList(att.getUniqueid(), Double.toString(answer),-1);

		int k,J;
		double P,PN,PE;
		double PY;
		DbAccessReadExpRule rule;

		for (int i=0; i < rule_list_len; i++) {

	      rule = (DbAccessReadExpRule)rule_list.get(i);

          P = rule.getPriorprob();

          for (k=0; k < number_symptoms[i]; k++) {

              DbAccessRead cond = (DbAccessRead)rule.getMyDbAccessExpCondition().get(k);

              DbAccessReadExpCondition condition = new DbAccessReadExpCondition(sysUser,cond.getUniqueid(),"all","idexpattribute",null);
			  if (condition.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff7") ||
		          condition.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff6")) {

				 J = getAttNumber(condition.getMyDbAccessReadExpAttribute().getUniqueid());
				 ArrayList<Double> prob = getTupleProbabilities(condition.getOperand());
				 PY = prob.get(0);
				 PN = prob.get(1);

                 // Only conditions on the attribute just asked change a rule, and only while it
                 // has relevant symptoms left; each such update uses one up.
                 if (J == attribute_ndx && relevant_symptoms[i] != 0) {
                    relevant_symptoms[i]--;

                    P = probability[i];
					PE = P*PY+(1-P)*PN;

					// The answer is scaled by 5. At +5 the result is the full posterior P*PY/PE,
					// at -5 it is P*(1-PY)/(1-PE), and at 0 P is unchanged; values in between
					// interpolate linearly. Example: P=0.5, PY=0.8, PN=0.2, PE=0.5 gives 0.8 at
					// +5, 0.2 at -5 and 0.65 at 2.5.
					if (answer > 0) {
                       probability[i] = P*(1+((PY/PE)-1)*answer/5);
                    }
                    if (answer <= 0) {
                       probability[i] = P*(1+(PY-(1-PY)*PE/(1-PE))*answer/5);
                    }
                    // A whole-number probability, such as 0 or 1, stops further updates of this
                    // rule.
                    if (probability[i] == Math.floor(probability[i])) {
                        relevant_symptoms[i] = 0;
                    }
                 } // if
              } // if
          } // for k
      } // for i

      // This must run after the updates. findMaxSymptom zeroed the scores, and they are rebuilt
      // here from the new probabilities.
      findNewRuleValues();

	}// updateProbabilities

/**
 * Method to find the new rule values with the updated probabilities.<br>
 * The possible decrease of probability values with each negated symptom
 * must be correct. The value of the rule consists of the increase of the
 * probability with each positive symptom and the decrease of the probability
 * with each negated symptom. The possible change of probability for negated
 * symptoms must be correct. A possible change is given in each rule where
 * the negated symptom is named, hence it is a simplification if a given symptom
 * is negated but not named in a rule.
 */
	private void findNewRuleValues() throws Exception {

		double P;
		double A1, A2, A3, A4;
		int J;
        double PY, PN;
		int k;
		DbAccessReadExpRule rule;

		// These are reset on every call; if no rule's min_value exceeds 0, min_ndx stays 0.
		curr_min = 0;
		min_ndx = 0;
		for (int i = 0; i < rule_list_len; i++) {

            P = probability[i];
			A1 = 1;
			A2 = 1;
			A3 = 1;
			A4 = 1;

	        rule = (DbAccessReadExpRule)rule_list.get(i);

			for (k=0; k < number_symptoms[i]; k++) {

                DbAccessRead cond = (DbAccessRead)rule.getMyDbAccessExpCondition().get(k);

                DbAccessReadExpCondition condition = new DbAccessReadExpCondition(sysUser,cond.getUniqueid(),"all","idexpattribute",null);
				if (condition.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff7") ||
					condition.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff6")) {

					J = getAttNumber(condition.getMyDbAccessReadExpAttribute().getUniqueid());
					ArrayList<Double> prob = getTupleProbabilities(condition.getOperand());
					PY = prob.get(0);
				    PN = prob.get(1);

	      			// Asked attributes and rules without relevant symptoms add nothing to the
	      			// scores or the bounds.
	      			if (!attribute_active[J] || relevant_symptoms[i] == 0) {
	      				continue;
	      			}

                    // The symptom is oriented so that PY >= PN, which keeps the gap non-negative,
                    // as Math.abs does in the constructor.
                    if (PN > PY) {
                       PY = 1 - PY;
                       PN = 1 - PN;
                    }
                    rule_value[J] = rule_value[J] +
                                    P*PY/(P*PY+(1-P)*PN) -
                                    P*(1-PY)/(P*(1-PY)+(1-P)*(1-PN));

                    // The products over the remaining symptoms give the likelihoods of all-yes
                    // (A1, A2) and all-no (A3, A4).
                    A1 = A1*PY;
					A2 = A2*PN;
					A3 = A3*(1-PY);
	    			A4 = A4*(1-PN);
				} // if
			} // for k

				// max_value is the posterior if every remaining symptom were answered yes, and
				// min_value the posterior if every one were answered no. Example: P=0.5 with one
				// symptom 0.8/0.2 gives max 0.8 and min 0.2.
				max_value[i] = P*A1/(P*A1+(1-P)*A2);
				min_value[i] = P*A3/(P*A3+(1-P)*A4);
			
				// A rule that cannot rise above its prior is no longer updated.
				if (max_value[i] < rule.getPriorprob()) {
					relevant_symptoms[i] = 0;
				}

	            // min_ndx tracks the rule with the highest guaranteed probability.
	            if (min_value[i] > curr_min) {
	                min_ndx = i;
	                curr_min = min_value[i];
	            }
		} // for i

	} // findNewRuleValues


/**
 * Method to look, if a minimum can be found among all rules and symptoms.<br>
 *
 * @return false if no minimum was found, true if one was found.
 * @throws Exception
 */
	public boolean searchForBest() throws Exception {

		// A result exists only when the best rule's lower bound exceeds every other rule's upper
		// bound, so that no further answer can let another rule overtake it.
		for (int i=0; i < rule_list_len; i++) {
            if (min_value[min_ndx] <= max_value[i] && i != min_ndx) {
              return false;
            }
        } 

      	// Without rules there is no result. The field itself is clamped to 1..rule_list_len, so
      	// later calls see the clamped value.
      	if (rule_list_len == 0) {
			return false;
		}
      	if (result_number > rule_list_len) {
			result_number = rule_list_len;
		} else if (result_number < 1) {
			result_number = 1;
		}
 
 		double curr_min_2[] = new double[result_number];
		int min_ndx_2[] = new int[result_number];
		boolean not_chosen;
		int i,j,ndx;
		curr_min_2[0] = curr_min;
		min_ndx_2[0] = min_ndx;
		// Rank 0 is min_ndx. Each further pass takes the not-yet-chosen rule with the largest
		// min_value, even one of 0.
		for (ndx = 1; ndx< result_number; ndx++) {
			curr_min_2[ndx] = -1;

			for (i = 0; i < rule_list_len; i++) {
				not_chosen = true;
				for (j = 0; j < ndx; j++) {
					if (i == min_ndx_2[j]) {
						not_chosen = false;
					} 
				} // for j
				if (not_chosen) {
					if (min_value[i] > curr_min_2[ndx]) {
						min_ndx_2[ndx] = i;
						curr_min_2[ndx] = min_value[i];
					}
				}
			} // for i
		} // for ndx

		int len2,k;
		question = "";
        DbAccessReadExpRule rule;

		for (ndx = 0; ndx < result_number; ndx++) {
        	rule = (DbAccessReadExpRule)rule_list.get(min_ndx_2[ndx]);

			if (ndx == 0) {
				question += "[msg0089]"+LINE_END;
			} else {
				question += "[msg0090]"+LINE_END;
			}

			question += rule.getDescription()+LINE_END;
			question += "[msg0091]"+LINE_END;
			question += t4n.getNumber2String(probability[min_ndx_2[ndx]]*100,4,sysUser.getUserLocale())+"%"+LINE_END;
			if (result_number > 1) {
				question += "----------------------------------"+LINE_END;
			}

		    len2 = rule.getMyDbAccessExpCondition().size();
		    for (k=0; k < len2; k++) {

                DbAccessRead cond = (DbAccessRead)rule.getMyDbAccessExpCondition().get(k);

                DbAccessReadExpCondition condition = new DbAccessReadExpCondition(sysUser,cond.getUniqueid(),"all","idexpattribute",null);

				// THEN conditions receive the rule description and its probability as a
				// derived value of their attribute, tagged with the rule id.
				if (condition.getCondition().equals("-72c8c14d:13cbf89ea6b:-7ff5")) {
					putContextList(condition.getMyDbAccessReadExpAttribute().getUniqueid(),
                                   rule.getDescription()+" ("+Double.toString(probability[min_ndx_2[ndx]])+")",rule.getRuleid());
				} // if
		    } // for k
        }
		return true;
	}

	public String getQuestion() {
		return question;
	}

	public String getAttributeUid() {
		return att_uid;
	}

	public int getCountQuestion() {
		return count_question;
	}

	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal; null is returned as
	 * null.
	 */
	private static String escapeQuotes(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	} // escapeQuotes

	/**
	 * Returns the position in att_list, or -1 if no uid matches.
	 */
	private int getAttNumber(String att_uid) {

        DbAccessReadExpAttribute att = null;
        int len = att_list.size();
        for (int ndx=0;ndx < len;ndx++) { 
            att = (DbAccessReadExpAttribute)att_list.get(ndx);
            if (att.getUniqueid().equals(att_uid)) {
                return ndx;
            } // if
        } // for ndx
        return -1;
	} // getAttNumber

	/**
	 * Parses "(py;pn)" and accepts decimal commas. Example: " (0,8; 0,2) " gives [0.8, 0.2], with
	 * index 0 as PY and index 1 as PN.
	 */
	private ArrayList<Double> getTupleProbabilities(String tuple) {

        tuple =	tuple.trim();
		int ndx1 = tuple.indexOf("(");
		int ndx2 = tuple.indexOf(";");
		int ndx3 = tuple.indexOf(")");
		String spy = tuple.substring(ndx1+1,ndx2).trim();
		String spn = tuple.substring(ndx2+1,ndx3).trim();

		spy = t4s.replaceString(spy,",",".");
		spn = t4s.replaceString(spn,",",".");

		double py = Double.parseDouble(spy);
		double pn = Double.parseDouble(spn);

		ArrayList<Double> result = new ArrayList<Double>();
		result.add(Double.valueOf(py));
		result.add(Double.valueOf(pn));
        return result;
	} // getTupleProbabilities

} // class
