/*
 * Computes ln(x + sqrt(x*x + 1)) from the popped number; the root is defined for every x, so x = 0
 * gives ln 1 = 0.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * ASINH(number): The inverse hyperbolic sine.
 */
public class ASINH extends AbstractFunction {

	public Object run(Stack stack) {
		double x = FunctionHelper.toDouble(stack.pop());
		return FunctionHelper.parsePrimitiveDouble(Math.log(x + Math.sqrt(x * x + 1)));
	}
}
