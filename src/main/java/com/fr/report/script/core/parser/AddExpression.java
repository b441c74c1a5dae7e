package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;
import com.fr.report.script.core.FunctionHelper;

import java.util.Date;

/**
 * + and -: "+" joins texts when either side is a String; a date plus or minus a number of days
 * gives a date, a date minus a date the number of days between.
 */
public class AddExpression extends OperatorExpression {
	private static final double DAY = 24 * 60 * 60 * 1000;

	public void addMulti(MultiExpression multi) {
		operands.add(multi);
	}

	protected Object operate(String op, Object left, Node node, Calculator interpreter) throws UtilEvalError {
		Object right = node.eval(interpreter);
		boolean plus = op.equals("+");
		if (plus && (left instanceof String || right instanceof String)) {
			return FunctionHelper.toText(left) + FunctionHelper.toText(right);
		}
		if (left instanceof Date) {
			long time = ((Date) left).getTime();
			if (right instanceof Date) {
				return FunctionHelper.parsePrimitiveDouble((time - ((Date) right).getTime()) / DAY);
			}
			double days = FunctionHelper.toDouble(right);
			return new Date(time + Math.round((plus ? days : -days) * DAY));
		}
		return FunctionHelper.calculate(plus ? '+' : '-', FunctionHelper.toDouble(left), FunctionHelper.toDouble(right));
	}
}
