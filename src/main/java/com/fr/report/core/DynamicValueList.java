package com.fr.report.core;

import com.fr.base.core.list.DoubleList;

/**
 * 无限网格中每个索引的大小(列宽或行高), 没有设置的用缺省值.
 */
public class DynamicValueList {
	private double defaultValue;
	private DoubleList valueList = new DoubleList();

	public DynamicValueList(double defaultValue) {
		this.defaultValue = defaultValue;
	}

	public double get(int index) {
		return index >= 0 && index < valueList.size() ? valueList.get(index) : defaultValue;
	}

	public void set(int index, double value) {
		while (valueList.size() <= index) {
			valueList.add(defaultValue);
		}
		valueList.set(index, value);
	}

	/**
	 * [from, to)的和; to小于from时为[to, from)的和的负数.
	 */
	public double getRangeValue(int from, int to) {
		if (to < from) {
			return -getRangeValue(to, from);
		}
		double sum = 0;
		for (int i = from; i < to; i++) {
			sum += get(i);
		}
		return sum;
	}

	public double getRangeValueFromZero(int to) {
		return getRangeValue(0, to);
	}
}
