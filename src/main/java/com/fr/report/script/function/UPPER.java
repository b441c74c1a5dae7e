/*
 * Pops one argument, turns it into text with FunctionHelper.toText and upper-cases it in the
 * default locale.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * UPPER(text): the text in upper case.
 */
public class UPPER extends AbstractFunction {

	public Object run(Stack stack) {
		return FunctionHelper.toText(stack.pop()).toUpperCase();
	}
}
