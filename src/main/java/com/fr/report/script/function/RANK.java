package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * RANK(number, value1, value2, ...): the rank of the number among the values, the largest first.
 */
public class RANK extends AbstractFunction {

	public Object run(Stack stack) {
		double x = FunctionHelper.toDouble(stack.pop());
		double[] numbers = FunctionHelper.numbers(stack);
		int rank = 1;
		for (int i = 0; i < numbers.length; i++) {
			if (numbers[i] > x) {
				rank++;
			}
		}
		return new Integer(rank);
	}
}
