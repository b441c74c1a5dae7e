/*
 * Holds an atom and an optional prefix; eval evaluates the atom first and then applies the prefix,
 * while toString puts the prefix back in front.
 */
package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;
import com.fr.report.script.core.FunctionHelper;

/**
 * An atom with an optional prefix: + (unchanged), - (negated number), ! (logical not).
 */
public class UnaryExpression extends AbstractNode {
	private String op;
	private Atom atom;

	public void setOp(String op) {
		this.op = op;
	}

	public void setAtom(Atom atom) {
		this.atom = atom;
	}

	public Object eval(Calculator interpreter) throws UtilEvalError {
		Object value = atom.eval(interpreter);
		if ("-".equals(op)) {
			return FunctionHelper.parsePrimitiveDouble(-FunctionHelper.toDouble(value));
		}
		if ("!".equals(op)) {
			return Boolean.valueOf(!FunctionHelper.toBoolean(value));
		}
		// A null or + prefix, or any other text, returns the atom's value unchanged.
		return value;
	}

	public String toString() {
		return op == null ? atom.toString() : op + atom;
	}
}
