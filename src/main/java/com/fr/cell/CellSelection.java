/*
 * Holds two blocks of cells, each given as a top-left column and row plus spans: the selected
 * block and the edit cell. The four-argument constructor sets both blocks to the same cells, while
 * each setter changes one field on its own, so nothing here keeps the edit cell inside the
 * selection. contains tests only the selected block, and equals compares all eight fields.
 */
package com.fr.cell;

/**
 * The selected block of cells of a ReportPane, and the edit cell (the block that typing goes to)
 * inside it.
 */
public class CellSelection implements Cloneable {
	/**
	 * By default both blocks are the single cell at column 0, row 0.
	 */
	private int column = 0;
	private int row = 0;
	private int columnSpan = 1;
	private int rowSpan = 1;

	private int editColumn = 0;
	private int editRow = 0;
	private int editColumnSpan = 1;
	private int editRowSpan = 1;

	public CellSelection() {
	}

	/**
	 * The selection and the edit cell both cover the given block.
	 */
	public CellSelection(int column, int row, int columnSpan, int rowSpan) {
		this.column = column;
		this.row = row;
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
		this.editColumn = column;
		this.editRow = row;
		this.editColumnSpan = columnSpan;
		this.editRowSpan = rowSpan;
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

	public int getColumnSpan() {
		return columnSpan;
	}

	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getEditColumn() {
		return editColumn;
	}

	public void setEditColumn(int editColumn) {
		this.editColumn = editColumn;
	}

	public int getEditRow() {
		return editRow;
	}

	public void setEditRow(int editRow) {
		this.editRow = editRow;
	}

	public int getEditColumnSpan() {
		return editColumnSpan;
	}

	public void setEditColumnSpan(int editColumnSpan) {
		this.editColumnSpan = editColumnSpan;
	}

	public int getEditRowSpan() {
		return editRowSpan;
	}

	public void setEditRowSpan(int editRowSpan) {
		this.editRowSpan = editRowSpan;
	}

	/**
	 * Whether the cell lies inside the selected block.
	 */
	public boolean contains(int col, int r) {
		// The end is exclusive: column 2 with span 3 covers columns 2, 3 and 4, so column 5 falls
		// outside.
		return col >= column && col < column + columnSpan && r >= row && r < row + rowSpan;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof CellSelection)) {
			return false;
		}
		CellSelection cs = (CellSelection) obj;
		return column == cs.column && row == cs.row && columnSpan == cs.columnSpan && rowSpan == cs.rowSpan
				&& editColumn == cs.editColumn && editRow == cs.editRow
				&& editColumnSpan == cs.editColumnSpan && editRowSpan == cs.editRowSpan;
	}

	public int hashCode() {
		// Hashes only the selected block, so selections that differ only in their edit cell
		// collide; this still agrees with equals, because equal objects hash alike.
		return ((column * 31 + row) * 31 + columnSpan) * 31 + rowSpan;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
