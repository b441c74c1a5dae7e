package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.math.RoundingMode;
import java.util.Stack;

/**
 * ROUND(number, digits): the number rounded half up to the digits after the point.
 */
public class ROUND extends AbstractFunction {

	public Object run(Stack stack) {
		double x = FunctionHelper.toDouble(stack.pop());
		return FunctionHelper.round(x, (int) FunctionHelper.toDouble(stack.pop()), RoundingMode.HALF_UP);
	}
}
