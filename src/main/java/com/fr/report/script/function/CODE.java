package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * CODE(text): the code of the first character.
 */
public class CODE extends AbstractFunction {

	public Object run(Stack stack) {
		return new Integer(FunctionHelper.toText(stack.pop()).charAt(0));
	}
}
