/*
 * Keeps sheets and their names in two parallel lists, plus table data and parameter/web attributes
 * shared by the whole book. Grid, layout and settings calls are all forwarded to the sheet at
 * selectedIndex. execute runs each sheet against the book's parameters and table data, and
 * collects the results into a new book. The page iterator walks the pages of every sheet in turn.
 * readXML and writeXML round-trip the sheets, table data and both attributes, and clone
 * deep-copies them all.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.BaseXMLUtils;
import com.fr.data.TableData;
import com.fr.data.core.DataXMLUtils;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;
import com.fr.report.write.ValueVerifier;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A book of named report sheets sharing table data and parameters. Cell, row and page calls go to
 * the selected sheet.
 */
public class WorkBook implements Report {
	/**
	 * Parallel to nameList: index i in both lists refers to the same sheet. Each method that adds
	 * or removes a sheet changes both lists together.
	 */
	private List reportList = new ArrayList();
	private List nameList = new ArrayList();
	/**
	 * Not range-checked. An index at or beyond the sheet count makes getSelectedReport return
	 * null, and a negative index makes it throw IndexOutOfBoundsException.
	 */
	private int selectedIndex = 0;
	/**
	 * Insertion order is kept, so table data is written, iterated and asked for parameters in the
	 * order it was added. put under an existing name replaces that entry in place.
	 */
	private Map tableDataMap = new LinkedHashMap();
	/**
	 * May be null, and readXML leaves it null when the tag is absent. getParameters and writeXML
	 * both check for that.
	 */
	private ReportParameterAttr reportParameterAttr;
	private ReportWebAttr reportWebAttr;

	public WorkBook() {
	}

	// <------------------------------ sheets ----------------------------->

	public int getReportCount() {
		return reportList.size();
	}

	public Report getReport(int index) {
		return (Report) reportList.get(index);
	}

	/**
	 * Replaces only the sheet; the name at that index stays the same.
	 */
	public void setReport(int index, Report report) {
		reportList.set(index, report);
	}

	public void addReport(Report report) {
		// The number is the sheet count plus one at the moment of adding. For example, a book with
		// two sheets names the new one with the text Inter.getLocText gives for "Sheet", followed
		// by 3.
		addReport(Inter.getLocText("Sheet") + (reportList.size() + 1), report);
	}

	public void addReport(String sheetName, Report report) {
		reportList.add(report);
		nameList.add(sheetName);
	}

	public void removeReport(int index) {
		// Both lists drop the same index, then selectedIndex is moved so it keeps pointing at a
		// sheet. Example with 3 sheets: if sheet 2 is selected and sheet 0 is removed, the
		// selection becomes 1, which is the same sheet. If sheet 2 is selected and removed, the
		// selection becomes 1, the new last sheet. Emptying the book sets it to 0.
		reportList.remove(index);
		nameList.remove(index);
		if (index < selectedIndex) {
			selectedIndex--;
		}
		if (selectedIndex >= reportList.size()) {
			selectedIndex = Math.max(0, reportList.size() - 1);
		}
	}

	public String getSheetName(int index) {
		return (String) nameList.get(index);
	}

	public void setSheetName(int index, String sheetName) {
		nameList.set(index, sheetName);
	}

	public String getReportName(int index) {
		return getSheetName(index);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * The selected sheet, null when the book is empty.
	 */
	public Report getSelectedReport() {
		// Returns null when the book has no sheets or when selectedIndex has been set past the
		// end.
		return selectedIndex < reportList.size() ? getReport(selectedIndex) : null;
	}

	// <-------------------- the selected sheet's grid -------------------->

	public int getCellElementCount() {
		// Like every grid, layout and settings method down to setReportWriteAttr, this one calls
		// getSelectedReport directly. On an empty book it therefore throws NullPointerException,
		// and on a book with sheets it reads or changes only the selected sheet.
		return getSelectedReport().getCellElementCount();
	}

	public CellElement getCellElement(int index) {
		return getSelectedReport().getCellElement(index);
	}

	public CellElement getCellElement(int column, int row) {
		return getSelectedReport().getCellElement(column, row);
	}

	public CellElement getCellElement(String name) {
		return getSelectedReport().getCellElement(name);
	}

	public Object getCellValue(int column, int row) {
		return getSelectedReport().getCellValue(column, row);
	}

	public void setCellValue(int column, int row, Object value) {
		getSelectedReport().setCellValue(column, row, value);
	}

	public void addCellElement(CellElement cellElement) {
		getSelectedReport().addCellElement(cellElement);
	}

	public void addCellElement(CellElement cellElement, boolean overwrite) {
		getSelectedReport().addCellElement(cellElement, overwrite);
	}

	public boolean removeCellElement(CellElement cellElement) {
		return getSelectedReport().removeCellElement(cellElement);
	}

	public CellElement removeCellElement(int index) {
		return getSelectedReport().removeCellElement(index);
	}

	public CellElement removeCellElement(int column, int row) {
		return getSelectedReport().removeCellElement(column, row);
	}

	public void removeAllCellElements() {
		getSelectedReport().removeAllCellElements();
	}

	public void merge(int column, int row, int columnSpan, int rowSpan) {
		getSelectedReport().merge(column, row, columnSpan, rowSpan);
	}

	public void unmerge(int column, int row) {
		getSelectedReport().unmerge(column, row);
	}

	public int getLastColumn() {
		return getSelectedReport().getLastColumn();
	}

	public int getLastRow() {
		return getSelectedReport().getLastRow();
	}

	public void insertRow(int row) {
		getSelectedReport().insertRow(row);
	}

	public void insertColumn(int column) {
		getSelectedReport().insertColumn(column);
	}

	public void removeRow(int row) {
		getSelectedReport().removeRow(row);
	}

	public void removeColumn(int column) {
		getSelectedReport().removeColumn(column);
	}

	public int getColumnWidth(int column) {
		return getSelectedReport().getColumnWidth(column);
	}

	public void setColumnWidth(int column, double width) {
		getSelectedReport().setColumnWidth(column, width);
	}

	public int getRowHeight(int row) {
		return getSelectedReport().getRowHeight(row);
	}

	public void setRowHeight(int row, double height) {
		getSelectedReport().setRowHeight(row, height);
	}

	public int getFloatElementCount() {
		return getSelectedReport().getFloatElementCount();
	}

	public FloatElement getFloatElement(int index) {
		return getSelectedReport().getFloatElement(index);
	}

	public void addFloatElement(FloatElement floatElement) {
		getSelectedReport().addFloatElement(floatElement);
	}

	public void removeFloatElement(FloatElement floatElement) {
		getSelectedReport().removeFloatElement(floatElement);
	}

	public ReportSettings getReportSettings() {
		return getSelectedReport().getReportSettings();
	}

	public void setReportSettings(ReportSettings reportSettings) {
		getSelectedReport().setReportSettings(reportSettings);
	}

	public ReportHF getHeader(int type) {
		return getSelectedReport().getHeader(type);
	}

	public void setHeader(int type, ReportHF header) {
		getSelectedReport().setHeader(type, header);
	}

	public ReportHF getFooter(int type) {
		return getSelectedReport().getFooter(type);
	}

	public void setFooter(int type, ReportHF footer) {
		getSelectedReport().setFooter(type, footer);
	}

	public Parameter[] getFormulaParameters() {
		return getSelectedReport().getFormulaParameters();
	}

	public void setFormulaParameters(Parameter[] formulaParameters) {
		getSelectedReport().setFormulaParameters(formulaParameters);
	}

	public String getPaginateScript() {
		return getSelectedReport().getPaginateScript();
	}

	public void setPaginateScript(String paginateScript) {
		getSelectedReport().setPaginateScript(paginateScript);
	}

	public ReportGUIAttr getReportGUIAttr() {
		return getSelectedReport().getReportGUIAttr();
	}

	public void setReportGUIAttr(ReportGUIAttr reportGUIAttr) {
		getSelectedReport().setReportGUIAttr(reportGUIAttr);
	}

	public ReportWriteAttr getReportWriteAttr() {
		return getSelectedReport().getReportWriteAttr();
	}

	public void setReportWriteAttr(ReportWriteAttr reportWriteAttr) {
		getSelectedReport().setReportWriteAttr(reportWriteAttr);
	}

	// <--------------------- the book's own attributes -------------------->

	public Iterator getTableDataNameIterator() {
		// Names come in insertion order. The iterator is over the live key set, so the map must
		// not be changed through other methods while the iterator is in use.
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
	 * The book's own web attributes; a book without them (as the web module's book of sheet
	 * templates) gives its selected sheet's.
	 */
	public ReportWebAttr getReportWebAttr() {
		// The book's own value takes precedence. Only when it is null is the selected sheet asked;
		// the result is null if there are no sheets either.
		if (reportWebAttr == null && getSelectedReport() != null) {
			return getSelectedReport().getReportWebAttr();
		}
		return reportWebAttr;
	}

	public void setReportWebAttr(ReportWebAttr reportWebAttr) {
		this.reportWebAttr = reportWebAttr;
	}

	/**
	 * The book's parameters, those of its table data, then those of every sheet (first name wins).
	 */
	public Parameter[] getParameters() throws Exception {
		// Parameters are gathered in this order: the book's parameter attribute, then each table
		// data in insertion order, then each sheet by index. How repeated names are merged is left
		// to AbstractReport.addParameters.
		Map parameterMap = new LinkedHashMap();
		if (reportParameterAttr != null) {
			AbstractReport.addParameters(parameterMap, reportParameterAttr.getParameters());
		}
		Iterator it = tableDataMap.values().iterator();
		while (it.hasNext()) {
			AbstractReport.addParameters(parameterMap, ((TableData) it.next()).getParameters());
		}
		for (int i = 0; i < getReportCount(); i++) {
			AbstractReport.addParameters(parameterMap, getReport(i).getParameters());
		}
		return (Parameter[]) parameterMap.values().toArray(new Parameter[parameterMap.size()]);
	}

	public ValueVerifier[] checkFailedValueVerifiers() {
		List failedList = new ArrayList();
		for (int i = 0; i < getReportCount(); i++) {
			Report report = getReport(i);
			// AbstractReport sheets are checked with this book passed in, so they see the book as
			// well as themselves. Other Report types check on their own, and a null result from
			// them is skipped by the loop condition.
			ValueVerifier[] failed = report instanceof AbstractReport
					? ((AbstractReport) report).checkFailedValueVerifiers(this) : report.checkFailedValueVerifiers();
			for (int j = 0; failed != null && j < failed.length; j++) {
				failedList.add(failed[j]);
			}
		}
		// Returns an empty array, never null, when no check fails or the book has no sheets.
		return (ValueVerifier[]) failedList.toArray(new ValueVerifier[failedList.size()]);
	}

	// <---------------------------- running ---------------------------->

	/**
	 * Executes every sheet with the book's table data and parameters; returns a book of the results.
	 */
	public Report execute() {
		WorkBook executed = new WorkBook();
		// The result book gets these same objects, not copies. Changing the table data map of
		// either book changes it for both.
		executed.tableDataMap = tableDataMap;
		executed.reportParameterAttr = reportParameterAttr;
		executed.reportWebAttr = reportWebAttr;
		Parameter[] parameters;
		try {
			// Parameters are computed once for the whole book and passed to every sheet. The
			// checked exception is wrapped in a RuntimeException that keeps its message and cause.
			parameters = getParameters();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		for (int i = 0; i < getReportCount(); i++) {
			Report report = getReport(i);
			if (report instanceof AbstractReport) {
				try {
					// The sheet is cloned so that adding table data does not change the template.
					// Book entries are added only under names the sheet lacks: a book with ds1 and
					// ds2 and a sheet with its own ds1 keeps the sheet's ds1 and gains ds2.
					AbstractReport sheet = (AbstractReport) report.clone();
					Iterator it = tableDataMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry entry = (Map.Entry) it.next();
						if (sheet.getTableData((String) entry.getKey()) == null) {
							sheet.putTableData((String) entry.getKey(), (TableData) entry.getValue());
						}
					}
					// Gets the result book while it is still being built. At sheet i, that book
					// holds only the results of sheets 0 to i-1.
					report = sheet.execute(executed, parameters);
				} catch (CloneNotSupportedException e) {
					throw new RuntimeException(e.getMessage(), e);
				}
			} else {
				// Other Report types run on their own, without the book's parameters or table
				// data.
				report = report.execute();
			}
			// Result sheets keep their original names and order. The result book's selectedIndex
			// is left at 0.
			executed.addReport(getSheetName(i), report);
		}
		return executed;
	}

	/**
	 * The pages of every sheet, sheet after sheet.
	 */
	public Iterator generateReportPageIterator() {
		return new Iterator() {
			// Starts before the first sheet with no current iterator, so the first hasNext call
			// opens sheet 0.
			private int sheetIndex = -1;
			private Iterator current = null;

			public boolean hasNext() {
				// Loops until it finds a sheet that has pages, so sheets with no pages are
				// skipped. For example, if sheet 0 is empty and sheet 1 has one page, the loop
				// goes straight to sheet 1. The sheet count is read on each pass, and a sheet's
				// page iterator is only created once that sheet is reached.
				while (current == null || !current.hasNext()) {
					if (sheetIndex + 1 >= getReportCount()) {
						return false;
					}
					current = getReport(++sheetIndex).generateReportPageIterator();
				}
				return true;
			}

			public Object next() {
				// Calls hasNext so that next moves on to the next sheet on its own, even when the
				// caller has not called hasNext first.
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				return current.next();
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	public void recalculate() {
		for (int i = 0; i < getReportCount(); i++) {
			// AbstractReport sheets recalculate with this book as context; other sheets
			// recalculate on their own.
			if (getReport(i) instanceof AbstractReport) {
				((AbstractReport) getReport(i)).recalculate(this);
			} else {
				getReport(i).recalculate();
			}
		}
	}

	// <------------------------------- XML ------------------------------->

	public void readXML(Element element) {
		// Every piece of book state is reset first, so reading replaces the book's content.
		// selectedIndex is not stored in the XML and always goes back to 0.
		reportList.clear();
		nameList.clear();
		tableDataMap.clear();
		reportParameterAttr = null;
		reportWebAttr = null;
		selectedIndex = 0;
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// Text and other non-element nodes are skipped. Unknown tags are ignored, and the tags
			// may come in any order.
			if (!(node instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element) node;
			String tmpName = tmpElem.getTagName();
			if ("Report".equals(tmpName)) {
				// Each Report element carries the sheet name in its name attribute. writeXML
				// stores the sheet's class name in the class attribute of the same element.
				addReport(BaseUtils.getAttrValue(tmpElem, "name"), (Report) ReportXMLUtils.readXMLable(tmpElem));
			} else if ("TableData".equals(tmpName)) {
				putTableData(BaseUtils.getAttrValue(tmpElem, "name"), DataXMLUtils.readXMLTableData(tmpElem));
			} else if ("ReportParameterAttr".equals(tmpName)) {
				reportParameterAttr = new ReportParameterAttr();
				reportParameterAttr.readXML(tmpElem);
			} else if ("ReportWebAttr".equals(tmpName)) {
				reportWebAttr = new ReportWebAttr();
				reportWebAttr.readXML(tmpElem);
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		// Writes the table data and then the two attributes before the sheets. readXML does not
		// depend on this order.
		AbstractReport.writeTableDataMap(writer, tableDataMap);
		if (reportParameterAttr != null) {
			reportParameterAttr.writeXML(writer);
		}
		if (reportWebAttr != null) {
			reportWebAttr.writeXML(writer);
		}
		for (int i = 0; i < getReportCount(); i++) {
			// The sheet name is encoded as an XML attribute. The class name is written as returned
			// by getClass().getName().
			writer.println("<Report name=\"" + BaseXMLUtils.xmlAttrEncode(getSheetName(i)) + "\" class=\""
					+ getReport(i).getClass().getName() + "\">");
			getReport(i).writeXML(writer);
			writer.println("</Report>");
		}
	}

	/**
	 * A deep copy: every sheet and the book's table data and attributes are copied.
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies selectedIndex and shares everything else, so each collection and
		// attribute is then replaced with a copy. Sheet names are Strings, so copying the name
		// list is enough; sheets and table data values are cloned one by one.
		WorkBook cloned = (WorkBook) super.clone();
		cloned.reportList = new ArrayList();
		for (int i = 0; i < getReportCount(); i++) {
			cloned.reportList.add(getReport(i).clone());
		}
		cloned.nameList = new ArrayList(nameList);
		cloned.tableDataMap = new LinkedHashMap();
		Iterator it = tableDataMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			cloned.tableDataMap.put(entry.getKey(), ((TableData) entry.getValue()).clone());
		}
		if (reportParameterAttr != null) {
			cloned.reportParameterAttr = (ReportParameterAttr) reportParameterAttr.clone();
		}
		if (reportWebAttr != null) {
			cloned.reportWebAttr = (ReportWebAttr) reportWebAttr.clone();
		}
		return cloned;
	}
}
