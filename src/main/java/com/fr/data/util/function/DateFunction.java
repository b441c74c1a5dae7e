package com.fr.data.util.function;

import java.util.Date;

/**
 * The date and time the summary is taken; the values are ignored.
 */
public class DateFunction extends DataFunction {

	public void addData(Object data) {
	}

	public Object getResult() {
		return new Date();
	}

	public void reset() {
	}
}
