/*
 * Gives indexed, read-only access to one row of cells, using the caller's list as is.
 */
package com.fr.report.core;

import com.fr.report.CellElement;

import java.util.List;

/**
 * 一行中的单元格.
 */
public class CellElementRow {
	private List cellElementList;

	public CellElementRow(List cellElementList) {
		this.cellElementList = cellElementList;
	}

	public int count() {
		return cellElementList.size();
	}

	public CellElement getCellElement(int index) {
		return (CellElement) cellElementList.get(index);
	}
}
