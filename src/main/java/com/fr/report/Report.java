package com.fr.report;

import com.fr.base.XMLable;
import com.fr.data.TableData;
import com.fr.report.parameter.Parameter;
import com.fr.report.write.ValueVerifier;

import java.io.Serializable;
import java.util.Iterator;

/**
 * A report: cells and float elements on a grid of rows and columns, with its page settings, table
 * data and parameters. A template is executed into a report with values, then cut into pages.
 */
public interface Report extends XMLable, Cloneable, Serializable {

	public int getCellElementCount();

	public CellElement getCellElement(int index);

	/**
	 * The cell that covers the position (a merged cell covers its whole span), or null.
	 */
	public CellElement getCellElement(int column, int row);

	public CellElement getCellElement(String name);

	public Object getCellValue(int column, int row);

	public void setCellValue(int column, int row, Object value);

	public void addCellElement(CellElement cellElement);

	/**
	 * Adds the cell at its position; an existing cell there is replaced only when overwrite is true.
	 */
	public void addCellElement(CellElement cellElement, boolean overwrite);

	public boolean removeCellElement(CellElement cellElement);

	public CellElement removeCellElement(int index);

	public CellElement removeCellElement(int column, int row);

	public void removeAllCellElements();

	/**
	 * Merges the area into its top-left cell.
	 */
	public void merge(int column, int row, int columnSpan, int rowSpan);

	/**
	 * Splits the merged cell covering the position.
	 */
	public void unmerge(int column, int row);

	public int getLastColumn();

	public int getLastRow();

	public void insertRow(int row);

	public void insertColumn(int column);

	public void removeRow(int row);

	public void removeColumn(int column);

	public int getColumnWidth(int column);

	public void setColumnWidth(int column, double width);

	public int getRowHeight(int row);

	public void setRowHeight(int row, double height);

	public int getFloatElementCount();

	public FloatElement getFloatElement(int index);

	public void addFloatElement(FloatElement floatElement);

	public void removeFloatElement(FloatElement floatElement);

	public ReportSettings getReportSettings();

	public void setReportSettings(ReportSettings reportSettings);

	/**
	 * The header of type 0..4 (see ReportUtils.getReportHF), or null.
	 */
	public ReportHF getHeader(int type);

	public void setHeader(int type, ReportHF header);

	public ReportHF getFooter(int type);

	public void setFooter(int type, ReportHF footer);

	public Iterator getTableDataNameIterator();

	public TableData getTableData(String name);

	public void putTableData(String name, TableData tableData);

	public void removeTableData(String name);

	public void clearAllTableData();

	public ReportParameterAttr getReportParameterAttr();

	public void setReportParameterAttr(ReportParameterAttr reportParameterAttr);

	/**
	 * The parameters the report asks for: its own and those of its table data.
	 */
	public Parameter[] getParameters() throws Exception;

	public Parameter[] getFormulaParameters();

	public void setFormulaParameters(Parameter[] formulaParameters);

	public String getPaginateScript();

	public void setPaginateScript(String paginateScript);

	public ReportWebAttr getReportWebAttr();

	public void setReportWebAttr(ReportWebAttr reportWebAttr);

	public ReportGUIAttr getReportGUIAttr();

	public void setReportGUIAttr(ReportGUIAttr reportGUIAttr);

	public ReportWriteAttr getReportWriteAttr();

	public void setReportWriteAttr(ReportWriteAttr reportWriteAttr);

	/**
	 * The value checks of the write attributes that fail on the current cell values.
	 */
	public ValueVerifier[] checkFailedValueVerifiers();

	/**
	 * Runs the template and returns the report with values; this report is left as it is.
	 */
	public Report execute();

	/**
	 * The pages (ReportPage) of this report.
	 */
	public Iterator generateReportPageIterator();

	/**
	 * Calculates the formulas again, with the current values.
	 */
	public void recalculate();

	public Object clone() throws CloneNotSupportedException;
}
