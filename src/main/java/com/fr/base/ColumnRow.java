/*
 * Holds a 0-based cell position whose column and row start at -1, the values
 * BaseUtils.convertCellStringToColumnRow leaves for text that is not a cell name; toSheetString
 * gives the "A1" form.
 */
package com.fr.base;

import java.io.Serializable;

import com.fr.base.core.BaseCoreUtils;

/**
 * A cell position: 0-based column and row.
 */
public class ColumnRow implements Cloneable, Serializable {
	private int column = -1;
	private int row = -1;

	public ColumnRow() {
	}

	public ColumnRow(int column, int row) {
		this.column = column;
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * The "A1" name of this cell.
	 */
	public String toSheetString() {
		// Both values are shifted to 1-based: column 27, row 4 gives convertIntToABC(28) "AB" plus
		// "5", so "AB5"; the unset -1, -1 gives "" plus "0", so "0".
		return BaseCoreUtils.convertIntToABC(column + 1) + (row + 1);
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ColumnRow)) {
			return false;
		}
		ColumnRow other = (ColumnRow) obj;
		return column == other.column && row == other.row;
	}

	public int hashCode() {
		return column * 31 + row;
	}

	public String toString() {
		return toSheetString();
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
}
