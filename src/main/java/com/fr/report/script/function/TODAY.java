/*
 * Returns midnight of the current day in the default time zone as a Date.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Calendar;
import java.util.Stack;

/**
 * TODAY(): the current date.
 */
public class TODAY extends AbstractFunction {

	public Object run(Stack stack) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
		// The six-argument set does not touch milliseconds, so they are zeroed separately.
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}
