/*
 * Calendar.MONTH counts from 0, so 1 is added: a March date reads 2 and is returned as 3.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Stack;

/**
 * MONTH(date): the month (1-12) of the date.
 */
public class MONTH extends AbstractFunction {

	public Object run(Stack stack) {
		return new Integer(FunctionHelper.toCalendar(stack.pop()).get(Calendar.MONTH) + 1);
	}
}
