/*
 * Filters a table data row by row: evalTableData copies each candidate row's values into an array
 * in column order and keeps the row index when the subclass's eval(TableData, Object[],
 * Calculator) accepts it.
 */
package com.fr.data.condition;

import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.report.script.Calculator;

import java.io.Serializable;

/**
 * Base of the conditions: filters rows one by one through eval(TableData, Object[], Calculator).
 */
public abstract class AbstractCondition implements Condition, Serializable {

	public IntList evalTableData(TableData tableData, IntList orgIntList, Calculator calculator) {
		IntList returnIntList = new IntList();
		if (tableData == null) {
			return returnIntList;
		}
		int columnCount = tableData.getColumnCount();
		// With no list, the count is unbounded and the loop ends at the first row hasRow denies,
		// so rows read on demand are walked to their end.
		int count = orgIntList == null ? Integer.MAX_VALUE : orgIntList.size();
		for (int i = 0; i < count; i++) {
			int rowIndex = orgIntList == null ? i : orgIntList.get(i);
			// A listed row that does not exist is skipped and the rest are still tried. Without a
			// list, a missing row marks the end of the table.
			if (!tableData.hasRow(rowIndex)) {
				if (orgIntList == null) {
					break;
				}
				continue;
			}
			Object[] rowValues = new Object[columnCount];
			for (int c = 0; c < columnCount; c++) {
				rowValues[c] = tableData.getValueAt(rowIndex, c);
			}
			if (eval(tableData, rowValues, calculator)) {
				returnIntList.add(rowIndex);
			}
		}
		return returnIntList;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
