/*
 * Top-level formula node that evaluates its single conditional expression and turns a null result
 * into Primitive.NULL, so eval never returns null. Printing the node prints that inner expression
 * unchanged.
 */
package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;
import com.fr.report.script.Primitive;

public class Expression extends AbstractNode {
	
	ConditionalExpression conditionalExpression;

	public void setConditionalExpression(
			ConditionalExpression conditionalExpression) {
		this.conditionalExpression = conditionalExpression;
	}
	
	public Object eval(Calculator interpreter) throws UtilEvalError {
		if (conditionalExpression == null) {
			throw new InterpreterError("conditionalExpression should not be null");
		}
		Object result = conditionalExpression.eval(interpreter);
		if (result == null) {
			result = Primitive.NULL;
		}
		return result;
	}
	public String toString() {
		return this.conditionalExpression.toString();
	}

}
