/*
 * Pops a radian value and converts it with Math.toDegrees, multiplying by 180/pi so that pi gives
 * 180, then passes it through parsePrimitiveDouble.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * DEGREES(number): Radians converted to degrees.
 */
public class DEGREES extends AbstractFunction {

	public Object run(Stack stack) {
		double x = FunctionHelper.toDouble(stack.pop());
		return FunctionHelper.parsePrimitiveDouble(Math.toDegrees(x));
	}
}
