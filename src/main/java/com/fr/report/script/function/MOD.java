package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * MOD(number, divisor): the remainder, with the sign of the divisor.
 */
public class MOD extends AbstractFunction {

	public Object run(Stack stack) {
		double x = FunctionHelper.toDouble(stack.pop());
		double d = FunctionHelper.toDouble(stack.pop());
		return FunctionHelper.calculate('-', x, d * Math.floor(x / d));
	}
}
