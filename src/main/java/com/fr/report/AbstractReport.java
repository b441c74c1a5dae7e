/*
 * Keeps cells in a list plus a position index, and routes every structural edit (add, merge,
 * insert or remove rows and columns) through code that shifts or resizes cells, float elements and
 * size lists together and then rebuilds the index. Parameters are collected from the report, its
 * table data and its formula parameters, set on a Calculator, and used by recalculate and the
 * value checks, which evaluate formulas through that calculator. readXML and writeXML map each
 * attribute to a child element, and clone deep-copies what copyAttr only shares. While
 * autoRecalculate is on, every setCellValue recalculates all formulas.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.TableData;
import com.fr.data.core.DataXMLUtils;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ParameterHelper;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;
import com.fr.report.write.ValueVerifier;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A report held as a grid: cells, float elements, column widths and row heights (pixels), page
 * settings, headers and footers, table data, parameters and its web, GUI and write attributes.
 */
public abstract class AbstractReport implements Report {
	/**
	 * Sizes getColumnWidth and getRowHeight return for a column or row with no stored size.
	 */
	public static final int DEFAULT_COLUMN_WIDTH = 72;
	public static final int DEFAULT_ROW_HEIGHT = 19;

	/**
	 * Cells in insertion order; index access, recalculation and writing all follow this order.
	 */
	private List cellList = new ArrayList();
	/**
	 * Maps key(column, row) of each cell's top-left corner to the cell. It goes stale when a
	 * cell's position is changed directly; getCellElementAt detects that case, and every
	 * structural edit rebuilds it.
	 */
	private Map cellMap = new HashMap();
	private List floatElementList = new ArrayList();
	/**
	 * Integer pixel sizes by index, null where the default applies; the list only reaches the last
	 * index ever set.
	 */
	private List columnWidthList = new ArrayList();
	private List rowHeightList = new ArrayList();

	private ReportSettings reportSettings = new ReportSettings();
	/**
	 * Indexed by page type 0 to 4, null for a type with none.
	 */
	private ReportHF[] headers = new ReportHF[5];
	private ReportHF[] footers = new ReportHF[5];
	/**
	 * Linked so names iterate, parameters are collected and table data are written in insertion
	 * order.
	 */
	private Map tableDataMap = new LinkedHashMap();
	private ReportParameterAttr reportParameterAttr;
	private Parameter[] formulaParameters;
	private String paginateScript;
	private ReportWebAttr reportWebAttr;
	private ReportGUIAttr reportGUIAttr = new ReportGUIAttr();
	private ReportWriteAttr reportWriteAttr;
	private boolean autoRecalculate = true;

	public AbstractReport() {
	}

	/**
	 * Whether setting a cell value calculates the formulas again.
	 */
	public boolean isAutoRecalculate() {
		// Read by setCellValue; when off, callers run recalculate themselves.
		return autoRecalculate;
	}

	public void setAutoRecalculate(boolean autoRecalculate) {
		this.autoRecalculate = autoRecalculate;
	}

	// <------------------------------ cells ------------------------------>

	public int getCellElementCount() {
		return cellList.size();
	}

	public CellElement getCellElement(int index) {
		return (CellElement) cellList.get(index);
	}

	/**
	 * Tries the exact top-left cell through the index first, then scans for a merged cell covering
	 * the position. Example: a cell at (1,1) spanning 2 columns and 2 rows is returned for (2,2);
	 * a position no cell covers gives null.
	 */
	public CellElement getCellElement(int column, int row) {
		CellElement cellElement = getCellElementAt(column, row);
		if (cellElement != null) {
			return cellElement;
		}
		for (int i = 0; i < cellList.size(); i++) {
			CellElement tmpCellElement = (CellElement) cellList.get(i);
			if ((tmpCellElement.getColumnSpan() > 1 || tmpCellElement.getRowSpan() > 1)
					&& tmpCellElement.contains(column, row)) {
				return tmpCellElement;
			}
		}
		return null;
	}

	public CellElement getCellElement(String name) {
		// Linear scan; the first cell in list order with that name wins.
		for (int i = 0; i < cellList.size(); i++) {
			CellElement cellElement = (CellElement) cellList.get(i);
			if (name.equals(cellElement.getName())) {
				return cellElement;
			}
		}
		return null;
	}

	public Object getCellValue(int column, int row) {
		CellElement cellElement = getCellElement(column, row);
		return cellElement == null ? null : cellElement.getValue();
	}

	/**
	 * A position inside a merged cell sets the merged cell's value instead of adding a cell; only
	 * an uncovered position gets a new cell.
	 */
	public void setCellValue(int column, int row, Object value) {
		CellElement cellElement = getCellElement(column, row);
		if (cellElement == null) {
			addCellElement(new CellElement(column, row, value));
		} else {
			cellElement.setValue(value);
		}
		if (autoRecalculate) {
			recalculate();
		}
	}

	public void addCellElement(CellElement cellElement) {
		addCellElement(cellElement, true);
	}

	/**
	 * With overwrite false a cell already at the same top-left position is kept and the new one
	 * dropped; with true it is replaced in both list and index. Only exact top-left positions
	 * clash, so a cell added inside a merged area is accepted.
	 */
	public void addCellElement(CellElement cellElement, boolean overwrite) {
		CellElement old = getCellElementAt(cellElement.getColumn(), cellElement.getRow());
		if (old != null) {
			if (!overwrite) {
				return;
			}
			cellList.remove(old);
		}
		cellList.add(cellElement);
		cellMap.put(key(cellElement.getColumn(), cellElement.getRow()), cellElement);
	}

	/**
	 * The cell whose top-left corner is at the position; the index is rebuilt when a cell moved.
	 */
	private CellElement getCellElementAt(int column, int row) {
		CellElement cellElement = (CellElement) cellMap.get(key(column, row));
		// A hit whose cell no longer sits at the key means cells were moved by setRow or setColumn
		// since the last rebuild, so the index is rebuilt and the lookup repeated.
		if (cellElement != null && (cellElement.getColumn() != column || cellElement.getRow() != row)) {
			rebuildCellMap();
			cellElement = (CellElement) cellMap.get(key(column, row));
		}
		return cellElement;
	}

	public boolean removeCellElement(CellElement cellElement) {
		// The index is rebuilt rather than updated, since the removed cell's key may already be
		// stale.
		if (!cellList.remove(cellElement)) {
			return false;
		}
		rebuildCellMap();
		return true;
	}

	public CellElement removeCellElement(int index) {
		CellElement cellElement = (CellElement) cellList.remove(index);
		rebuildCellMap();
		return cellElement;
	}

	/**
	 * Uses the covering lookup, so a position inside a merged cell removes the whole merged cell.
	 */
	public CellElement removeCellElement(int column, int row) {
		CellElement cellElement = getCellElement(column, row);
		if (cellElement != null) {
			removeCellElement(cellElement);
		}
		return cellElement;
	}

	public void removeAllCellElements() {
		cellList.clear();
		cellMap.clear();
	}

	private static Long key(int column, int row) {
		// Row in the high 32 bits and column in the low 32; the mask keeps a negative column's
		// sign bits out of the row half. Example: column 2, row 3 gives 3 * 2^32 + 2.
		return new Long(((long) row << 32) | (column & 0xffffffffL));
	}

	private void rebuildCellMap() {
		// The list is the source of truth; when two cells share a top-left position, the later one
		// in the list ends up in the index.
		cellMap.clear();
		for (int i = 0; i < cellList.size(); i++) {
			CellElement cellElement = (CellElement) cellList.get(i);
			cellMap.put(key(cellElement.getColumn(), cellElement.getRow()), cellElement);
		}
	}

	/**
	 * Merges the area into one cell: the top-left cell (created when missing) takes the span and
	 * the other cells of the area are removed.
	 */
	public void merge(int column, int row, int columnSpan, int rowSpan) {
		CellElement topLeft = getCellElementAt(column, row);
		// Walks backwards so removing by index does not skip the next cell. A cell goes when its
		// top-left corner lies inside the area, even if its own span reaches beyond it. Example:
		// merge(0, 0, 2, 2) removes the cells at (1,0), (0,1) and (1,1).
		for (int i = cellList.size() - 1; i >= 0; i--) {
			CellElement cellElement = (CellElement) cellList.get(i);
			if (cellElement != topLeft && cellElement.getColumn() >= column && cellElement.getColumn() < column + columnSpan
					&& cellElement.getRow() >= row && cellElement.getRow() < row + rowSpan) {
				cellList.remove(i);
			}
		}
		// Rebuilt before addCellElement so its lookup cannot find a removed cell.
		rebuildCellMap();
		if (topLeft == null) {
			topLeft = new CellElement(column, row);
			addCellElement(topLeft);
		}
		topLeft.setColumnSpan(columnSpan);
		topLeft.setRowSpan(rowSpan);
	}

	/**
	 * Splits the merged cell covering the position back to one cell.
	 */
	public void unmerge(int column, int row) {
		// Any position inside the merged area finds the cell; the cells merge removed stay gone.
		CellElement cellElement = getCellElement(column, row);
		if (cellElement != null) {
			cellElement.setColumnSpan(1);
			cellElement.setRowSpan(1);
		}
	}

	/**
	 * The last column holding a cell (with its span), -1 when there is none.
	 */
	public int getLastColumn() {
		// Starting from -1 makes an empty report answer -1. Example: a cell at column 3 spanning 2
		// columns gives 4.
		int lastColumn = -1;
		for (int i = getCellElementCount() - 1; i >= 0; i--) {
			CellElement cellElement = getCellElement(i);
			lastColumn = Math.max(lastColumn, cellElement.getColumn() + cellElement.getColumnSpan() - 1);
		}
		return lastColumn;
	}

	/**
	 * The last row holding a cell (with its span), -1 when there is none.
	 */
	public int getLastRow() {
		int lastRow = -1;
		for (int i = getCellElementCount() - 1; i >= 0; i--) {
			CellElement cellElement = getCellElement(i);
			lastRow = Math.max(lastRow, cellElement.getRow() + cellElement.getRowSpan() - 1);
		}
		return lastRow;
	}

	// <------------------------ rows and columns ------------------------>

	/**
	 * Inserts an empty row: the cells below move down and merged cells across it grow.
	 */
	public void insertRow(int row) {
		// A cell at or below the row moves down; one starting above whose span reaches the row
		// grows. Example: a cell at row 2 spanning 3 rows covers rows 2 to 4; insertRow(3) gives
		// it span 4, while insertRow(2) moves it to row 3.
		for (int i = 0; i < cellList.size(); i++) {
			CellElement cellElement = (CellElement) cellList.get(i);
			if (cellElement.getRow() >= row) {
				cellElement.setRow(cellElement.getRow() + 1);
			} else if (cellElement.getRow() + cellElement.getRowSpan() > row) {
				cellElement.setRowSpan(cellElement.getRowSpan() + 1);
			}
		}
		// Float elements only move; they carry no span here.
		for (int i = 0; i < floatElementList.size(); i++) {
			FloatElement floatElement = (FloatElement) floatElementList.get(i);
			if (floatElement.getRow() >= row) {
				floatElement.setRow(floatElement.getRow() + 1);
			}
		}
		// The null shifts the stored heights below down by one and gives the new row the default;
		// past the end of the list there is nothing to shift.
		if (row < rowHeightList.size()) {
			rowHeightList.add(row, null);
		}
		// Cells changed position through setRow, so the index must be rebuilt.
		rebuildCellMap();
	}

	/**
	 * Inserts an empty column: the cells to the right move and merged cells across it grow.
	 */
	public void insertColumn(int column) {
		// Same rules as insertRow, applied to columns and widths.
		for (int i = 0; i < cellList.size(); i++) {
			CellElement cellElement = (CellElement) cellList.get(i);
			if (cellElement.getColumn() >= column) {
				cellElement.setColumn(cellElement.getColumn() + 1);
			} else if (cellElement.getColumn() + cellElement.getColumnSpan() > column) {
				cellElement.setColumnSpan(cellElement.getColumnSpan() + 1);
			}
		}
		for (int i = 0; i < floatElementList.size(); i++) {
			FloatElement floatElement = (FloatElement) floatElementList.get(i);
			if (floatElement.getColumn() >= column) {
				floatElement.setColumn(floatElement.getColumn() + 1);
			}
		}
		if (column < columnWidthList.size()) {
			columnWidthList.add(column, null);
		}
		rebuildCellMap();
	}

	/**
	 * Removes a row: its cells go, the cells below move up and merged cells across it shrink.
	 */
	public void removeRow(int row) {
		// Walks backwards since cells may be removed. A cell below moves up; a cell starting at or
		// above the row whose span reaches it loses one row of span, and a single-row cell at the
		// row is removed. Example: a cell at row 2 spanning 3 rows stays at row 2 with span 2
		// after removeRow(2).
		for (int i = cellList.size() - 1; i >= 0; i--) {
			CellElement cellElement = (CellElement) cellList.get(i);
			if (cellElement.getRow() > row) {
				cellElement.setRow(cellElement.getRow() - 1);
			} else if (cellElement.getRow() + cellElement.getRowSpan() > row) {
				if (cellElement.getRowSpan() == 1) {
					cellList.remove(i);
				} else {
					cellElement.setRowSpan(cellElement.getRowSpan() - 1);
				}
			}
		}
		// Float elements at the removed row stay put; only those below move up.
		for (int i = 0; i < floatElementList.size(); i++) {
			FloatElement floatElement = (FloatElement) floatElementList.get(i);
			if (floatElement.getRow() > row) {
				floatElement.setRow(floatElement.getRow() - 1);
			}
		}
		// Removing the stored height moves the later heights up so they stay with their rows.
		if (row < rowHeightList.size()) {
			rowHeightList.remove(row);
		}
		rebuildCellMap();
	}

	/**
	 * Removes a column: its cells go, the cells to the right move and merged cells across it shrink.
	 */
	public void removeColumn(int column) {
		// Same rules as removeRow, applied to columns and widths.
		for (int i = cellList.size() - 1; i >= 0; i--) {
			CellElement cellElement = (CellElement) cellList.get(i);
			if (cellElement.getColumn() > column) {
				cellElement.setColumn(cellElement.getColumn() - 1);
			} else if (cellElement.getColumn() + cellElement.getColumnSpan() > column) {
				if (cellElement.getColumnSpan() == 1) {
					cellList.remove(i);
				} else {
					cellElement.setColumnSpan(cellElement.getColumnSpan() - 1);
				}
			}
		}
		for (int i = 0; i < floatElementList.size(); i++) {
			FloatElement floatElement = (FloatElement) floatElementList.get(i);
			if (floatElement.getColumn() > column) {
				floatElement.setColumn(floatElement.getColumn() - 1);
			}
		}
		if (column < columnWidthList.size()) {
			columnWidthList.remove(column);
		}
		rebuildCellMap();
	}

	public int getColumnWidth(int column) {
		return getSize(columnWidthList, column, DEFAULT_COLUMN_WIDTH);
	}

	public void setColumnWidth(int column, double width) {
		setSize(columnWidthList, column, width);
	}

	public int getRowHeight(int row) {
		return getSize(rowHeightList, row, DEFAULT_ROW_HEIGHT);
	}

	public void setRowHeight(int row, double height) {
		setSize(rowHeightList, row, height);
	}

	/**
	 * An index past the end, or a null entry, gives the default.
	 */
	private static int getSize(List sizeList, int index, int defaultSize) {
		Object size = index < sizeList.size() ? sizeList.get(index) : null;
		return size == null ? defaultSize : ((Integer) size).intValue();
	}

	/**
	 * Pads with nulls so set can reach the index, then rounds to whole pixels. Example:
	 * setColumnWidth(5, 80.6) on an empty list stores five nulls and then 81 at index 5.
	 */
	private static void setSize(List sizeList, int index, double size) {
		while (sizeList.size() <= index) {
			sizeList.add(null);
		}
		sizeList.set(index, new Integer((int) Math.round(size)));
	}

	// <------------------------- float elements ------------------------->

	public int getFloatElementCount() {
		return floatElementList.size();
	}

	public FloatElement getFloatElement(int index) {
		return (FloatElement) floatElementList.get(index);
	}

	public void addFloatElement(FloatElement floatElement) {
		floatElementList.add(floatElement);
	}

	public void removeFloatElement(FloatElement floatElement) {
		floatElementList.remove(floatElement);
	}

	// <---------------------------- attributes --------------------------->

	public ReportSettings getReportSettings() {
		return reportSettings;
	}

	public void setReportSettings(ReportSettings reportSettings) {
		this.reportSettings = reportSettings;
	}

	public ReportHF getHeader(int type) {
		// The type indexes a five-entry array, so it must be 0 to 4.
		return headers[type];
	}

	public void setHeader(int type, ReportHF header) {
		headers[type] = header;
	}

	public ReportHF getFooter(int type) {
		return footers[type];
	}

	public void setFooter(int type, ReportHF footer) {
		footers[type] = footer;
	}

	public Iterator getTableDataNameIterator() {
		return tableDataMap.keySet().iterator();
	}

	public TableData getTableData(String name) {
		return (TableData) tableDataMap.get(name);
	}

	public void putTableData(String name, TableData tableData) {
		tableDataMap.put(name, tableData);
	}

	public void removeTableData(String name) {
		tableDataMap.remove(name);
	}

	public void clearAllTableData() {
		tableDataMap.clear();
	}

	public ReportParameterAttr getReportParameterAttr() {
		return reportParameterAttr;
	}

	public void setReportParameterAttr(ReportParameterAttr reportParameterAttr) {
		this.reportParameterAttr = reportParameterAttr;
	}

	/**
	 * The report's parameters, then those of its table data and its formula parameters whose
	 * names are not taken yet.
	 */
	public Parameter[] getParameters() throws Exception {
		// Keyed by name and linked, so the first parameter of each name wins and the order is
		// report parameters, then table data in map order, then formula parameters.
		Map parameterMap = new LinkedHashMap();
		if (reportParameterAttr != null) {
			addParameters(parameterMap, reportParameterAttr.getParameters());
		}
		Iterator it = tableDataMap.values().iterator();
		while (it.hasNext()) {
			addParameters(parameterMap, ((TableData) it.next()).getParameters());
		}
		addParameters(parameterMap, formulaParameters);
		return (Parameter[]) parameterMap.values().toArray(new Parameter[parameterMap.size()]);
	}

	static void addParameters(Map parameterMap, Parameter[] parameters) {
		// A null array counts as empty.
		for (int i = 0; parameters != null && i < parameters.length; i++) {
			if (!parameterMap.containsKey(parameters[i].getName())) {
				parameterMap.put(parameters[i].getName(), parameters[i]);
			}
		}
	}

	/**
	 * Sets the global parameters, then the given ones (which win over a global one of the same
	 * name), on the calculator as $name, a formula value evaluated first. The report's table data
	 * take the given values of their parameters of the same name, so their queries use them.
	 */
	public void setParameters(Calculator calculator, Parameter[] parameters) {
		// Globals go first so that a given parameter of the same name, set later under the same
		// $name, replaces the global value.
		List globeParameters = FRContext.getFRContext().getServerConfigManager().getGlobeParameters();
		for (int i = 0; i < globeParameters.size(); i++) {
			setParameter(calculator, (Parameter) globeParameters.get(i));
		}
		for (int i = 0; parameters != null && i < parameters.length; i++) {
			setParameter(calculator, parameters[i]);
		}
		// Runs on every call; with null parameters it changes nothing.
		applyParameters(parameters);
	}

	/**
	 * Gives the report's table data the given values of their parameters of the same name.
	 */
	protected void applyParameters(Parameter[] parameters) {
		Iterator it = tableDataMap.values().iterator();
		while (it.hasNext()) {
			applyParameters((TableData) it.next(), parameters);
		}
	}

	private static void setParameter(Calculator calculator, Parameter parameter) {
		Object value = parameter.getValue();
		// A formula is evaluated with this calculator, so it can use parameters set before it; the
		// first character of its content is dropped before evaluation. A failed evaluation is
		// logged and the parameter is set to null.
		if (value instanceof Formula) {
			try {
				value = calculator.eval(((Formula) value).getContent().substring(1));
			} catch (Exception e) {
				FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
				value = null;
			}
		}
		calculator.set("$" + parameter.getName(), value);
	}

	/**
	 * Gives the table data's parameters the values of the given ones of the same name.
	 */
	static void applyParameters(TableData tableData, Parameter[] parameters) {
		// Writes into the table data's own Parameter objects. A null table data, null own list or
		// null given array changes nothing; when several given parameters share a name, the last
		// one wins.
		Parameter[] own = tableData == null ? null : tableData.getParameters();
		for (int i = 0; own != null && i < own.length; i++) {
			for (int j = 0; parameters != null && j < parameters.length; j++) {
				if (ComparatorUtils.equals(own[i].getName(), parameters[j].getName())) {
					own[i].setValue(parameters[j].getValue());
				}
			}
		}
	}

	public Parameter[] getFormulaParameters() {
		return formulaParameters;
	}

	public void setFormulaParameters(Parameter[] formulaParameters) {
		this.formulaParameters = formulaParameters;
	}

	public String getPaginateScript() {
		return paginateScript;
	}

	public void setPaginateScript(String paginateScript) {
		this.paginateScript = paginateScript;
	}

	public ReportWebAttr getReportWebAttr() {
		return reportWebAttr;
	}

	public void setReportWebAttr(ReportWebAttr reportWebAttr) {
		this.reportWebAttr = reportWebAttr;
	}

	public ReportGUIAttr getReportGUIAttr() {
		return reportGUIAttr;
	}

	public void setReportGUIAttr(ReportGUIAttr reportGUIAttr) {
		this.reportGUIAttr = reportGUIAttr;
	}

	public ReportWriteAttr getReportWriteAttr() {
		return reportWriteAttr;
	}

	public void setReportWriteAttr(ReportWriteAttr reportWriteAttr) {
		this.reportWriteAttr = reportWriteAttr;
	}

	// <--------------------------- calculation --------------------------->

	/**
	 * Evaluates every value check on this report; a check fails when its formula is not true.
	 */
	public ValueVerifier[] checkFailedValueVerifiers() {
		return checkFailedValueVerifiers(null);
	}

	/**
	 * The failed value checks, formulas evaluated as in a sheet of the book (null for none).
	 */
	ValueVerifier[] checkFailedValueVerifiers(WorkBook workBook) {
		// An empty array comes back when there is no write attribute.
		List failedList = new ArrayList();
		if (reportWriteAttr != null) {
			Calculator calculator = new Calculator(this, workBook);
			for (int i = 0; i < reportWriteAttr.getValueVerifierCount(); i++) {
				ValueVerifier valueVerifier = reportWriteAttr.getValueVerifier(i);
				try {
					// References are moved first so a subclass can adapt the expression to its own
					// cell positions.
					Object result = calculator.eval(moveReferences(valueVerifier.getExpression()));
					valueVerifier.setResult(result);
					// Only Boolean.TRUE passes; false, null or any other value fails. The result
					// is kept on the verifier unless evaluation throws, which also counts as a
					// failure.
					if (!Boolean.TRUE.equals(result)) {
						failedList.add(valueVerifier);
					}
				} catch (Exception e) {
					FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
					failedList.add(valueVerifier);
				}
			}
		}
		return (ValueVerifier[]) failedList.toArray(new ValueVerifier[failedList.size()]);
	}

	/**
	 * The expression with its cell references as they stand in this report (an expanded sheet
	 * moves them).
	 */
	protected String moveReferences(String expression) {
		return expression;
	}

	/**
	 * Evaluates every formula cell again and keeps the result in its formula.
	 */
	public void recalculate() {
		recalculate(null);
	}

	/**
	 * Recalculates as a sheet of the book (null for none), so formulas may refer to other sheets.
	 */
	void recalculate(WorkBook workBook) {
		// The book is given to the calculator so formulas can reach other sheets; parameters are
		// set before any cell so formulas see the $name values.
		Calculator calculator = new Calculator(this, workBook);
		try {
			setParameters(calculator, getParameters());
		} catch (Exception e) {
			FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
		}
		// Cells are evaluated in list order; a formula that throws keeps its previous result.
		for (int i = 0; i < getCellElementCount(); i++) {
			CellElement cellElement = getCellElement(i);
			if (cellElement.getValue() instanceof Formula) {
				Formula formula = (Formula) cellElement.getValue();
				try {
					// Drops the first character of the content as setParameter does, and passes
					// the cell so the calculator knows where the formula stands.
					formula.setResult(calculator.eval(formula.getContent().substring(1), cellElement));
				} catch (Exception e) {
					FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Executes this report as a sheet of the book (null for none) with the parameter values given.
	 */
	protected Report execute(WorkBook workBook, Parameter[] parameters) {
		return execute();
	}

	/**
	 * Copies everything but the cells of src to dst (shared, not cloned).
	 */
	protected static void copyAttr(AbstractReport src, AbstractReport dst) {
		// Lists, arrays and the table data map get new containers, so adding or removing in dst
		// leaves src alone, but their elements are shared; the other attributes are shared
		// outright. dst keeps its own cells and index.
		dst.floatElementList = new ArrayList(src.floatElementList);
		dst.columnWidthList = new ArrayList(src.columnWidthList);
		dst.rowHeightList = new ArrayList(src.rowHeightList);
		dst.reportSettings = src.reportSettings;
		dst.headers = (ReportHF[]) src.headers.clone();
		dst.footers = (ReportHF[]) src.footers.clone();
		dst.tableDataMap = new LinkedHashMap(src.tableDataMap);
		dst.reportParameterAttr = src.reportParameterAttr;
		dst.formulaParameters = src.formulaParameters;
		dst.paginateScript = src.paginateScript;
		dst.reportWebAttr = src.reportWebAttr;
		dst.reportGUIAttr = src.reportGUIAttr;
		dst.reportWriteAttr = src.reportWriteAttr;
	}

	// <------------------------------- XML ------------------------------->

	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				readChildXML((Element) node);
			}
		}
		// readChildXML adds cells straight to the list, so the index is built once here after all
		// children.
		rebuildCellMap();
	}

	/**
	 * Reads one child element of the report element; subclasses read their own ones first.
	 */
	protected void readChildXML(Element tmpElem) {
		String tmpName = tmpElem.getTagName();
		// Cells are appended without the overwrite check of addCellElement.
		if ("C".equals(tmpName)) {
			CellElement cellElement = new CellElement();
			cellElement.readXML(tmpElem);
			cellList.add(cellElement);
		} else if ("FloatElement".equals(tmpName)) {
			FloatElement floatElement = new FloatElement();
			floatElement.readXML(tmpElem);
			addFloatElement(floatElement);
		} else if ("ColumnWidth".equals(tmpName)) {
			// Index attribute i and value attribute v, each 0 when absent; going through
			// setColumnWidth pads the list up to the index.
			setColumnWidth(CellElement.readInt(tmpElem, "i", 0), CellElement.readInt(tmpElem, "v", 0));
		} else if ("RowHeight".equals(tmpName)) {
			setRowHeight(CellElement.readInt(tmpElem, "i", 0), CellElement.readInt(tmpElem, "v", 0));
		} else if ("ReportSettings".equals(tmpName)) {
			reportSettings = new ReportSettings();
			reportSettings.readXML(tmpElem);
		} else if ("Header".equals(tmpName) || "Footer".equals(tmpName)) {
			ReportHF reportHF = new ReportHF();
			reportHF.readXML(tmpElem);
			(("Header".equals(tmpName)) ? headers : footers)[CellElement.readInt(tmpElem, "type", 0)] = reportHF;
		} else if ("TableData".equals(tmpName)) {
			putTableData(BaseUtils.getAttrValue(tmpElem, "name"), DataXMLUtils.readXMLTableData(tmpElem));
		} else if ("ReportParameterAttr".equals(tmpName)) {
			reportParameterAttr = new ReportParameterAttr();
			reportParameterAttr.readXML(tmpElem);
		} else if ("FormulaParameters".equals(tmpName)) {
			// A ReportParameterAttr is read only to get its parameters; the attribute object
			// itself is then dropped.
			ReportParameterAttr tmpAttr = new ReportParameterAttr();
			tmpAttr.readXML(tmpElem);
			formulaParameters = tmpAttr.getParameters();
		} else if ("PaginateScript".equals(tmpName)) {
			paginateScript = BaseUtils.getElementValue(tmpElem);
		} else if ("ReportWebAttr".equals(tmpName)) {
			reportWebAttr = new ReportWebAttr();
			reportWebAttr.readXML(tmpElem);
		} else if ("ReportGUIAttr".equals(tmpName)) {
			reportGUIAttr = new ReportGUIAttr();
			// Only the editable flag is kept, true when absent, which is all writeXML writes.
			reportGUIAttr.setEditable(ReportSettings.readBoolean(tmpElem, "editable", true));
		} else if ("ReportWriteAttr".equals(tmpName)) {
			reportWriteAttr = new ReportWriteAttr();
			reportWriteAttr.readXML(tmpElem);
		}
	}

	public void writeXML(PrintWriter writer) {
		if (reportSettings != null) {
			reportSettings.writeXML(writer);
		}
		// Writes the header and then the footer of each type; a type with none writes nothing.
		// headers.length also bounds footers, as both have five entries.
		for (int i = 0; i < headers.length; i++) {
			writeReportHF(writer, "Header", i, headers[i]);
			writeReportHF(writer, "Footer", i, footers[i]);
		}
		// Only set sizes are written, each with its index, so defaults stay implicit and readXML
		// restores the same list positions.
		for (int i = 0; i < columnWidthList.size(); i++) {
			if (columnWidthList.get(i) != null) {
				writer.println("<ColumnWidth i=\"" + i + "\" v=\"" + columnWidthList.get(i) + "\"/>");
			}
		}
		for (int i = 0; i < rowHeightList.size(); i++) {
			if (rowHeightList.get(i) != null) {
				writer.println("<RowHeight i=\"" + i + "\" v=\"" + rowHeightList.get(i) + "\"/>");
			}
		}
		writeTableDataMap(writer, tableDataMap);
		if (reportParameterAttr != null) {
			reportParameterAttr.writeXML(writer);
		}
		if (formulaParameters != null) {
			writer.println("<FormulaParameters>");
			for (int i = 0; i < formulaParameters.length; i++) {
				formulaParameters[i].writeXML(writer);
			}
			writer.println("</FormulaParameters>");
		}
		if (paginateScript != null) {
			writer.println("<PaginateScript><![CDATA[" + paginateScript + "]]></PaginateScript>");
		}
		if (reportWebAttr != null) {
			reportWebAttr.writeXML(writer);
		}
		if (reportGUIAttr != null) {
			writer.println("<ReportGUIAttr editable=\"" + reportGUIAttr.isEditable() + "\"/>");
		}
		if (reportWriteAttr != null) {
			reportWriteAttr.writeXML(writer);
		}
		for (int i = 0; i < getFloatElementCount(); i++) {
			getFloatElement(i).writeXML(writer);
		}
		// Cells are written last, in list order.
		for (int i = 0; i < getCellElementCount(); i++) {
			getCellElement(i).writeXML(writer);
		}
	}

	/**
	 * Writes each table data as a TableData element with its name and class.
	 */
	static void writeTableDataMap(PrintWriter writer, Map tableDataMap) {
		Iterator it = tableDataMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			DataXMLUtils.writeXMLTableData(writer, "TableData", (String) entry.getKey(), (TableData) entry.getValue());
		}
	}

	private static void writeReportHF(PrintWriter writer, String tagName, int type, ReportHF reportHF) {
		if (reportHF != null) {
			writer.println("<" + tagName + " type=\"" + type + "\">");
			reportHF.writeXML(writer);
			writer.println("</" + tagName + ">");
		}
	}

	// <------------------------------ clone ------------------------------>

	/**
	 * A deep copy: cells, float elements, settings and attributes are copied.
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies every field by reference, including autoRecalculate and
		// paginateScript; each container below is then replaced with a copy.
		AbstractReport cloned = (AbstractReport) super.clone();
		cloned.cellList = new ArrayList();
		for (int i = 0; i < getCellElementCount(); i++) {
			cloned.cellList.add(getCellElement(i).clone());
		}
		// A fresh index built from the cloned cells, so it points at them and not at the
		// originals.
		cloned.cellMap = new HashMap();
		cloned.rebuildCellMap();
		cloned.floatElementList = new ArrayList();
		for (int i = 0; i < getFloatElementCount(); i++) {
			cloned.floatElementList.add(getFloatElement(i).clone());
		}
		// Integer entries are immutable, so copying the lists is enough.
		cloned.columnWidthList = new ArrayList(columnWidthList);
		cloned.rowHeightList = new ArrayList(rowHeightList);
		if (reportSettings != null) {
			cloned.reportSettings = (ReportSettings) reportSettings.clone();
		}
		cloned.headers = new ReportHF[headers.length];
		cloned.footers = new ReportHF[footers.length];
		for (int i = 0; i < headers.length; i++) {
			cloned.headers[i] = headers[i] == null ? null : (ReportHF) headers[i].clone();
			cloned.footers[i] = footers[i] == null ? null : (ReportHF) footers[i].clone();
		}
		cloned.tableDataMap = new LinkedHashMap();
		Iterator it = tableDataMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			// Each value is cloned under the same name and in the same insertion order.
			cloned.tableDataMap.put(entry.getKey(), ((TableData) entry.getValue()).clone());
		}
		if (reportParameterAttr != null) {
			cloned.reportParameterAttr = (ReportParameterAttr) reportParameterAttr.clone();
		}
		cloned.formulaParameters = ParameterHelper.cloneParameters(formulaParameters);
		if (reportWebAttr != null) {
			cloned.reportWebAttr = (ReportWebAttr) reportWebAttr.clone();
		}
		if (reportGUIAttr != null) {
			cloned.reportGUIAttr = (ReportGUIAttr) reportGUIAttr.clone();
		}
		if (reportWriteAttr != null) {
			cloned.reportWriteAttr = (ReportWriteAttr) reportWriteAttr.clone();
		}
		return cloned;
	}
}
