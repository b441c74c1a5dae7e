package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.math.RoundingMode;
import java.util.Stack;

/**
 * FLOOR(number, significance): the number rounded down (toward negative infinity) to a multiple of significance (1 when left out).
 */
public class FLOOR extends AbstractFunction {

	public Object run(Stack stack) {
		double x = FunctionHelper.toDouble(stack.pop());
		double significance = stack.isEmpty() ? 1 : FunctionHelper.toDouble(stack.pop());
		return FunctionHelper.roundTo(x, significance, RoundingMode.FLOOR);
	}
}
