/*
 * Holds one copy taken from the grid. It has a block size that is fixed when the object is built,
 * and two lists that only grow, one of cell elements and one of float elements. Each list is read
 * back by index in the order its elements were added.
 */
package com.fr.cell.clipboard;

import com.fr.report.CellElement;
import com.fr.report.FloatElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A block of copied cell elements, placed relative to the block's top-left cell, or copied
 * float elements.
 */
public class ElementsCopy {
	private int columnSpan;
	private int rowSpan;
	/**
	 * Nothing here checks that the added cells fall inside columnSpan by rowSpan. Indexes passed
	 * to the getters follow add order, and an index outside the list fails in the list itself.
	 */
	private List cellElementList = new ArrayList();
	private List floatElementList = new ArrayList();

	public ElementsCopy(int columnSpan, int rowSpan) {
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void addCellElement(CellElement cellElement) {
		cellElementList.add(cellElement);
	}

	public int getCellElementCount() {
		return cellElementList.size();
	}

	public CellElement getCellElement(int index) {
		return (CellElement) cellElementList.get(index);
	}

	public void addFloatElement(FloatElement floatElement) {
		floatElementList.add(floatElement);
	}

	public int getFloatElementCount() {
		return floatElementList.size();
	}

	public FloatElement getFloatElement(int index) {
		return (FloatElement) floatElementList.get(index);
	}
}
