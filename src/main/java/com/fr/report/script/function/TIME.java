/*
 * Builds a java.sql.Time from three popped values, taken in the order hour, minute, second, and
 * each cut to an int.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.sql.Time;
import java.util.Calendar;
import java.util.Stack;

/**
 * TIME(hour, minute, second): the time of day.
 */
public class TIME extends AbstractFunction {

	public Object run(Stack stack) {
		Calendar calendar = Calendar.getInstance();
		// clear() wipes the current date and time, so every field not set below keeps Calendar's
		// epoch default and only the time of day comes from the arguments.
		calendar.clear();
		calendar.set(Calendar.HOUR_OF_DAY, (int) FunctionHelper.toDouble(stack.pop()));
		calendar.set(Calendar.MINUTE, (int) FunctionHelper.toDouble(stack.pop()));
		calendar.set(Calendar.SECOND, (int) FunctionHelper.toDouble(stack.pop()));
		return new Time(calendar.getTimeInMillis());
	}
}
