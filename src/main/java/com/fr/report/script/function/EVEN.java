package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * EVEN(number): the number rounded away from zero to an even integer.
 */
public class EVEN extends AbstractFunction {

	public Object run(Stack stack) {
		double x = FunctionHelper.toDouble(stack.pop());
		return FunctionHelper.parsePrimitiveDouble(Math.signum(x) * Math.ceil(Math.abs(x) / 2) * 2);
	}
}
