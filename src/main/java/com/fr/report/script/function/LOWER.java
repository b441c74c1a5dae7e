/*
 * Pops one value, turns it into text with FunctionHelper.toText and lower-cases it using the
 * default locale.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * LOWER(text): the text in lower case.
 */
public class LOWER extends AbstractFunction {

	public Object run(Stack stack) {
		return FunctionHelper.toText(stack.pop()).toLowerCase();
	}
}
