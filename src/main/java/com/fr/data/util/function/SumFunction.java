/*
 * Adds each value that toNumber can read as a number to a running double, skipping empty or
 * non-numeric ones, so adding nothing gives 0.
 */
package com.fr.data.util.function;

import com.fr.report.script.core.FunctionHelper;

/**
 * The sum of the numeric values.
 */
public class SumFunction extends DataFunction {
	private double sum;

	public void addData(Object data) {
		Double number = toNumber(data);
		if (number != null) {
			sum += number.doubleValue();
		}
	}

	public Object getResult() {
		return FunctionHelper.parsePrimitiveDouble(sum);
	}

	public void reset() {
		sum = 0;
	}
}
