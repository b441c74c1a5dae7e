/*
 * Stores values in a grid by row and column. Rows live in a growing list of RowHeaders, and each
 * row holds only its occupied cells, sorted by column. Writing creates any missing rows and raises
 * width to one past the largest column written. Reads outside the existing rows return null
 * without growing the grid. Row and column insertions renumber the stored elements so that each
 * one's row and col match where it sits.
 */
package com.fr.report.core;

import java.util.ArrayList;

/**
 * 稀疏的二维表, 按(行, 列)存取.
 */
public class Planar {
	public RowHeaderList rowHeaderList = new RowHeaderList();
	private int width = 0;

	/**
	 * 一行的头, 持有该行的元素.
	 */
	public static class RowHeader {
		public PlanarElementList elementList = new PlanarElementList();
	}

	/**
	 * 所有行的头, 取不存在的行时补齐.
	 */
	public static class RowHeaderList {
		ArrayList rows = new ArrayList();

		/**
		 * Asking for an index past the end appends empty rows up to it, so callers that must not
		 * grow the grid check size first, as getElement does.
		 */
		public RowHeader get(int row) {
			while (rows.size() <= row) {
				rows.add(new RowHeader());
			}
			return (RowHeader) rows.get(row);
		}

		public int size() {
			return rows.size();
		}
	}

	public int height() {
		return rowHeaderList.size();
	}

	public int width() {
		return width;
	}

	public Object get(int row, int col) {
		PlanarElement e = getElement(row, col);
		return e == null ? null : e.val;
	}

	public PlanarElement getElement(int row, int col) {
		if (row < 0 || row >= rowHeaderList.size()) {
			return null;
		}
		PlanarElementList list = rowHeaderList.get(row).elementList;
		int idx = list.indexOfCol(col);
		return idx < 0 ? null : list.get(idx);
	}

	public void set(int row, int col, Object obj) {
		set(row, col, obj, true);
	}

	/**
	 * 设置值, overwrite为false时不覆盖已有的值.
	 */
	public void set(int row, int col, Object obj, boolean overwrite) {
		PlanarElementList list = rowHeaderList.get(row).elementList;
		int idx = list.indexOfCol(col);
		if (idx >= 0) {
			if (overwrite) {
				list.get(idx).val = obj;
			}
			return;
		}
		// For an absent column indexOfCol returns -(insertion point + 1), so the new element goes
		// where it keeps the row sorted.
		list.list.add(-idx - 1, new PlanarElement(row, col, obj));
		width = Math.max(width, col + 1);
	}

	/**
	 * 在at处插入n行.
	 */
	public void insertRows(int at, int n) {
		// Pads the rows up to at - 1 so that adding at index at is valid even when at is past the
		// current height.
		if (at > 0) {
			rowHeaderList.get(at - 1);
		}
		for (int i = 0; i < n; i++) {
			rowHeaderList.rows.add(at, new RowHeader());
		}
		for (int r = at + n; r < rowHeaderList.size(); r++) {
			PlanarElementList list = rowHeaderList.get(r).elementList;
			for (int i = 0; i < list.size(); i++) {
				list.get(i).row = r;
			}
		}
	}

	/**
	 * 在at处插入n列.
	 */
	public void insertColumns(int at, int n) {
		for (int r = 0; r < rowHeaderList.size(); r++) {
			PlanarElementList list = rowHeaderList.get(r).elementList;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).col >= at) {
					list.get(i).col += n;
				}
			}
		}
		// Width grows only when some column was already at or beyond the insert point.
		if (width > at) {
			width += n;
		}
	}

	public void clear() {
		rowHeaderList = new RowHeaderList();
		width = 0;
	}

	/**
	 * 把sce放到(row, col), 其跨度覆盖的其他位置放Span.
	 */
	public static void setSpanCellElement(Planar planar, int row, int col, SpanCellElement sce) {
		for (int r = 0; r < sce.rowSpan; r++) {
			for (int c = 0; c < sce.colSpan; c++) {
				// Only the top-left position holds the SpanCellElement itself; every other covered
				// position gets a new Span for it, replacing what was there.
				planar.set(row + r, col + c, (r == 0 && c == 0) ? (Object) sce : new Span(sce));
			}
		}
		sce.spanElement = planar.getElement(row + sce.rowSpan - 1, col + sce.colSpan - 1);
	}
}
