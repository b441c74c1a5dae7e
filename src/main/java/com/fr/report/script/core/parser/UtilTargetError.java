package com.fr.report.script.core.parser;

/**
 * Evaluation error caused by another exception (class loading, instantiation).
 */
public class UtilTargetError extends UtilEvalError {

	public UtilTargetError(String message, Throwable cause) {
		super(message, cause);
	}
}
