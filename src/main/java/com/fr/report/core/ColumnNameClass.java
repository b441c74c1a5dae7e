/*
 * Pairs a column name with the class of its values.
 */
package com.fr.report.core;

/**
 * 数据列的名字和值的类型.
 */
public class ColumnNameClass {
	private String columnName;
	private Class columnClass;

	public ColumnNameClass(String columnName, Class columnClass) {
		this.columnName = columnName;
		this.columnClass = columnClass;
	}

	public String getColumnName() {
		return columnName;
	}

	public Class getColumnClass() {
		return columnClass;
	}
}
