/*
 * Pops and tests arguments one at a time, returning false at the first false one; no arguments at
 * all yield true.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * AND(logical1, logical2, ...): true when every value is true.
 */
public class AND extends AbstractFunction {

	public Object run(Stack stack) {
		while (!stack.isEmpty()) {
			if (!FunctionHelper.toBoolean(stack.pop())) {
				return Boolean.FALSE;
			}
		}
		return Boolean.TRUE;
	}
}
