/*
 * Reads Calendar.DAY_OF_WEEK of the popped date (Sunday 1 to Saturday 7) and renumbers it
 * according to the optional type.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Stack;

/**
 * WEEKDAY(date, type): the day of the week; type 1 (default) Sunday=1..Saturday=7, 2 Monday=1..Sunday=7, 3 Monday=0..Sunday=6.
 */
public class WEEKDAY extends AbstractFunction {

	public Object run(Stack stack) {
		int day = FunctionHelper.toCalendar(stack.pop()).get(Calendar.DAY_OF_WEEK);
		int type = stack.isEmpty() ? 1 : (int) FunctionHelper.toDouble(stack.pop());
		if (type == 1) {
			return new Integer(day);
		}
		// (day + 5) % 7 maps Monday 2 to 0 and Sunday 1 to 6; type 2 adds 1, and every type other
		// than 1 and 2 returns this 0-to-6 form.
		int monday = (day + 5) % 7;
		return new Integer(type == 2 ? monday + 1 : monday);
	}
}
