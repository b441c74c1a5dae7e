/*
 * Pops one argument, reads it as a number of degrees, converts it with Math.toRadians and returns
 * it through FunctionHelper.parsePrimitiveDouble.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * RADIANS(number): Degrees converted to radians.
 */
public class RADIANS extends AbstractFunction {

	public Object run(Stack stack) {
		double x = FunctionHelper.toDouble(stack.pop());
		return FunctionHelper.parsePrimitiveDouble(Math.toRadians(x));
	}
}
