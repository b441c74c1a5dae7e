/*
 * Evaluates *, / and % chains from left to right, turning both sides into doubles and passing the
 * operator's character to FunctionHelper.calculate.
 */
package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;
import com.fr.report.script.core.FunctionHelper;

/**
 * *, / and % on numbers.
 */
public class MultiExpression extends OperatorExpression {

	public void addPower(PowerExpression power) {
		operands.add(power);
	}

	protected Object operate(String op, Object left, Node node, Calculator interpreter) throws UtilEvalError {
		// The right side is always evaluated, because none of these operators short-circuits.
		Object right = node.eval(interpreter);
		return FunctionHelper.calculate(op.charAt(0), FunctionHelper.toDouble(left), FunctionHelper.toDouble(right));
	}
}
