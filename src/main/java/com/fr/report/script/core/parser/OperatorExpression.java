package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat chain "a op b op c" evaluated from left to right; n operands, n-1 operator texts.
 */
public abstract class OperatorExpression extends AbstractNode {
	protected List operands = new ArrayList();
	private List ops = new ArrayList();

	public void addOp(String op) {
		ops.add(op);
	}

	protected String getOp(int i) {
		return (String) ops.get(i);
	}

	public Object eval(Calculator interpreter) throws UtilEvalError {
		Object value = ((Node) operands.get(0)).eval(interpreter);
		for (int i = 1; i < operands.size(); i++) {
			value = operate(getOp(i - 1), value, (Node) operands.get(i), interpreter);
		}
		return value;
	}

	/**
	 * Applies one operator to the value so far and the next operand, which it evaluates if needed.
	 */
	protected abstract Object operate(String op, Object left, Node right, Calculator interpreter) throws UtilEvalError;

	public String toString() {
		StringBuffer sb = new StringBuffer().append(operands.get(0));
		for (int i = 1; i < operands.size(); i++) {
			sb.append(getOp(i - 1)).append(operands.get(i));
		}
		return sb.toString();
	}
}
