/*
 * Base for parse-tree nodes whose default evaluation returns null unless overridden.
 */
package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;

public abstract class AbstractNode implements Node {

	@Override
	public Object eval(Calculator interpreter) throws UtilEvalError {
		return null;
	}
	
}
