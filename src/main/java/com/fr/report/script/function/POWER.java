package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * POWER(number, power): the number raised to the power.
 */
public class POWER extends AbstractFunction {

	public Object run(Stack stack) {
		double x = FunctionHelper.toDouble(stack.pop());
		return FunctionHelper.calculate('^', x, FunctionHelper.toDouble(stack.pop()));
	}
}
