/*
 * Pops one number and returns Math.log10 of it through parsePrimitiveDouble, so 1000 gives exactly
 * 3.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * LOG10(number): The base-10 logarithm.
 */
public class LOG10 extends AbstractFunction {

	public Object run(Stack stack) {
		double x = FunctionHelper.toDouble(stack.pop());
		return FunctionHelper.parsePrimitiveDouble(Math.log10(x));
	}
}
