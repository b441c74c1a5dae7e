package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * PROPER(text): every word starting with a capital, the rest in lower case.
 */
public class PROPER extends AbstractFunction {

	public Object run(Stack stack) {
		char[] chars = FunctionHelper.toText(stack.pop()).toLowerCase().toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (i == 0 || !Character.isLetter(chars[i - 1])) {
				chars[i] = Character.toUpperCase(chars[i]);
			}
		}
		return new String(chars);
	}
}
