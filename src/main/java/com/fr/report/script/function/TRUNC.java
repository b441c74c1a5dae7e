package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.math.RoundingMode;
import java.util.Stack;

/**
 * TRUNC(number, digits): the number cut to the digits after the point (0 when left out).
 */
public class TRUNC extends AbstractFunction {

	public Object run(Stack stack) {
		double x = FunctionHelper.toDouble(stack.pop());
		return FunctionHelper.round(x, stack.isEmpty() ? 0 : (int) FunctionHelper.toDouble(stack.pop()), RoundingMode.DOWN);
	}
}
