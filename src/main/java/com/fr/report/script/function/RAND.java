package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * RAND(): a random number from 0 (included) to 1.
 */
public class RAND extends AbstractFunction {

	public Object run(Stack stack) {
		return new Double(Math.random());
	}
}
