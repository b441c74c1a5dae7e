/*
 * One stored cell of a Planar; row and col are package-private so Planar can renumber them when
 * rows or columns are inserted.
 */
package com.fr.report.core;

/**
 * Planar中的一个位置及其值.
 */
public class PlanarElement {
	int row;
	int col;
	public Object val;

	PlanarElement(int row, int col, Object val) {
		this.row = row;
		this.col = col;
		this.val = val;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}
}
