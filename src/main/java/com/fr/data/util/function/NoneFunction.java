package com.fr.data.util.function;

/**
 * No summary: the last value added.
 */
public class NoneFunction extends DataFunction {
	private Object result;

	public void addData(Object data) {
		result = data;
	}

	public Object getResult() {
		return result;
	}

	public void reset() {
		result = null;
	}
}
