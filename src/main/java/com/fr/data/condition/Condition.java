package com.fr.data.condition;

import com.fr.base.XMLable;
import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.report.script.Calculator;

/**
 * A filter on a value or on the rows of a table data.
 */
public interface Condition extends XMLable, Cloneable {
	/**
	 * Whether one value satisfies the condition.
	 */
	public boolean eval(Object value, Calculator calculator);

	/**
	 * Whether one row (its values in column order) satisfies the condition.
	 */
	public boolean eval(TableData tableData, Object[] rowValues, Calculator calculator);

	/**
	 * The rows of orgIntList (all rows when null) that satisfy the condition.
	 */
	public IntList evalTableData(TableData tableData, IntList orgIntList, Calculator calculator);

	public Object clone() throws CloneNotSupportedException;
}
