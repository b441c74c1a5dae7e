package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * IF(condition, yes, no): yes when the condition holds, else no (false when left out).
 */
public class IF extends AbstractFunction {

	public Object run(Stack stack) {
		boolean condition = FunctionHelper.toBoolean(stack.pop());
		Object yes = stack.pop();
		Object no = stack.isEmpty() ? Boolean.FALSE : stack.pop();
		return condition ? yes : no;
	}
}
