package com.fr.data.util.function;

import com.fr.base.core.ComparatorUtils;
import com.fr.report.script.Primitive;

/**
 * The largest of the non-empty values (numbers, texts or dates); null when there are none.
 */
public class MaxFunction extends DataFunction {
	private Object result;

	public void addData(Object data) {
		if (data == null || data == Primitive.NULL) {
			return;
		}
		if (result == null || ComparatorUtils.compare(data, result) > 0) {
			result = data;
		}
	}

	public Object getResult() {
		return result;
	}

	public void reset() {
		result = null;
	}
}
