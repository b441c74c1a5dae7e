package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * ATAN2(x, y): the angle of the point (x, y) from the x axis, in radians.
 */
public class ATAN2 extends AbstractFunction {

	public Object run(Stack stack) {
		double x = FunctionHelper.toDouble(stack.pop());
		return FunctionHelper.parsePrimitiveDouble(Math.atan2(FunctionHelper.toDouble(stack.pop()), x));
	}
}
