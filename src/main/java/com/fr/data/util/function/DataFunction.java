package com.fr.data.util.function;

import com.fr.report.script.Primitive;
import com.fr.report.script.core.FunctionHelper;

import java.io.Serializable;

/**
 * A summary over the values of a column: values are added one by one, getResult gives the
 * summary, reset starts again.
 */
public abstract class DataFunction implements Cloneable, Serializable {

	public abstract void addData(Object data);

	public abstract Object getResult();

	public abstract void reset();

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * The value as a number, or null when it is empty or no number.
	 */
	protected static Double toNumber(Object data) {
		if (data == null || data == Primitive.NULL || "".equals(data)) {
			return null;
		}
		try {
			return new Double(FunctionHelper.toDouble(data));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
