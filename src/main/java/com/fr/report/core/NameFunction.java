/*
 * Pairs a name with a DataFunction; both are set once in the constructor and are only read
 * afterwards.
 */
package com.fr.report.core;

import com.fr.data.util.function.DataFunction;

/**
 * 名字和汇总函数的对.
 */
public class NameFunction {
	private String name;
	private DataFunction function;

	public NameFunction(String name, DataFunction function) {
		this.name = name;
		this.function = function;
	}

	public String getName() {
		return name;
	}

	public DataFunction getFunction() {
		return function;
	}
}
