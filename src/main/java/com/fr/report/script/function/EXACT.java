package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * EXACT(text1, text2): whether the two texts are the same, case included.
 */
public class EXACT extends AbstractFunction {

	public Object run(Stack stack) {
		return Boolean.valueOf(FunctionHelper.toText(stack.pop()).equals(FunctionHelper.toText(stack.pop())));
	}
}
