package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.math.RoundingMode;
import java.util.Stack;

/**
 * ROUNDDOWN(number, digits): the number rounded toward zero to the digits after the point.
 */
public class ROUNDDOWN extends AbstractFunction {

	public Object run(Stack stack) {
		double x = FunctionHelper.toDouble(stack.pop());
		return FunctionHelper.round(x, (int) FunctionHelper.toDouble(stack.pop()), RoundingMode.DOWN);
	}
}
