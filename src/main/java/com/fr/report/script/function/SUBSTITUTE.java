package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * SUBSTITUTE(text, old, new, instance): the text with old replaced by new, every time or only the instance-th time.
 */
public class SUBSTITUTE extends AbstractFunction {

	public Object run(Stack stack) {
		String text = FunctionHelper.toText(stack.pop());
		String old = FunctionHelper.toText(stack.pop());
		String replacement = FunctionHelper.toText(stack.pop());
		if (stack.isEmpty()) {
			return text.replace(old, replacement);
		}
		int index = -1;
		for (int i = (int) FunctionHelper.toDouble(stack.pop()); i > 0; i--) {
			index = text.indexOf(old, index + 1);
			if (index == -1) {
				return text;
			}
		}
		return text.substring(0, index) + replacement + text.substring(index + old.length());
	}
}
