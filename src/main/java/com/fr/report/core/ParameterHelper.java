/*
 * Static helpers for Parameter arrays; cloneParameters builds a new array of per-element clones
 * and keeps null slots null.
 */
package com.fr.report.core;

import com.fr.base.core.FRCoreContext;
import com.fr.report.parameter.Parameter;

/**
 * 参数的辅助方法.
 */
public class ParameterHelper {

	private ParameterHelper() {
	}

	/**
	 * 逐个复制参数, null时返回null.
	 */
	public static Parameter[] cloneParameters(Parameter[] parameters) {
		if (parameters == null) {
			return null;
		}
		Parameter[] cloned = new Parameter[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			try {
				cloned[i] = parameters[i] == null ? null : (Parameter) parameters[i].clone();
			} catch (CloneNotSupportedException e) {
				FRCoreContext.log(e);
				// When a parameter can't be cloned, the same instance goes into the copy, so that
				// slot is shared with the source array.
				cloned[i] = parameters[i];
			}
		}
		return cloned;
	}
}
