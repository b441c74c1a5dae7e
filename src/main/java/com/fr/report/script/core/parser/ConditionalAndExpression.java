/*
 * Evaluates a chain of && operands from left to right. Once a value is false, the remaining
 * operands are never evaluated, and the result stays false.
 */
package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;
import com.fr.report.script.core.FunctionHelper;

/**
 * a && b && c; a single operand gives its own value.
 */
public class ConditionalAndExpression extends OperatorExpression {

	public void addRelation(RelationExpression relation) {
		operands.add(relation);
	}

	protected String getOp(int i) {
		return "&&";
	}

	protected Object operate(String op, Object left, Node right, Calculator interpreter) throws UtilEvalError {
		// With a false left side, right.eval is skipped, so its errors and side effects never
		// happen.
		if (!FunctionHelper.toBoolean(left)) {
			return Boolean.FALSE;
		}
		return Boolean.valueOf(FunctionHelper.toBoolean(right.eval(interpreter)));
	}
}
