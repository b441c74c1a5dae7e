/*
 * Converts the popped value with FunctionHelper.toCalendar and reads HOUR_OF_DAY, the 24-hour
 * field, so 3 pm gives 15 rather than 3.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Stack;

/**
 * HOUR(date): the hour (0-23) of the date.
 */
public class HOUR extends AbstractFunction {

	public Object run(Stack stack) {
		return new Integer(FunctionHelper.toCalendar(stack.pop()).get(Calendar.HOUR_OF_DAY));
	}
}
