package com.fr.data;

import com.fr.base.XMLable;
import com.fr.report.parameter.Parameter;

/**
 * A table of data: named columns and rows read on demand.
 */
public interface TableData extends XMLable, Cloneable {
	public int getColumnCount();

	public String getColumnName(int columnIndex);

	public int getRowCount();

	/**
	 * Whether row rowIndex exists, reading rows up to it when needed.
	 */
	public boolean hasRow(int rowIndex);

	public Object getValueAt(int rowIndex, int columnIndex);

	public Parameter[] getParameters();

	/**
	 * Queues a row to be written back by commit().
	 */
	public void addUpdateInsertRow(UpdateInsertRow updateInsertRow);

	/**
	 * Writes the queued rows back to the source.
	 */
	public void commit() throws Exception;

	/**
	 * Frees connections and other resources.
	 */
	public void release() throws Exception;

	public Object clone() throws CloneNotSupportedException;
}
