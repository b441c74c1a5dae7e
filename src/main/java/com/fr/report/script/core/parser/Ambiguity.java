/*
 * Evaluates a bare name in a formula by looking it up in the calculator's current namespace. The
 * same text serves as the lookup key and the node's printed form.
 */
package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;
import com.fr.report.script.NameSpace;

public class Ambiguity extends AbstractNode {
	
	String statement;
	
    public String getStatement() {
        return statement;
    }
	public void setStatement(String name) {
		this.statement = name;
	}
	
	public Object eval(Calculator interpreter) {
		if (statement == null) {
			throw new InterpreterError("statement in literal is null");
		}
		NameSpace ns = interpreter.getNameSpace();
		Object obj = ns.getVariable(statement, interpreter);
		// A name the namespace cannot resolve stops evaluation with an error instead of yielding
		// null.
		if (obj == null) {
			throw new InterpreterError("null field resolved: " + statement);
		}
		return obj;
	}
	
	public String toString(){
		return statement;
	}
	
}
