/*
 * Ignores the stack and returns Math.PI boxed as a Double, about 3.14159.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * PI(): the number pi.
 */
public class PI extends AbstractFunction {

	public Object run(Stack stack) {
		return new Double(Math.PI);
	}
}
