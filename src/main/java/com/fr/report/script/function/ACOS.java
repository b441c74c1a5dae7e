/*
 * Pops one number and returns Math.acos of it through parsePrimitiveDouble; inputs outside -1 to 1
 * give NaN from Math.acos.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * ACOS(number): The arc cosine, in radians.
 */
public class ACOS extends AbstractFunction {

	public Object run(Stack stack) {
		double x = FunctionHelper.toDouble(stack.pop());
		return FunctionHelper.parsePrimitiveDouble(Math.acos(x));
	}
}
