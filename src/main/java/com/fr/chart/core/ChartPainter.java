/*
 * Builds a JFreeChart category dataset and draws it. A ChartDataDefinition is read lazily from its
 * table data, adding values per series and category. For a ReportDataDefinition, calculate must be
 * given the executed report first, and it replaces the dataset with values taken from the cells.
 * createChart turns the dataset into a bar, line, area or pie chart, and paint draws it at the
 * requested size. readXML and writeXML keep the type and the definition as ChartType, ChartData
 * and ReportData elements.
 */
package com.fr.chart.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.base.core.BaseXMLUtils;
import com.fr.chart.Chart;
import com.fr.data.TableData;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.core.define.FilterDefinition;
import com.fr.data.core.define.ReportDataDefinition;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.core.Column;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;
import java.util.logging.Level;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A chart of the data bound to it: the rows of a table data give, per row, a category, a series
 * name and a value; values of the same category and series are added up. A report area
 * definition takes them from the report's cells when the report runs.
 */
public class ChartPainter extends Chart {
	/**
	 * These constants also index TYPE_NAMES. createChart draws a bar chart for any value other
	 * than LINE, AREA or PIE.
	 */
	public static final int BAR = 0;
	public static final int LINE = 1;
	public static final int AREA = 2;
	public static final int PIE = 3;
	/** Text keys of the types, by type. */
	public static final String[] TYPE_NAMES = {"ChartF-Bar", "ChartF-Line", "ChartF-Area", "ChartF-Pie"};

	private int chartType = BAR;
	private FilterDefinition filterDefinition;
	/**
	 * Cached dataset, left out of serialization. getDataset rebuilds it from table data when it is
	 * null.
	 */
	private transient DefaultCategoryDataset dataset;

	public ChartPainter() {
	}

	public int getChartType() {
		return chartType;
	}

	public void setChartType(int chartType) {
		this.chartType = chartType;
	}

	public ChartDataDefinition getChartDataDefinition() {
		// Gives null for a report area definition, so the table-data reading and writing skip it.
		return filterDefinition instanceof ChartDataDefinition ? (ChartDataDefinition) filterDefinition : null;
	}

	public void setChartDataDefinition(ChartDataDefinition chartDataDefinition) {
		setFilterDefinition(chartDataDefinition);
	}

	/**
	 * The table data (ChartDataDefinition) or report area (ReportDataDefinition) of the chart.
	 */
	public FilterDefinition getFilterDefinition() {
		return filterDefinition;
	}

	public void setFilterDefinition(FilterDefinition filterDefinition) {
		this.filterDefinition = filterDefinition;
		// Dropping the cache makes the next getDataset read from the new source.
		this.dataset = null;
	}

	/**
	 * The values by series (rows) and category (columns), read from the table data once.
	 */
	public DefaultCategoryDataset getDataset() {
		// With a report area definition, only calculate fills the cache; without it this builds an
		// empty dataset.
		if (dataset == null) {
			dataset = createDataset();
		}
		return dataset;
	}

	private DefaultCategoryDataset createDataset() {
		DefaultCategoryDataset result = new DefaultCategoryDataset();
		ChartDataDefinition def = getChartDataDefinition();
		TableData tableData = def == null ? null : def.getTableData();
		if (tableData == null) {
			return result;
		}
		try {
			// A missing column gives -1. Without a category column every row goes under category
			// "". Without a series column every row joins a series named after the value column.
			// Without a value column the dataset stays empty.
			int categoryIndex = columnIndex(tableData, def.getCategoryName());
			int seriesIndex = columnIndex(tableData, def.getSeriesName());
			int valueIndex = columnIndex(tableData, def.getSeriesValue());
			if (valueIndex < 0) {
				return result;
			}
			for (int row = 0; tableData.hasRow(row); row++) {
				Comparable category = key(categoryIndex < 0 ? null : tableData.getValueAt(row, categoryIndex), "");
				Comparable series = key(seriesIndex < 0 ? null : tableData.getValueAt(row, seriesIndex), def.getSeriesValue());
				double value = toNumber(tableData.getValueAt(row, valueIndex));
				// Rows with the same series and category are added: (A, s, 2) and (A, s, 3) give 5
				// for s and A. The index checks come first because DefaultCategoryDataset.getValue
				// throws on a key it does not hold.
				if (result.getRowIndex(series) >= 0 && result.getColumnIndex(category) >= 0
						&& result.getValue(series, category) != null) {
					value += result.getValue(series, category).doubleValue();
				}
				result.setValue(value, series, category);
			}
		} catch (Exception exp) {
			// A failure while reading is logged, and the values set before it stay in the dataset.
			FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
		}
		return result;
	}

	/**
	 * Takes the data of the report area definition from the cells of the executed report: from
	 * the category, series name and series value ranges when they are given, else from the data
	 * range, whose first row and first column hold the names. A range may also list cells
	 * ("B2, B3, B4"); it stands for the area around them.
	 */
	public void calculate(Report report) {
		// Precondition: the definition is a ReportDataDefinition. Each call builds a fresh
		// dataset; here a repeated series and category overwrites rather than adds.
		ReportDataDefinition def = (ReportDataDefinition) filterDefinition;
		DefaultCategoryDataset result = new DefaultCategoryDataset();
		Rectangle values = area(def.getSeriesValueString());
		if (values != null) {
			Rectangle categories = area(def.getCategoryNameString());
			Rectangle series = area(def.getSeriesNameString());
			// With no series range, a one-column value range means one series with a category per
			// row. Otherwise series run across columns when the series range is wider than one
			// column, or is a single row while the values are one column wide. Example: values
			// B2:D4 with series B1:D1 give three series (columns) and three categories (rows).
			boolean seriesInColumns = series == null ? values.width == 1 : series.width > 1 || series.height == 1 && values.width == 1;
			for (int r = 0; r < values.height; r++) {
				for (int c = 0; c < values.width; c++) {
					int s = seriesInColumns ? c : r;
					int n = seriesInColumns ? r : c;
					// Names come from the series and category ranges by offset through nameAt. A
					// missing name falls back to the 1-based offset, so values B2:B5 with no names
					// give series "1" and categories "1" to "4".
					result.setValue(toNumber(cellValue(report, values.x + c, values.y + r)),
							key(nameAt(report, series, s), String.valueOf(s + 1)), key(nameAt(report, categories, n), String.valueOf(n + 1)));
				}
			}
		} else if ((values = area(def.getDataArea())) != null) {
			// The first row and column of the data range hold names, so both loops start at 1.
			// With A1:C3 and seriesPos 0, the series are B1 and C1, the categories A2 and A3, and
			// the values are B2 to C3; any other seriesPos swaps the roles.
			boolean seriesInRows = def.getSeriesPos() != 0;
			for (int r = 1; r < values.height; r++) {
				for (int c = 1; c < values.width; c++) {
					Comparable rowName = key(cellValue(report, values.x, values.y + r), String.valueOf(r));
					Comparable columnName = key(cellValue(report, values.x + c, values.y), String.valueOf(c));
					result.setValue(toNumber(cellValue(report, values.x + c, values.y + r)),
							seriesInRows ? rowName : columnName, seriesInRows ? columnName : rowName);
				}
			}
		}
		// The cache is replaced even when no range names a cell, which leaves an empty dataset.
		dataset = result;
	}

	/**
	 * The smallest area holding the cells that the text names; null when it names none.
	 */
	public static Rectangle area(String text) {
		Rectangle area = null;
		// Splitting on commas and colons turns "B2:D4" into its two corners, whose union is the 3
		// by 3 block. "B2,B3,B4" becomes one column 3 cells high.
		String[] names = text == null ? new String[0] : text.split("[,:]");
		for (int i = 0; i < names.length; i++) {
			ColumnRow columnRow = BaseUtils.convertCellStringToColumnRow(names[i]);
			// Names that do not convert to a non-negative column and row add nothing.
			if (columnRow.getColumn() >= 0 && columnRow.getRow() >= 0) {
				Rectangle cell = new Rectangle(columnRow.getColumn(), columnRow.getRow(), 1, 1);
				area = area == null ? cell : area.union(cell);
			}
		}
		return area;
	}

	/**
	 * The index-th cell of the names area, by row then column.
	 */
	private static Object nameAt(Report report, Rectangle names, int index) {
		// Example: a names area 2 cells wide and index 3 give the cell one column right and one
		// row down from its corner. An index past the area gives null, so the caller's default
		// name applies.
		return names == null || index >= names.width * names.height ? null
				: cellValue(report, names.x + index % names.width, names.y + index / names.width);
	}

	private static Object cellValue(Report report, int column, int row) {
		Object value = report.getCellValue(column, row);
		// Formula cells give their computed result rather than the formula.
		return value instanceof Formula ? ((Formula) value).getResult() : value;
	}

	private static int columnIndex(TableData tableData, String name) {
		// A null name gives -1, read by the callers as no such column.
		return name == null ? -1 : Column.getColumnIndex(Column.createColumn(name), tableData);
	}

	private static Comparable key(Object value, String defaultKey) {
		// A null value takes the default key, and a null default becomes "".
		return value == null ? (defaultKey == null ? "" : defaultKey) : value.toString();
	}

	private static double toNumber(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			// Null or non-numeric text counts as 0, and " 12.5 " reads as 12.5.
			return value == null ? 0 : Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException exp) {
			return 0;
		}
	}

	/**
	 * The chart of the chosen type over the data.
	 */
	public JFreeChart createChart() {
		DefaultCategoryDataset data = getDataset();
		String title = getTitle().length() == 0 ? null : getTitle();
		// Bar, line and area charts show a legend only with more than one series; the pie chart
		// always shows one.
		boolean legend = data.getRowCount() > 1;
		if (chartType == PIE) {
			DefaultPieDataset pieData = new DefaultPieDataset();
			// Each pie slice is one category's sum over all series, with missing values counted as
			// 0.
			for (int c = 0; c < data.getColumnCount(); c++) {
				double sum = 0;
				for (int r = 0; r < data.getRowCount(); r++) {
					Number n = data.getValue(r, c);
					sum += n == null ? 0 : n.doubleValue();
				}
				pieData.setValue(data.getColumnKey(c), sum);
			}
			return ChartFactory.createPieChart(title, pieData, true, false, false);
		} else if (chartType == LINE) {
			return ChartFactory.createLineChart(title, null, null, data, PlotOrientation.VERTICAL, legend, false, false);
		} else if (chartType == AREA) {
			return ChartFactory.createAreaChart(title, null, null, data, PlotOrientation.VERTICAL, legend, false, false);
		}
		return ChartFactory.createBarChart(title, null, null, data, PlotOrientation.VERTICAL, legend, false, false);
	}

	public void paint(Graphics g, double width, double height, Style style) {
		// A new chart is built from the dataset on every paint and drawn into a rectangle at the
		// origin of g.
		createChart().draw((Graphics2D) g, new Rectangle2D.Double(0, 0, width, height));
	}

	public void readXML(Element element) {
		super.readXML(element);
		Element typeElement = getChildElement(element, "ChartType");
		if (typeElement != null) {
			// The type attribute must hold an integer, or parseInt throws.
			setChartType(Integer.parseInt(BaseUtils.getAttrValue(typeElement, "type")));
		}
		Element dataElement = getChildElement(element, "ChartData");
		if (dataElement != null) {
			ChartDataDefinition def = new ChartDataDefinition();
			def.setCategoryName(BaseUtils.getAttrValue(dataElement, "category"));
			def.setSeriesName(BaseUtils.getAttrValue(dataElement, "seriesName"));
			def.setSeriesValue(BaseUtils.getAttrValue(dataElement, "seriesValue"));
			// If several TableData children are present, the last one read is kept.
			NodeList nodeList = dataElement.getChildNodes();
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				if (node instanceof Element && "TableData".equals(node.getNodeName())) {
					def.setTableData(DataXMLUtils.readXMLTableData((Element) node));
				}
			}
			setChartDataDefinition(def);
		}
		// Both definitions go through setFilterDefinition, so when ChartData and ReportData both
		// appear, the report area one read here is the one kept.
		Element areaElement = getChildElement(element, "ReportData");
		if (areaElement != null) {
			ReportDataDefinition def = new ReportDataDefinition();
			def.setDataArea(BaseUtils.getAttrValue(areaElement, "area"));
			// seriesPos must hold an integer, or parseInt throws.
			def.setSeriesPos(Integer.parseInt(BaseUtils.getAttrValue(areaElement, "seriesPos")));
			def.setCategoryNameString(BaseUtils.getAttrValue(areaElement, "category"));
			def.setSeriesNameString(BaseUtils.getAttrValue(areaElement, "seriesName"));
			def.setSeriesValueString(BaseUtils.getAttrValue(areaElement, "seriesValue"));
			setFilterDefinition(def);
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		writer.println("<ChartType type=\"" + chartType + "\"/>");
		// One field holds the definition, so at most one of ChartData and ReportData is written.
		ChartDataDefinition def = getChartDataDefinition();
		if (def != null) {
			writer.print("<ChartData");
			writeAttr(writer, "category", def.getCategoryName());
			writeAttr(writer, "seriesName", def.getSeriesName());
			writeAttr(writer, "seriesValue", def.getSeriesValue());
			writer.println(">");
			if (def.getTableData() != null) {
				DataXMLUtils.writeXMLTableData(writer, "TableData", null, def.getTableData());
			}
			writer.println("</ChartData>");
		}
		if (filterDefinition instanceof ReportDataDefinition) {
			ReportDataDefinition area = (ReportDataDefinition) filterDefinition;
			writer.print("<ReportData seriesPos=\"" + area.getSeriesPos() + "\"");
			writeAttr(writer, "area", area.getDataArea());
			writeAttr(writer, "category", area.getCategoryNameString());
			writeAttr(writer, "seriesName", area.getSeriesNameString());
			writeAttr(writer, "seriesValue", area.getSeriesValueString());
			writer.println("/>");
		}
	}

	private static void writeAttr(PrintWriter writer, String name, String value) {
		// Null values are left out rather than written as empty attributes.
		if (value != null) {
			writer.print(" " + name + "=\"" + BaseXMLUtils.xmlAttrEncode(value) + "\"");
		}
	}

	public Object clone() throws CloneNotSupportedException {
		ChartPainter cloned = (ChartPainter) super.clone();
		// The clone gets its own copy of the definition, so changing one chart's definition does
		// not change the other's.
		if (filterDefinition != null) {
			cloned.filterDefinition = (FilterDefinition) filterDefinition.clone();
		}
		return cloned;
	}
}
