package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * FACT(number): the factorial of the integer part of the number.
 */
public class FACT extends AbstractFunction {

	public Object run(Stack stack) {
		double result = 1;
		for (int i = (int) FunctionHelper.toDouble(stack.pop()); i > 1; i--) {
			result *= i;
		}
		return FunctionHelper.parsePrimitiveDouble(result);
	}
}
