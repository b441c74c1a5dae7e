package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * DATEVALUE(text): the date written in the text (yyyy/MM/dd or yyyy-MM-dd).
 */
public class DATEVALUE extends AbstractFunction {

	public Object run(Stack stack) {
		return FunctionHelper.toDate(stack.pop());
	}
}
