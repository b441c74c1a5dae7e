/*
 * Holds one group's value and the indexes of its data rows, both fixed at construction.
 */
package com.fr.report.painter.core;

/**
 * 一个分组: 显示值和属于它的数据行.
 */
public class Group {
	private Object value;
	private int[] rows;

	public Group(Object value, int[] rows) {
		this.value = value;
		this.rows = rows;
	}

	public Object getValue() {
		return value;
	}

	public int[] getRows() {
		return rows;
	}
}
