/*
 * Adds every number FunctionHelper.numbers collects from the stack, one at a time, through
 * FunctionHelper.calculate.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * SUM(number1, number2, ...): the sum of the numbers.
 */
public class SUM extends AbstractFunction {

	public Object run(Stack stack) {
		Object sum = new Integer(0);
		double[] numbers = FunctionHelper.numbers(stack);
		for (int i = 0; i < numbers.length; i++) {
			sum = FunctionHelper.calculate('+', FunctionHelper.toDouble(sum), numbers[i]);
		}
		return sum;
	}
}
