package com.fr.report.script.function;

import com.fr.base.FRContext;
import com.fr.report.script.AbstractFunction;

import java.util.Map;
import java.util.Stack;

/**
 * MAP(value, dictionary): the display value of the value in the shared data dictionary of that
 * name; the value itself when the dictionary or the entry is missing.
 */
public class MAP extends AbstractFunction {

	public Object run(Stack stack) {
		Object value = stack.pop();
		Map map = FRContext.getFRContext().getDatasourceManager().getMap(stack.pop().toString());
		Object display = map == null ? null : map.get(value);
		return display == null ? value : display;
	}
}
