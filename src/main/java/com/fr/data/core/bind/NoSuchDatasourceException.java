package com.fr.data.core.bind;

/**
 * Thrown when no table data or database table goes by the name asked for.
 */
public class NoSuchDatasourceException extends Exception {
	public NoSuchDatasourceException(String message) {
		super(message);
	}
}
