package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Stack;

/**
 * DATE(year, month, day): the date; months and days beyond their range carry over.
 */
public class DATE extends AbstractFunction {

	public Object run(Stack stack) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set((int) FunctionHelper.toDouble(stack.pop()), (int) FunctionHelper.toDouble(stack.pop()) - 1,
				(int) FunctionHelper.toDouble(stack.pop()));
		return calendar.getTime();
	}
}
