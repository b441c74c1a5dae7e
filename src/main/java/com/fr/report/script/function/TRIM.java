package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * TRIM(text): the text without leading and trailing spaces, inner runs of spaces made single.
 */
public class TRIM extends AbstractFunction {

	public Object run(Stack stack) {
		return FunctionHelper.toText(stack.pop()).trim().replaceAll(" +", " ");
	}
}
