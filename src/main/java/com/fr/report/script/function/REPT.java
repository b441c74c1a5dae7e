/*
 * Pops the text and then the repeat count, and returns the text appended to itself that many
 * times.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * REPT(text, count): the text repeated count times.
 */
public class REPT extends AbstractFunction {

	public Object run(Stack stack) {
		String text = FunctionHelper.toText(stack.pop());
		StringBuffer sb = new StringBuffer();
		// The count is cut to an int first, so 2.9 gives two copies; zero or a negative count
		// skips the loop and gives the empty string.
		for (int i = (int) FunctionHelper.toDouble(stack.pop()); i > 0; i--) {
			sb.append(text);
		}
		return sb.toString();
	}
}
