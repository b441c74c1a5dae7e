package com.fr.report.script.core.parser;

/**
 * Unchecked error of the interpreter: a node that cannot be evaluated.
 */
public class InterpreterError extends RuntimeException {

	public InterpreterError(String message) {
		super(message);
	}
}
