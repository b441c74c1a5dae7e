package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * TOINTEGER(value): the value as an integer (decimals cut).
 */
public class TOINTEGER extends AbstractFunction {

	public Object run(Stack stack) {
		return new Integer((int) FunctionHelper.toDouble(stack.pop()));
	}
}
