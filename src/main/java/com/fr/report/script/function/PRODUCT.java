/*
 * Multiplies each number that FunctionHelper.numbers takes from the stack, one step at a time
 * through calculate; with no numbers the result is Integer 1.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * PRODUCT(number1, number2, ...): the product of the numbers.
 */
public class PRODUCT extends AbstractFunction {

	public Object run(Stack stack) {
		Object product = new Integer(1);
		double[] numbers = FunctionHelper.numbers(stack);
		for (int i = 0; i < numbers.length; i++) {
			// calculate returns an Object, so the running product is turned back into a double
			// before each step.
			product = FunctionHelper.calculate('*', FunctionHelper.toDouble(product), numbers[i]);
		}
		return product;
	}
}
