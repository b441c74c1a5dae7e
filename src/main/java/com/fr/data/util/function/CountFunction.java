/*
 * Tallies added values, skipping only Java null and Primitive.NULL, so an empty string still
 * counts; reset returns the tally to zero.
 */
package com.fr.data.util.function;

import com.fr.report.script.Primitive;

/**
 * The number of non-empty values.
 */
public class CountFunction extends DataFunction {
	private int count;

	public void addData(Object data) {
		if (data != null && data != Primitive.NULL) {
			count++;
		}
	}

	public Object getResult() {
		return new Integer(count);
	}

	public void reset() {
		count = 0;
	}
}
