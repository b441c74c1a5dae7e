/*
 * Evaluates condition ? y : n. The condition is always evaluated, and then only the chosen branch
 * is. When no y branch is set, the node returns the condition's own value unchanged, not a
 * Boolean.
 */
package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;
import com.fr.report.script.core.FunctionHelper;

/**
 * condition ? y : n; without the branches the value of the condition itself.
 */
public class ConditionalExpression extends AbstractNode {
	private ConditionalOrExpression condition;
	private ConditionalOrExpression yExpression;
	private ConditionalOrExpression nExpression;

	public void setCondition(ConditionalOrExpression condition) {
		this.condition = condition;
	}

	public void setYExpression(ConditionalOrExpression yExpression) {
		this.yExpression = yExpression;
	}

	public void setNExpression(ConditionalOrExpression nExpression) {
		this.nExpression = nExpression;
	}

	public Object eval(Calculator interpreter) throws UtilEvalError {
		Object value = condition.eval(interpreter);
		// Only the y branch is checked, because the parser sets both branches or neither.
		if (yExpression == null) {
			return value;
		}
		return FunctionHelper.toBoolean(value) ? yExpression.eval(interpreter) : nExpression.eval(interpreter);
	}

	public String toString() {
		// The text is rebuilt without spaces, e.g. "A1>0?1:2".
		return yExpression == null ? condition.toString() : condition + "?" + yExpression + ":" + nExpression;
	}
}
