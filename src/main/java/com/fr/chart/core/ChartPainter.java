package com.fr.chart.core;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.base.core.BaseXMLUtils;
import com.fr.chart.Chart;
import com.fr.data.TableData;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.report.painter.core.Column;

import java.awt.Graphics;
import java.awt.Graphics2D;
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
 * name and a value; values of the same category and series are added up.
 */
public class ChartPainter extends Chart {
	public static final int BAR = 0;
	public static final int LINE = 1;
	public static final int AREA = 2;
	public static final int PIE = 3;
	/** Text keys of the types, by type. */
	public static final String[] TYPE_NAMES = {"ChartF-Bar", "ChartF-Line", "ChartF-Area", "ChartF-Pie"};

	private int chartType = BAR;
	private ChartDataDefinition chartDataDefinition;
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
		return chartDataDefinition;
	}

	public void setChartDataDefinition(ChartDataDefinition chartDataDefinition) {
		this.chartDataDefinition = chartDataDefinition;
		this.dataset = null;
	}

	/**
	 * The values by series (rows) and category (columns), read from the table data once.
	 */
	public DefaultCategoryDataset getDataset() {
		if (dataset == null) {
			dataset = createDataset();
		}
		return dataset;
	}

	private DefaultCategoryDataset createDataset() {
		DefaultCategoryDataset result = new DefaultCategoryDataset();
		ChartDataDefinition def = chartDataDefinition;
		TableData tableData = def == null ? null : def.getTableData();
		if (tableData == null) {
			return result;
		}
		try {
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
				if (result.getRowIndex(series) >= 0 && result.getColumnIndex(category) >= 0
						&& result.getValue(series, category) != null) {
					value += result.getValue(series, category).doubleValue();
				}
				result.setValue(value, series, category);
			}
		} catch (Exception exp) {
			FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
		}
		return result;
	}

	private static int columnIndex(TableData tableData, String name) {
		return name == null ? -1 : Column.getColumnIndex(Column.createColumn(name), tableData);
	}

	private static Comparable key(Object value, String defaultKey) {
		return value == null ? (defaultKey == null ? "" : defaultKey) : value.toString();
	}

	private static double toNumber(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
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
		boolean legend = data.getRowCount() > 1;
		if (chartType == PIE) {
			DefaultPieDataset pieData = new DefaultPieDataset();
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
		createChart().draw((Graphics2D) g, new Rectangle2D.Double(0, 0, width, height));
	}

	public void readXML(Element element) {
		super.readXML(element);
		Element typeElement = getChildElement(element, "ChartType");
		if (typeElement != null) {
			setChartType(Integer.parseInt(BaseUtils.getAttrValue(typeElement, "type")));
		}
		Element dataElement = getChildElement(element, "ChartData");
		if (dataElement != null) {
			ChartDataDefinition def = new ChartDataDefinition();
			def.setCategoryName(BaseUtils.getAttrValue(dataElement, "category"));
			def.setSeriesName(BaseUtils.getAttrValue(dataElement, "seriesName"));
			def.setSeriesValue(BaseUtils.getAttrValue(dataElement, "seriesValue"));
			NodeList nodeList = dataElement.getChildNodes();
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				if (node instanceof Element && "TableData".equals(node.getNodeName())) {
					def.setTableData(DataXMLUtils.readXMLTableData((Element) node));
				}
			}
			setChartDataDefinition(def);
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		writer.println("<ChartType type=\"" + chartType + "\"/>");
		ChartDataDefinition def = chartDataDefinition;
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
	}

	private static void writeAttr(PrintWriter writer, String name, String value) {
		if (value != null) {
			writer.print(" " + name + "=\"" + BaseXMLUtils.xmlAttrEncode(value) + "\"");
		}
	}

	public Object clone() throws CloneNotSupportedException {
		ChartPainter cloned = (ChartPainter) super.clone();
		if (chartDataDefinition != null) {
			ChartDataDefinition def = new ChartDataDefinition();
			def.setTableData(chartDataDefinition.getTableData());
			def.setTableDataFilter(chartDataDefinition.getTableDataFilter());
			def.setCategoryName(chartDataDefinition.getCategoryName());
			def.setSeriesName(chartDataDefinition.getSeriesName());
			def.setSeriesValue(chartDataDefinition.getSeriesValue());
			cloned.chartDataDefinition = def;
		}
		return cloned;
	}
}
