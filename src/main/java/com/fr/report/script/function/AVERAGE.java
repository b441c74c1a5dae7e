/*
 * Averages the values FunctionHelper.numbers takes from the stack: AVERAGE(2, 4, 9) sums to 15 and
 * divides by 3 to give 5.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * AVERAGE(number1, number2, ...): the mean of the numbers.
 */
public class AVERAGE extends AbstractFunction {

	public Object run(Stack stack) {
		double[] numbers = FunctionHelper.numbers(stack);
		double sum = 0;
		for (int i = 0; i < numbers.length; i++) {
			sum += numbers[i];
		}
		return FunctionHelper.parsePrimitiveDouble(sum / numbers.length);
	}
}
