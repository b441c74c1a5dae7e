/*
 * Pops text, then start and count; start is made zero-based and capped at the length, so
 * MID("abc", 9, 2) returns an empty string instead of failing.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * MID(text, start, count): count characters from position start (from 1).
 */
public class MID extends AbstractFunction {

	public Object run(Stack stack) {
		String text = FunctionHelper.toText(stack.pop());
		int start = Math.min((int) FunctionHelper.toDouble(stack.pop()) - 1, text.length());
		int count = (int) FunctionHelper.toDouble(stack.pop());
		return text.substring(start, Math.min(start + count, text.length()));
	}
}
