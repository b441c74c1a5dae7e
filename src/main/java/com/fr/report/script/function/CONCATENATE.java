/*
 * Pops arguments until the stack is empty, appending each as text in pop order; with no arguments
 * it returns an empty string.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * CONCATENATE(text1, text2, ...): the texts joined.
 */
public class CONCATENATE extends AbstractFunction {

	public Object run(Stack stack) {
		StringBuffer sb = new StringBuffer();
		while (!stack.isEmpty()) {
			sb.append(FunctionHelper.toText(stack.pop()));
		}
		return sb.toString();
	}
}
