package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Stack;

/**
 * DAY(date): the day of the month of the date.
 */
public class DAY extends AbstractFunction {

	public Object run(Stack stack) {
		return new Integer(FunctionHelper.toCalendar(stack.pop()).get(Calendar.DATE));
	}
}
