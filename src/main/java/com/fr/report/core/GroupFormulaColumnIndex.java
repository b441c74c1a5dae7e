/*
 * Pairs a formula cell with the data column index it refers to, for callers that handle such cells
 * together.
 */
package com.fr.report.core;

import com.fr.report.CellElement;

/**
 * 明细中只引用某一数据列的公式单元格, 及该列的索引.
 */
public class GroupFormulaColumnIndex {
	private CellElement cellElement;
	private int columnIndex;

	public GroupFormulaColumnIndex(CellElement cellElement, int columnIndex) {
		this.cellElement = cellElement;
		this.columnIndex = columnIndex;
	}

	public CellElement getCellElement() {
		return cellElement;
	}

	public int getColumnIndex() {
		return columnIndex;
	}
}
