package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Stack;

/**
 * DAYS360(start, end, european): the days between two dates in a year of twelve 30-day months (US method, or European when true).
 */
public class DAYS360 extends AbstractFunction {

	public Object run(Stack stack) {
		Calendar start = FunctionHelper.toCalendar(stack.pop());
		Calendar end = FunctionHelper.toCalendar(stack.pop());
		boolean european = !stack.isEmpty() && FunctionHelper.toBoolean(stack.pop());
		int startDay = Math.min(start.get(Calendar.DATE), 30);
		int endDay = end.get(Calendar.DATE);
		if (!european && start.get(Calendar.DATE) == start.getActualMaximum(Calendar.DATE)) {
			startDay = 30;
		}
		if (endDay == 31 && (european || startDay == 30)) {
			endDay = 30;
		}
		return new Integer((end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 360
				+ (end.get(Calendar.MONTH) - start.get(Calendar.MONTH)) * 30 + endDay - startDay);
	}
}
