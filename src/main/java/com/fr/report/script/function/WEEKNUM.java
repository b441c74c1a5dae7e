package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Stack;

/**
 * WEEKNUM(date, type): the week of the year, the week of January 1 being 1; weeks start on Sunday (type 1, default) or Monday (type 2).
 */
public class WEEKNUM extends AbstractFunction {

	public Object run(Stack stack) {
		Calendar calendar = FunctionHelper.toCalendar(stack.pop());
		int type = stack.isEmpty() ? 1 : (int) FunctionHelper.toDouble(stack.pop());
		int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		int first = (calendar.get(Calendar.DAY_OF_WEEK) - (type == 2 ? 2 : 1) + 7) % 7;
		return new Integer((dayOfYear - 1 + first) / 7 + 1);
	}
}
