/*
 * Pops one number and returns Math.cosh of it through parsePrimitiveDouble, so COSH(0) gives 1
 * before that call.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * COSH(number): The hyperbolic cosine.
 */
public class COSH extends AbstractFunction {

	public Object run(Stack stack) {
		double x = FunctionHelper.toDouble(stack.pop());
		return FunctionHelper.parsePrimitiveDouble(Math.cosh(x));
	}
}
