/*
 * Wraps one value in the parse tree, either a constant returned as is or a nested node evaluated
 * against the same calculator. Nested conditional expressions print inside parentheses to keep
 * their grouping.
 */
package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;

public class Atom extends AbstractNode {
	
	Object object;

	public Object getObject() {
		return object;
	}

	public void setObject(Object atom) {
		this.object = atom;
	}
	
	public Object eval(Calculator interpreter) throws UtilEvalError {
		if (object == null) {
			throw new InterpreterError("object should not be null");
		}
		if (object instanceof Node) {
			return ((Node)object).eval(interpreter);
		}
		return object;
	}
	
	public String toString(){
		if (object instanceof ConditionalExpression) {
			return " ( " + object + " ) ";
		}
		return object.toString();
	}
	
}
