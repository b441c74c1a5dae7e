package com.fr.data;

import com.fr.report.script.Calculator;

/**
 * A value worked out when it is used, e.g. when a filled-in row is written back.
 */
public interface Value {
	public Object getValue(Calculator calculator);
}
