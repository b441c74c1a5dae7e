package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;

/**
 * A node of a parsed formula.
 */
public interface Node {

	public Object eval(Calculator interpreter) throws UtilEvalError;
}
