package com.fr.data.condition;

import java.util.List;

/**
 * Helpers for lite (filter) conditions.
 */
public class LiteConditionUtils {
	/**
	 * Flattens a condition into JoinConditions: nested lists are opened, a single condition
	 * becomes an AND join.
	 */
	public static void getAllJoinCondition(Condition condition, List joinConditionList) {
		if (!(condition instanceof ListCondition)) {
			if (condition != null) {
				joinConditionList.add(new JoinCondition(JoinCondition.AND, condition));
			}
			return;
		}
		ListCondition listCondition = (ListCondition) condition;
		for (int i = 0; i < listCondition.getJoinConditionCount(); i++) {
			JoinCondition jc = listCondition.getJoinCondition(i);
			if (jc.getLiteCondition() instanceof ListCondition) {
				getAllJoinCondition(jc.getLiteCondition(), joinConditionList);
			} else {
				joinConditionList.add(jc);
			}
		}
	}
}
