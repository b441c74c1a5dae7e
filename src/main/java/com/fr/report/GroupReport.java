/*
 * Keeps a banded layout on top of the sheet of AbstractReport: rowCountMap records how many
 * consecutive sheet rows each band owns, and getBands gives the band order, so a band's first row
 * is the sum of the counts before it. The row insert and remove methods keep these counts in step
 * with the sheet, and generateTagElements rebuilds a default template for the table data through
 * the same counts. Running goes through getParameters and applyParameters, then hands the report,
 * its named table data and a Calculator to GroupReportExecuter or GroupIterator. readChildXML and
 * writeXML store the table data, group settings and band counts alongside the base report's XML.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.data.TableData;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.impl.NameTableData;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.GroupIterator;
import com.fr.report.core.GroupReportExecuter;
import com.fr.report.core.GroupReportHelper;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;
import com.fr.report.render.DefaultFunctionRender;
import com.fr.report.render.FunctionRender;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * A banded report over one table data: its template rows are, in order, the report header, page
 * header, group headers (outer to inner), detail, group footers (inner to outer), page footer and
 * report footer. Rows are grouped by the group columns; summary columns give the totals.
 */
public class GroupReport extends AbstractReport {
	/**
	 * Band keys in rowCountMap; group bands append the group column index, e.g. GH2 and GF2 for
	 * column 2.
	 */
	private static final String REPORT_HEADER = "RH";
	private static final String PAGE_HEADER = "PH";
	private static final String GROUP_HEADER = "GH";
	private static final String DETAIL = "D";
	private static final String GROUP_FOOTER = "GF";
	private static final String PAGE_FOOTER = "PF";
	private static final String REPORT_FOOTER = "RF";

	private TableData tableData;
	private int[] groupColumnIndexs;
	private int[] sortOrders;
	private int[] groupPages;
	private int[] groupCounts;
	private int[] summaryColumnIndexs;
	private DataFunction[] subDataFunctions;
	private DataFunction[] grandDataFunctions;
	private FunctionRender funtionRender;
	private GroupReportAttr groupReportAttr = new GroupReportAttr();
	/**
	 * Rows per band key; a band without an entry has 0 rows. The map holds counts only, while the
	 * cells themselves stay in the base class's sheet.
	 */
	private Map rowCountMap = new HashMap();

	public GroupReport() {
	}

	public TableData getTableData() {
		return tableData;
	}

	public void setTableData(TableData tableData) {
		this.tableData = tableData;
	}

	/**
	 * The indexes of the group columns in the table data, outer group first; null when none.
	 */
	public int[] getGroupColumnIndexs() {
		return groupColumnIndexs;
	}

	public void setGroupColumnIndexs(int[] groupColumnIndexs) {
		this.groupColumnIndexs = groupColumnIndexs;
	}

	/**
	 * The names of the group columns, outer group first.
	 */
	public String[] getGroupColumnNameArray() {
		// Indexes past the end of the column names give null instead of throwing, e.g. groups [0,
		// 5] with three column names give the first name and null.
		String[] columnNames = GroupReportHelper.getColumnNames(this);
		int[] groups = groupColumnIndexs == null ? new int[0] : groupColumnIndexs;
		String[] names = new String[groups.length];
		for (int i = 0; i < groups.length; i++) {
			names[i] = groups[i] < columnNames.length ? columnNames[groups[i]] : null;
		}
		return names;
	}

	/**
	 * The sort order (SortOrder) of each group column.
	 */
	public int[] getSortOrders() {
		return sortOrders;
	}

	public void setSortOrders(int[] sortOrders) {
		this.sortOrders = sortOrders;
	}

	/**
	 * The paging (PageUtils) after each group.
	 */
	public int[] getGroupPages() {
		return groupPages;
	}

	public void setGroupPages(int[] groupPages) {
		this.groupPages = groupPages;
	}

	/**
	 * How many groups of each level go on a page before a break.
	 */
	public int[] getGroupCounts() {
		return groupCounts;
	}

	public void setGroupCounts(int[] groupCounts) {
		this.groupCounts = groupCounts;
	}

	public int[] getSummaryColumnIndexs() {
		return summaryColumnIndexs;
	}

	public void setSummaryColumnIndexs(int[] summaryColumnIndexs) {
		this.summaryColumnIndexs = summaryColumnIndexs;
	}

	/**
	 * The group summary function of each summary column (old templates).
	 */
	public DataFunction[] getSubDataFunctions() {
		return subDataFunctions;
	}

	public void setSubDataFunctions(DataFunction[] subDataFunctions) {
		this.subDataFunctions = subDataFunctions;
	}

	public DataFunction[] getGrandDataFunctions() {
		return grandDataFunctions;
	}

	public void setGrandDataFunctions(DataFunction[] grandDataFunctions) {
		this.grandDataFunctions = grandDataFunctions;
	}

	/**
	 * Names the summary functions used in formulas; null means the default names.
	 */
	public FunctionRender getFuntionRender() {
		return funtionRender;
	}

	public void setFuntionRender(FunctionRender funtionRender) {
		this.funtionRender = funtionRender;
	}

	public GroupReportAttr getGroupReportAttr() {
		return groupReportAttr;
	}

	public void setGroupReportAttr(GroupReportAttr groupReportAttr) {
		this.groupReportAttr = groupReportAttr;
	}

	// <------------------------- bands of rows ------------------------->

	public int getReportHeaderRowCount() {
		return getRowCount(REPORT_HEADER);
	}

	public int getPageHeaderRowCount() {
		return getRowCount(PAGE_HEADER);
	}

	public int getGroupHeaderRowCount(int groupColumnIndex) {
		return getRowCount(GROUP_HEADER + groupColumnIndex);
	}

	public int getDetailRowCount() {
		return getRowCount(DETAIL);
	}

	public int getGroupFooterRowCount(int groupColumnIndex) {
		return getRowCount(GROUP_FOOTER + groupColumnIndex);
	}

	public int getPageFooterRowCount() {
		return getRowCount(PAGE_FOOTER);
	}

	public int getReportFooterRowCount() {
		return getRowCount(REPORT_FOOTER);
	}

	public void addReportHeaderRow() {
		addBandRow(REPORT_HEADER);
	}

	public void addPageHeaderRow() {
		addBandRow(PAGE_HEADER);
	}

	public void addGroupHeaderRow(int groupColumnIndex) {
		addBandRow(GROUP_HEADER + groupColumnIndex);
	}

	public void addDetailRow() {
		addBandRow(DETAIL);
	}

	public void addGroupFooterRow(int groupColumnIndex) {
		addBandRow(GROUP_FOOTER + groupColumnIndex);
	}

	public void addPageFooterRow() {
		addBandRow(PAGE_FOOTER);
	}

	public void addReportFooterRow() {
		addBandRow(REPORT_FOOTER);
	}

	/**
	 * Inserts a row before the row, in the row's band.
	 */
	public void addRowBefore(int row) {
		// Goes through this class's insertRow, so the band holding row gains the new row.
		insertRow(row);
	}

	/**
	 * Inserts a row after the row, in the row's band.
	 */
	public void addRowAfter(int row) {
		// The band is taken from row itself and super.insertRow is used, because the overridden
		// insertRow would look up row + 1, which can already be the first row of the next band.
		String band = getBand(row);
		super.insertRow(row + 1);
		if (band != null) {
			setRowCount(band, getRowCount(band) + 1);
		}
	}

	public void addColumnBefore(int column) {
		insertColumn(column);
	}

	public void addColumnAfter(int column) {
		insertColumn(column + 1);
	}

	/**
	 * Inserts a row; the band holding that row gets one more row.
	 */
	public void insertRow(int row) {
		// The band is looked up before the insert shifts rows; a row below the last band belongs
		// to none and changes no count.
		String band = getBand(row);
		super.insertRow(row);
		if (band != null) {
			setRowCount(band, getRowCount(band) + 1);
		}
	}

	/**
	 * Removes a row; the band holding it gets one row less.
	 */
	public void removeRow(int row) {
		// Looked up before the removal for the same reason; for a row inside a band the count
		// stays at least zero.
		String band = getBand(row);
		super.removeRow(row);
		if (band != null) {
			setRowCount(band, getRowCount(band) - 1);
		}
	}

	private int getRowCount(String band) {
		Integer count = (Integer) rowCountMap.get(band);
		return count == null ? 0 : count.intValue();
	}

	private void setRowCount(String band, int count) {
		rowCountMap.put(band, new Integer(count));
	}

	/**
	 * The bands in template order.
	 */
	private List getBands() {
		// Headers go outer to inner and footers inner to outer, so the footers mirror the headers;
		// e.g. groups [0, 2] give RH, PH, GH0, GH2, D, GF2, GF0, PF, RF. Counts stored under keys
		// of other group indexes are not part of this order.
		List bands = new ArrayList();
		int[] groups = groupColumnIndexs == null ? new int[0] : groupColumnIndexs;
		bands.add(REPORT_HEADER);
		bands.add(PAGE_HEADER);
		for (int i = 0; i < groups.length; i++) {
			bands.add(GROUP_HEADER + groups[i]);
		}
		bands.add(DETAIL);
		for (int i = groups.length - 1; i >= 0; i--) {
			bands.add(GROUP_FOOTER + groups[i]);
		}
		bands.add(PAGE_FOOTER);
		bands.add(REPORT_FOOTER);
		return bands;
	}

	private int getBandStart(String band) {
		int start = 0;
		List bands = getBands();
		// Sums the counts of the bands before band: with RH 1, PH 1, GH0 1 and D 2,
		// getBandStart("D") is 3. For a key not in the list, the sum of every band is returned.
		for (int i = 0; i < bands.size() && !band.equals(bands.get(i)); i++) {
			start += getRowCount((String) bands.get(i));
		}
		return start;
	}

	/**
	 * The band holding the row, null below the last band.
	 */
	private String getBand(int row) {
		List bands = getBands();
		// Walks the cumulative ends: with the counts above the ends are 1, 2, 3 and 5, so row 3 is
		// in D and row 5 is past the last band. A band with 0 rows is passed over because its end
		// equals the previous one.
		for (int i = 0, start = 0; i < bands.size(); i++) {
			start += getRowCount((String) bands.get(i));
			if (row < start) {
				return (String) bands.get(i);
			}
		}
		return null;
	}

	/**
	 * Adds a row at the end of the band and returns it.
	 */
	private int addBandRow(String band) {
		// The new row goes right after the band's last row, which is also the first row of the
		// next band; super.insertRow is used so that next band is not counted as growing.
		int row = getBandStart(band) + getRowCount(band);
		super.insertRow(row);
		setRowCount(band, getRowCount(band) + 1);
		return row;
	}

	/**
	 * Lays out the template for the table data: column titles in the page header, the group value
	 * in each group header, the values in the detail and sums of the summary columns in the group
	 * and report footers.
	 */
	public void generateTagElements() {
		String[] names = GroupReportHelper.getColumnNames(this);
		int[] groups = groupColumnIndexs == null ? new int[0] : groupColumnIndexs;
		int[] summaries = summaryColumnIndexs == null ? new int[0] : summaryColumnIndexs;
		FunctionRender render = funtionRender == null ? new DefaultFunctionRender() : funtionRender;
		// Earlier cells and counts are cleared first, so the bands below are built from an empty
		// template in template order.
		removeAllCellElements();
		rowCountMap.clear();

		// Example with column names Region, Product, Amount, groups [0] and summaries [2]: row 0
		// holds the three titles, row 1 the formula $Region in column 0, row 2 $Product and
		// $Amount in columns 1 and 2, row 3 the Region sum of Amount in column 2 and row 4 the
		// grand sum.
		int row = addBandRow(PAGE_HEADER);
		for (int c = 0; c < names.length; c++) {
			addCellElement(new CellElement(c, row, names[c]));
		}
		for (int g = 0; g < groups.length; g++) {
			row = addBandRow(GROUP_HEADER + groups[g]);
			addCellElement(new CellElement(groups[g], row, new Formula("$" + names[groups[g]])));
		}
		row = addBandRow(DETAIL);
		for (int c = 0; c < names.length; c++) {
			// Group columns are skipped in the detail; their value is placed in the group header
			// instead.
			if (indexOf(groups, c) < 0) {
				addCellElement(new CellElement(c, row, new Formula("$" + names[c])));
			}
		}
		// Without summary columns no footer rows are made at all; the report header and page
		// footer get no rows in any case.
		if (summaries.length == 0) {
			return;
		}
		for (int g = groups.length - 1; g >= 0; g--) {
			row = addBandRow(GROUP_FOOTER + groups[g]);
			addSummaryCells(render, names, summaries, row, names[groups[g]]);
		}
		row = addBandRow(REPORT_FOOTER);
		addSummaryCells(render, names, summaries, row, null);
	}

	private void addSummaryCells(FunctionRender render, String[] names, int[] summaries, int row, String groupName) {
		for (int s = 0; s < summaries.length; s++) {
			// The render turns this map into formula text from the function, the summarized column
			// name and, for group footers only, the group column name; the report footer passes no
			// GROUP entry.
			Map map = new HashMap();
			map.put(FunctionRender.FUNCTION, new SumFunction());
			map.put(FunctionRender.SUMMARY, names[summaries[s]]);
			if (groupName != null) {
				map.put(FunctionRender.GROUP, groupName);
			}
			addCellElement(new CellElement(summaries[s], row, new Formula(render.getExpression(map))));
		}
	}

	private static int indexOf(int[] array, int value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) {
				return i;
			}
		}
		return -1;
	}

	// <---------------------------- running ---------------------------->

	/**
	 * The report's parameters, then those of the grouped table data whose names are not taken yet.
	 */
	public Parameter[] getParameters() throws Exception {
		// The LinkedHashMap keeps insertion order, so the report's own parameters come before
		// those of the table data.
		Map parameterMap = new LinkedHashMap();
		addParameters(parameterMap, super.getParameters());
		if (tableData != null) {
			addParameters(parameterMap, tableData.getParameters());
		}
		return (Parameter[]) parameterMap.values().toArray(new Parameter[parameterMap.size()]);
	}

	public Report execute() {
		Parameter[] parameters;
		try {
			parameters = getParameters();
		} catch (Exception e) {
			// The checked exception is wrapped with its message and cause, because execute()
			// declares none.
			throw new RuntimeException(e.getMessage(), e);
		}
		// No workbook is passed when the report runs on its own.
		return execute(null, parameters);
	}

	/**
	 * Runs the bands over the table data into one flat sheet.
	 */
	protected Report execute(WorkBook workBook, Parameter[] parameters) {
		Calculator calculator = new Calculator(this, workBook);
		// Parameters go into the calculator before the executer is built, so the whole run sees
		// them.
		setParameters(calculator, parameters);
		return new GroupReportExecuter(this, getNameTableDataMap(), calculator).execute();
	}

	protected void applyParameters(Parameter[] parameters) {
		super.applyParameters(parameters);
		// Both the base report's parts and the grouped table data receive the parameters.
		applyParameters(tableData, parameters);
	}

	public Iterator generateReportPageIterator() {
		try {
			Parameter[] parameters = getParameters();
			// Parameters are applied to the report and table data before the iterator is built,
			// and are also handed to it.
			applyParameters(parameters);
			return new GroupIterator(this, getNameTableDataMap(), parameters);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * The report's table data by name, with the shared table data a NameTableData names.
	 */
	private Map getNameTableDataMap() {
		Map map = new HashMap();
		Iterator it = getTableDataNameIterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			map.put(name, getTableData(name));
		}
		// A NameTableData refers to table data by name; when the report holds none under that name
		// it is fetched from the FRContext datasource manager, while a report table data of the
		// same name takes precedence.
		if (tableData instanceof NameTableData && !map.containsKey(((NameTableData) tableData).getName())) {
			String name = ((NameTableData) tableData).getName();
			map.put(name, FRContext.getFRContext().getDatasourceManager().getTableData(name));
		}
		return map;
	}

	// <------------------------------- XML ------------------------------->

	protected void readChildXML(Element tmpElem) {
		String tmpName = tmpElem.getTagName();
		if ("GroupTableData".equals(tmpName)) {
			// Tags not listed here go to the base class reader.
			tableData = DataXMLUtils.readXMLTableData(tmpElem);
		} else if ("Groups".equals(tmpName)) {
			groupColumnIndexs = readIntArray(tmpElem, "columns");
			sortOrders = readIntArray(tmpElem, "sortOrders");
			groupPages = readIntArray(tmpElem, "pages");
			groupCounts = readIntArray(tmpElem, "counts");
			summaryColumnIndexs = readIntArray(tmpElem, "summaries");
			subDataFunctions = readFunctions(tmpElem, "subFunctions");
			grandDataFunctions = readFunctions(tmpElem, "grandFunctions");
		} else if ("BandRows".equals(tmpName)) {
			// Each BandRows element sets one band's count; a missing count attribute gives 0.
			setRowCount(BaseUtils.getAttrValue(tmpElem, "band"), CellElement.readInt(tmpElem, "count", 0));
		} else if ("FunctionRender".equals(tmpName)) {
			funtionRender = (FunctionRender) ReportXMLUtils.readXMLable(tmpElem);
		} else if ("GroupReportAttr".equals(tmpName)) {
			groupReportAttr = new GroupReportAttr();
			groupReportAttr.readXML(tmpElem);
		} else {
			super.readChildXML(tmpElem);
		}
	}

	public void writeXML(PrintWriter writer) {
		// The base report's XML comes first and this class's elements follow it; the Groups
		// element is written even when every array is null.
		super.writeXML(writer);
		if (tableData != null) {
			DataXMLUtils.writeXMLTableData(writer, "GroupTableData", null, tableData);
		}
		writer.print("<Groups");
		writeIntArray(writer, "columns", groupColumnIndexs);
		writeIntArray(writer, "sortOrders", sortOrders);
		writeIntArray(writer, "pages", groupPages);
		writeIntArray(writer, "counts", groupCounts);
		writeIntArray(writer, "summaries", summaryColumnIndexs);
		writeFunctions(writer, "subFunctions", subDataFunctions);
		writeFunctions(writer, "grandFunctions", grandDataFunctions);
		writer.println("/>");
		// Band counts come out in HashMap order, which does not matter since each entry carries
		// its own key.
		Iterator it = rowCountMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			writer.println("<BandRows band=\"" + entry.getKey() + "\" count=\"" + entry.getValue() + "\"/>");
		}
		// A render that is not an XMLable is not written, so readChildXML cannot restore it.
		if (funtionRender instanceof com.fr.base.XMLable) {
			ReportXMLUtils.writeXMLable(writer, (com.fr.base.XMLable) funtionRender, "FunctionRender");
		}
		if (groupReportAttr != null) {
			groupReportAttr.writeXML(writer);
		}
	}

	private static int[] readIntArray(Element element, String name) {
		String text = BaseUtils.getAttrValue(element, name);
		if (text == null) {
			return null;
		}
		// A missing attribute gives null and an empty one an empty array; "1,3" gives [1, 3],
		// while a space as in "1, 3" makes Integer.parseInt throw.
		String[] items = text.length() == 0 ? new String[0] : text.split(",");
		int[] array = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			array[i] = Integer.parseInt(items[i]);
		}
		return array;
	}

	private static void writeIntArray(PrintWriter writer, String name, int[] array) {
		// Skipping a null array keeps null distinct from an empty array, which is written as an
		// empty attribute, so both survive a round trip.
		if (array == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			sb.append(i == 0 ? "" : ",").append(array[i]);
		}
		writer.print(" " + name + "=\"" + sb + "\"");
	}

	private static DataFunction[] readFunctions(Element element, String name) {
		String text = BaseUtils.getAttrValue(element, name);
		if (text == null) {
			return null;
		}
		String[] items = text.length() == 0 ? new String[0] : text.split(",");
		DataFunction[] functions = new DataFunction[items.length];
		for (int i = 0; i < items.length; i++) {
			functions[i] = DataXMLUtils.readXMLDataFunction(items[i]);
		}
		return functions;
	}

	private static void writeFunctions(PrintWriter writer, String name, DataFunction[] functions) {
		if (functions == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < functions.length; i++) {
			// Only each function's class name is stored, joined by commas; readFunctions hands
			// these names back to DataXMLUtils.readXMLDataFunction.
			sb.append(i == 0 ? "" : ",").append(functions[i].getClass().getName());
		}
		writer.print(" " + name + "=\"" + sb + "\"");
	}

	public Object clone() throws CloneNotSupportedException {
		GroupReport cloned = (GroupReport) super.clone();
		if (tableData != null) {
			cloned.tableData = (TableData) tableData.clone();
		}
		// The arrays and the band count map are copied so editing the copy's groups or bands
		// leaves this report alone; subDataFunctions, grandDataFunctions and funtionRender stay
		// shared with the copy.
		cloned.groupColumnIndexs = groupColumnIndexs == null ? null : (int[]) groupColumnIndexs.clone();
		cloned.sortOrders = sortOrders == null ? null : (int[]) sortOrders.clone();
		cloned.groupPages = groupPages == null ? null : (int[]) groupPages.clone();
		cloned.groupCounts = groupCounts == null ? null : (int[]) groupCounts.clone();
		cloned.summaryColumnIndexs = summaryColumnIndexs == null ? null : (int[]) summaryColumnIndexs.clone();
		if (groupReportAttr != null) {
			cloned.groupReportAttr = (GroupReportAttr) groupReportAttr.clone();
		}
		cloned.rowCountMap = new HashMap(rowCountMap);
		return cloned;
	}
}
