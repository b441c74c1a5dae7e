package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;

/**
 * A string (token text with its quotes) or number literal; whole numbers become Integer.
 */
public class Literal extends AbstractNode {
	private String statement;
	private Object value;

	public void setStatement(String statement) {
		this.statement = statement;
		if (statement.startsWith("\"")) {
			value = statement.substring(1, statement.length() - 1);
		} else if (statement.indexOf('.') < 0 && statement.length() < 10) {
			value = Integer.valueOf(statement);
		} else {
			value = Double.valueOf(statement);
		}
	}

	public Object eval(Calculator interpreter) {
		return value;
	}

	public String toString() {
		return statement;
	}
}
