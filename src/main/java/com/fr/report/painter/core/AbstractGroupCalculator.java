/*
 * Default grouping by value: owner puts each row into exactly one group, keyed by the raw value at
 * that row and column, without using the calculator, and groupResult hands the groups back
 * unchanged.
 */
package com.fr.report.painter.core;

import com.fr.data.TableData;
import com.fr.report.script.Calculator;

/**
 * 缺省按值分组: 每行属于它自己的值, 分组结果不变.
 */
public abstract class AbstractGroupCalculator implements GroupCalculator {

	public Object[] owner(TableData tableData, int rowIndex, int columnIndex, Calculator calculator) {
		return new Object[]{tableData.getValueAt(rowIndex, columnIndex)};
	}

	public Group[] groupResult(Group[] array) {
		return array;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
