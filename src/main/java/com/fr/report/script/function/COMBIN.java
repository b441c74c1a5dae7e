package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * COMBIN(n, k): the number of ways to choose k items out of n.
 */
public class COMBIN extends AbstractFunction {

	public Object run(Stack stack) {
		int n = (int) FunctionHelper.toDouble(stack.pop());
		int k = (int) FunctionHelper.toDouble(stack.pop());
		double result = 1;
		for (int i = 1; i <= k; i++) {
			result = result * (n - k + i) / i;
		}
		return FunctionHelper.parsePrimitiveDouble(Math.round(result));
	}
}
