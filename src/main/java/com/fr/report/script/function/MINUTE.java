/*
 * Converts the popped value with FunctionHelper.toCalendar and returns its MINUTE field, 0 to 59,
 * as an Integer.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Stack;

/**
 * MINUTE(date): the minute of the date.
 */
public class MINUTE extends AbstractFunction {

	public Object run(Stack stack) {
		return new Integer(FunctionHelper.toCalendar(stack.pop()).get(Calendar.MINUTE));
	}
}
