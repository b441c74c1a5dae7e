package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * REPLACE(text, start, count, new): the text with count characters from position start replaced by new.
 */
public class REPLACE extends AbstractFunction {

	public Object run(Stack stack) {
		String text = FunctionHelper.toText(stack.pop());
		int start = Math.min((int) FunctionHelper.toDouble(stack.pop()) - 1, text.length());
		int end = Math.min(start + (int) FunctionHelper.toDouble(stack.pop()), text.length());
		return text.substring(0, start) + FunctionHelper.toText(stack.pop()) + text.substring(end);
	}
}
