package com.fr.report.script.core;

import java.util.List;

/**
 * Several values as one result, e.g. the values of a cell range; spread into function arguments.
 */
public class ObjectArray {
	private List valueList;

	public ObjectArray(List valueList) {
		this.valueList = valueList;
	}

	public List getValueList() {
		return valueList;
	}

	public String toString() {
		return valueList.toString();
	}
}
