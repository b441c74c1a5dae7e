package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * MIN(number1, number2, ...): the smallest of the numbers (0 when there is none).
 */
public class MIN extends AbstractFunction {

	public Object run(Stack stack) {
		double[] numbers = FunctionHelper.numbers(stack);
		double result = numbers.length == 0 ? 0 : numbers[0];
		for (int i = 1; i < numbers.length; i++) {
			if (numbers[i] < result) {
				result = numbers[i];
			}
		}
		return FunctionHelper.parsePrimitiveDouble(result);
	}
}
