package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * COUNT(value1, value2, ...): how many of the values are numbers.
 */
public class COUNT extends AbstractFunction {

	public Object run(Stack stack) {
		return new Integer(FunctionHelper.numbers(stack).length);
	}
}
