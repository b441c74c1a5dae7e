/*
 * Subclasses supply each index's size, and range sums are made by adding them one by one.
 */
package com.fr.report.core;

/**
 * 无限网格中每个索引的大小(列宽或行高).
 */
public abstract class DynamicValueList {

	public abstract double get(int index);

	/**
	 * [from, to)的和; to小于from时为[to, from)的和的负数.
	 */
	public double getRangeValue(int from, int to) {
		// For example, get(2)+get(3)+get(4) is getRangeValue(2,5), getRangeValue(5,2) is minus
		// that, and equal ends give 0.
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
