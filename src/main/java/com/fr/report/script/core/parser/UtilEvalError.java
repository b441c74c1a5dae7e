/*
 * Checked error that eval and operate declare; the two-argument form keeps the underlying cause.
 */
package com.fr.report.script.core.parser;

/**
 * Error while evaluating a formula.
 */
public class UtilEvalError extends Exception {

	public UtilEvalError(String message) {
		super(message);
	}

	public UtilEvalError(String message, Throwable cause) {
		super(message, cause);
	}
}
