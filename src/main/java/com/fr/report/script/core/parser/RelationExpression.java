/*
 * Evaluates comparisons between AddExpression operands collected by addAdd; operate evaluates the
 * right operand, compares it with the left through FunctionHelper.compare and turns the sign into
 * a Boolean.
 */
package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;
import com.fr.report.script.core.FunctionHelper;

/**
 * Comparisons: == (or =), != (or <>), <, <=, >, >=.
 */
public class RelationExpression extends OperatorExpression {

	public void addAdd(AddExpression add) {
		operands.add(add);
	}

	protected Object operate(String op, Object left, Node node, Calculator interpreter) throws UtilEvalError {
		Object right = node.eval(interpreter);
		int c = FunctionHelper.compare(left, right);
		boolean result;
		if (op.equals("<")) {
			result = c < 0;
		} else if (op.equals("<=")) {
			result = c <= 0;
		} else if (op.equals(">")) {
			result = c > 0;
		} else if (op.equals(">=")) {
			result = c >= 0;
		} else if (op.equals("!=") || op.equals("<>")) {
			result = c != 0;
		} else {
			// Any operator not matched above, including == and =, tests for equality.
			result = c == 0;
		}
		return Boolean.valueOf(result);
	}
}
