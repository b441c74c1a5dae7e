/*
 * Returns the end of the popped text; the count comes from the next stack entry, or is 1 when the
 * stack is already empty.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * RIGHT(text, count): the last count characters (1 when left out).
 */
public class RIGHT extends AbstractFunction {

	public Object run(Stack stack) {
		String text = FunctionHelper.toText(stack.pop());
		int count = stack.isEmpty() ? 1 : (int) FunctionHelper.toDouble(stack.pop());
		// Math.max clamps a count longer than the text to the whole text; for example, "abc" with
		// count 5 starts at index 0.
		return text.substring(Math.max(0, text.length() - count));
	}
}
