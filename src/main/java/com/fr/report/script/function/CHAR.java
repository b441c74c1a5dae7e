/*
 * Pops a number, converts it to double and narrows it to a char, so 65.9 becomes code 65, the
 * letter A.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * CHAR(number): the character with the code.
 */
public class CHAR extends AbstractFunction {

	public Object run(Stack stack) {
		return String.valueOf((char) FunctionHelper.toDouble(stack.pop()));
	}
}
