/*
 * Turns the popped argument into a Calendar through FunctionHelper and returns its Calendar.YEAR
 * field as an Integer.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Stack;

/**
 * YEAR(date): the year of the date.
 */
public class YEAR extends AbstractFunction {

	public Object run(Stack stack) {
		return new Integer(FunctionHelper.toCalendar(stack.pop()).get(Calendar.YEAR));
	}
}
