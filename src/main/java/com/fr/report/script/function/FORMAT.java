package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

/**
 * FORMAT(value, pattern): a date formatted by a date pattern (yyyy-MM-dd...), a number by a number pattern (#,##0.00...).
 */
public class FORMAT extends AbstractFunction {

	public Object run(Stack stack) {
		Object value = stack.pop();
		String pattern = FunctionHelper.toText(stack.pop());
		if (value instanceof Date) {
			return new SimpleDateFormat(pattern).format((Date) value);
		}
		try {
			return new DecimalFormat(pattern).format(FunctionHelper.toDouble(value));
		} catch (NumberFormatException e) {
			return FunctionHelper.toText(value);
		}
	}
}
