/*
 * Pops the text, then an optional count; the count is capped at the text length, so LEFT("abc", 5)
 * returns "abc" whole.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * LEFT(text, count): the first count characters (1 when left out).
 */
public class LEFT extends AbstractFunction {

	public Object run(Stack stack) {
		String text = FunctionHelper.toText(stack.pop());
		int count = stack.isEmpty() ? 1 : (int) FunctionHelper.toDouble(stack.pop());
		return text.substring(0, Math.min(count, text.length()));
	}
}
