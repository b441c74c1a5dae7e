package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Date;
import java.util.Stack;

/**
 * NOW(): the current date and time.
 */
public class NOW extends AbstractFunction {

	public Object run(Stack stack) {
		return new Date();
	}
}
