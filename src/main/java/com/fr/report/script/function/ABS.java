/*
 * Pops one argument, converts it to double and passes Math.abs of it to parsePrimitiveDouble, so
 * -2.5 becomes 2.5.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * ABS(number): The absolute value.
 */
public class ABS extends AbstractFunction {

	public Object run(Stack stack) {
		double x = FunctionHelper.toDouble(stack.pop());
		return FunctionHelper.parsePrimitiveDouble(Math.abs(x));
	}
}
