package com.fr.data.core.define;

import java.io.Serializable;

/**
 * A column of a table data chosen by name, with its index.
 */
public class SelectionColumn implements Cloneable, Serializable {
	private String name;
	private int columnIndex;

	public SelectionColumn(String name, int columnIndex) {
		this.name = name;
		this.columnIndex = columnIndex;
	}

	public String getName() {
		return name;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public String toString() {
		return name;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
