/*
 * Pops one value, converts it with FunctionHelper.toText and returns its length in UTF-16 char
 * units as an Integer.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * LEN(text): the number of characters.
 */
public class LEN extends AbstractFunction {

	public Object run(Stack stack) {
		return new Integer(FunctionHelper.toText(stack.pop()).length());
	}
}
