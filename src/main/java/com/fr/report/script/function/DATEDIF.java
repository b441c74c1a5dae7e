package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Stack;

/**
 * DATEDIF(start, end, unit): the time between two dates in whole years "Y", months "M", days "D", days ignoring months and years "MD", months ignoring years "YM", days ignoring years "YD".
 */
public class DATEDIF extends AbstractFunction {

	public Object run(Stack stack) {
		Calendar start = FunctionHelper.toCalendar(stack.pop());
		Calendar end = FunctionHelper.toCalendar(stack.pop());
		String unit = FunctionHelper.toText(stack.pop()).toUpperCase();
		int months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
		if (end.get(Calendar.DATE) < start.get(Calendar.DATE)) {
			months--;
		}
		if (unit.equals("Y")) {
			return new Integer(months / 12);
		} else if (unit.equals("M")) {
			return new Integer(months);
		} else if (unit.equals("YM")) {
			return new Integer(months % 12);
		} else if (unit.equals("MD")) {
			start.add(Calendar.MONTH, months);
		} else if (unit.equals("YD")) {
			start.add(Calendar.YEAR, months / 12);
		}
		return new Integer((int) (FunctionHelper.dayNumber(end.getTime()) - FunctionHelper.dayNumber(start.getTime())));
	}
}
