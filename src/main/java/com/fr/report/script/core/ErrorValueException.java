package com.fr.report.script.core;

/**
 * A reference in a formula that cannot be resolved to a value.
 */
public class ErrorValueException extends Exception {

	public ErrorValueException(String message) {
		super(message);
	}
}
