package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * FIND(find, text, start): the position (from 1) of find in text, searched from start (1 when left out); 0 when not found.
 */
public class FIND extends AbstractFunction {

	public Object run(Stack stack) {
		String find = FunctionHelper.toText(stack.pop());
		String text = FunctionHelper.toText(stack.pop());
		int start = stack.isEmpty() ? 1 : (int) FunctionHelper.toDouble(stack.pop());
		return new Integer(text.indexOf(find, start - 1) + 1);
	}
}
