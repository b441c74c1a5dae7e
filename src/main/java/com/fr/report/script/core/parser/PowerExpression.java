/*
 * Supplies the parts of a ^ chain to OperatorExpression: addUnary collects the operands, getOp
 * reports ^ for every position, and operate raises the value so far to the next operand.
 */
package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;
import com.fr.report.script.core.FunctionHelper;

/**
 * a^b^c, grouped from the left as in spreadsheets: (a^b)^c.
 */
public class PowerExpression extends OperatorExpression {

	public void addUnary(UnaryExpression unary) {
		operands.add(unary);
	}

	protected String getOp(int i) {
		return "^";
	}

	protected Object operate(String op, Object left, Node node, Calculator interpreter) throws UtilEvalError {
		Object right = node.eval(interpreter);
		return FunctionHelper.calculate('^', FunctionHelper.toDouble(left), FunctionHelper.toDouble(right));
	}
}
