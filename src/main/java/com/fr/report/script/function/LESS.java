package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * LESS(value1, value2): the lesser of two values (numbers, texts or dates).
 */
public class LESS extends AbstractFunction {

	public Object run(Stack stack) {
		Object a = stack.pop();
		Object b = stack.pop();
		return FunctionHelper.compare(a, b) <= 0 ? a : b;
	}
}
