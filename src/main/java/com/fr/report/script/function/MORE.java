package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * MORE(value1, value2): the greater of two values (numbers, texts or dates).
 */
public class MORE extends AbstractFunction {

	public Object run(Stack stack) {
		Object a = stack.pop();
		Object b = stack.pop();
		return FunctionHelper.compare(a, b) >= 0 ? a : b;
	}
}
