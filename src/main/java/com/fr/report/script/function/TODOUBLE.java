package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * TODOUBLE(value): the value as a decimal number.
 */
public class TODOUBLE extends AbstractFunction {

	public Object run(Stack stack) {
		return new Double(FunctionHelper.toDouble(stack.pop()));
	}
}
