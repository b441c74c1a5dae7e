/*
 * Orders cells by position, comparing the main axis (rows for ROW_FIRST, columns for COLUMN_FIRST)
 * and using the other axis only on a tie. A GroupFormulaColumnIndex is compared by the cell it
 * carries, so both kinds can sit in one sorted list.
 */
package com.fr.report.core.util;

import com.fr.report.CellElement;
import com.fr.report.core.GroupFormulaColumnIndex;

import java.util.Comparator;

/**
 * 单元格按位置排序, 先行后列或先列后行. 也比较GroupFormulaColumnIndex所带的单元格.
 */
public class CellElementComparator implements Comparator {
	private static final CellElementComparator ROW_FIRST = new CellElementComparator(true);
	private static final CellElementComparator COLUMN_FIRST = new CellElementComparator(false);

	private boolean rowFirst;

	private CellElementComparator(boolean rowFirst) {
		this.rowFirst = rowFirst;
	}

	public static Comparator getRowFirstComparator() {
		return ROW_FIRST;
	}

	public static Comparator getColumnFirstComparator() {
		return COLUMN_FIRST;
	}

	/**
	 * The differences are returned directly. Row-first, a cell at row 2 column 5 against one at
	 * row 2 column 3 gives 0 on rows, then 5 - 3 = 2, so it sorts after.
	 */
	public int compare(Object o1, Object o2) {
		CellElement ce1 = toCellElement(o1), ce2 = toCellElement(o2);
		int first = rowFirst ? ce1.getRow() - ce2.getRow() : ce1.getColumn() - ce2.getColumn();
		if (first != 0) {
			return first;
		}
		return rowFirst ? ce1.getColumn() - ce2.getColumn() : ce1.getRow() - ce2.getRow();
	}

	/**
	 * Any object that is neither a GroupFormulaColumnIndex nor a CellElement fails the cast with a
	 * ClassCastException.
	 */
	private static CellElement toCellElement(Object obj) {
		return obj instanceof GroupFormulaColumnIndex ? ((GroupFormulaColumnIndex) obj).getCellElement() : (CellElement) obj;
	}
}
