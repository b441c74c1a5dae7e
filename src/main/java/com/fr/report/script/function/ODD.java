package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * ODD(number): the number rounded away from zero to an odd integer.
 */
public class ODD extends AbstractFunction {

	public Object run(Stack stack) {
		double x = FunctionHelper.toDouble(stack.pop());
		double odd = Math.ceil(Math.abs(x));
		if (odd % 2 == 0) {
			odd++;
		}
		return FunctionHelper.parsePrimitiveDouble(x < 0 ? -odd : odd);
	}
}
