package com.fr.data.util.function;

import com.fr.report.script.core.FunctionHelper;

/**
 * The mean of the numeric values; 0 when there are none.
 */
public class AverageFunction extends DataFunction {
	private double sum;
	private int count;

	public void addData(Object data) {
		Double number = toNumber(data);
		if (number != null) {
			sum += number.doubleValue();
			count++;
		}
	}

	public Object getResult() {
		return FunctionHelper.parsePrimitiveDouble(count == 0 ? 0 : sum / count);
	}

	public void reset() {
		sum = 0;
		count = 0;
	}
}
