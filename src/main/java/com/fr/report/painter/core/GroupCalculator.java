/*
 * Decides which groups each data row joins and arranges the finished groups; owner returns an
 * array, so one row can join several groups.
 */
package com.fr.report.painter.core;

import com.fr.data.TableData;
import com.fr.report.script.Calculator;

/**
 * 数据列分组时决定每行数据所属的组, 并整理分组结果.
 */
public interface GroupCalculator extends Cloneable {
	/**
	 * 该行数据所属的各组的显示值.
	 */
	public Object[] owner(TableData tableData, int rowIndex, int columnIndex, Calculator calculator);

	/**
	 * 整理(排序, 补充)分组结果.
	 */
	public Group[] groupResult(Group[] array);

	/**
	 * clone is public so that a calculator can be copied through this interface.
	 */
	public Object clone() throws CloneNotSupportedException;
}
