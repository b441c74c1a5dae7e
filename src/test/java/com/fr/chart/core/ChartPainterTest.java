/*
 * Checks that a chart painter keeps its settings and data through a template written by
 * TemplateExporter and read back by TemplateImporter, whether it sits in a cell or in a float
 * element. The first test binds an embedded table to the chart and paints the read-back chart into
 * an image. The other tests go through run, which saves, reloads and executes a sheet, then
 * returns the category dataset of the chart in the executed report. A sheet is cloned before a run
 * whenever it is run again later, because run adds a float element to the sheet it is given.
 */
package com.fr.chart.core;

import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.core.define.ReportDataDefinition;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.io.TemplateExporter;
import com.fr.report.io.TemplateImporter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.jfree.data.category.DefaultCategoryDataset;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A chart cell keeps its type, title and bound data through a saved template, and draws them.
 */
public class ChartPainterTest {

	@Test
	public void chartSurvivesTheTemplateAndDrawsItsData() throws Exception {
		EmbeddedTableData data = new EmbeddedTableData();
		data.addColumn("month", String.class);
		data.addColumn("amount", Integer.class);
		// Rows are Jan with 2 and Feb with 6; only the Feb value is checked after reading back.
		data.addRow(Arrays.asList(new Object[]{"Jan", new Integer(2)}));
		data.addRow(Arrays.asList(new Object[]{"Feb", new Integer(6)}));
		ChartDataDefinition def = new ChartDataDefinition();
		def.setTableData(data);
		def.setCategoryName("month");
		// The series column name becomes the row key of the dataset, which is why the check below
		// asks for ("amount", "Feb").
		def.setSeriesValue("amount");
		ChartPainter chart = new ChartPainter();
		// The ampersand in the title checks that a character needing escaping comes back from the
		// template unchanged.
		chart.setTitle("Sales & costs");
		chart.setChartType(ChartPainter.AREA);
		chart.setChartDataDefinition(def);
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, chart));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new TemplateExporter(out).exportReport(sheet);
		// The importer sees only the bytes the exporter wrote, so the assertions below test the
		// saved form, not the objects built above.
		WorkSheet read = (WorkSheet) new TemplateImporter(new ByteArrayInputStream(out.toByteArray())).generateReport();
		ChartPainter readChart = (ChartPainter) read.getCellValue(0, 0);
		assertEquals("Sales & costs", readChart.getTitle());
		assertEquals(ChartPainter.AREA, readChart.getChartType());
		// DefaultCategoryDataset.getValue takes the row key and then the column key, so this reads
		// the series "amount" at the category "Feb", which is 6.
		assertEquals(6, readChart.getDataset().getValue("amount", "Feb").intValue());

		// A 200 by 120 image sampled at every second pixel gives 100 by 60, or 6000 samples. More
		// than three distinct colours shows the chart drew more than a plain background.
		BufferedImage image = new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB);
		readChart.paint(image.getGraphics(), 200, 120, null);
		java.util.Set colours = new java.util.HashSet();
		for (int x = 0; x < 200; x += 2) {
			for (int y = 0; y < 120; y += 2) {
				colours.add(new Integer(image.getRGB(x, y)));
			}
		}
		assertTrue(colours.size() > 3);
	}

	/**
	 * The chart gets only a filter definition, so its dataset is built from the report's cell
	 * values after execute, with formulas already calculated.
	 */
	private static DefaultCategoryDataset run(WorkSheet sheet, ReportDataDefinition def) throws Exception {
		ChartPainter chart = new ChartPainter();
		chart.setFilterDefinition(def);
		sheet.addFloatElement(new FloatElement("Chart", chart));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new TemplateExporter(out).exportReport(sheet);
		Report result = new TemplateImporter(new ByteArrayInputStream(out.toByteArray())).generateReport().execute();
		// Index 0 is the chart this call added, as long as the sheet passed in held no float
		// element before.
		return ((ChartPainter) result.getFloatElement(0).getValue()).getDataset();
	}

	@Test
	public void reportAreaChartTakesTheSavedAreaFromTheRunReport() throws Exception {
		WorkSheet sheet = new WorkSheet();
		// Cells are given column first: B1 "Q1", C1 "Q2", A2 "East" with 3 and 4, A3 "West" with 5
		// and the formula in C3, which gives 5+1=6. A1 stays empty.
		sheet.addCellElement(new CellElement(1, 0, "Q1"));
		sheet.addCellElement(new CellElement(2, 0, "Q2"));
		sheet.addCellElement(new CellElement(0, 1, "East"));
		sheet.addCellElement(new CellElement(1, 1, new Integer(3)));
		sheet.addCellElement(new CellElement(2, 1, new Integer(4)));
		sheet.addCellElement(new CellElement(0, 2, "West"));
		sheet.addCellElement(new CellElement(1, 2, new Integer(5)));
		sheet.addCellElement(new CellElement(2, 2, new Formula("=B3+1")));
		ReportDataDefinition def = new ReportDataDefinition();
		def.setDataArea("A1:C3");
		// By default the first row of A1:C3 names the series and the first column names the
		// categories, so ("Q2", "West") is C3, which is 6.
		DefaultCategoryDataset columns = run((WorkSheet) sheet.clone(), def);
		assertEquals(6, columns.getValue("Q2", "West").intValue());
		assertEquals(4, columns.getValue("Q2", "East").intValue());

		// Series position 1 takes the series names from the first column instead, so the keys
		// swap: ("West", "Q2") is 6 and ("West", "Q1") is B3, which is 5.
		def.setSeriesPos(1);
		DefaultCategoryDataset rows = run((WorkSheet) sheet.clone(), def);
		assertEquals(6, rows.getValue("West", "Q2").intValue());
		assertEquals(5, rows.getValue("West", "Q1").intValue());

		// With categories, series names and values given as separate ranges, the keys come out as
		// in the first layout, even though the series position is still 1 from the step above.
		def.setCategoryNameString("A2:A3");
		def.setSeriesNameString("B1:C1");
		def.setSeriesValueString("B2:C3");
		DefaultCategoryDataset details = run(sheet, def);
		assertEquals(6, details.getValue("Q2", "West").intValue());
		assertEquals(4, details.getValue("Q2", "East").intValue());
	}

	@Test
	public void reportAreaOverAnExpandingCellTakesTheCellsItMade() throws Exception {
		EmbeddedTableData data = new EmbeddedTableData();
		data.addColumn("region", String.class);
		data.addColumn("amount", Integer.class);
		data.addRow(Arrays.asList(new Object[]{"East", new Integer(10)}));
		data.addRow(Arrays.asList(new Object[]{"West", new Integer(20)}));
		data.addRow(Arrays.asList(new Object[]{"North", new Integer(7)}));
		WorkSheet sheet = new WorkSheet();
		sheet.putTableData("ds", data);
		// Column 0 (A2) shows the region and column 1 (B2) shows the amount, both taken from data
		// set "ds" and each given direction 0.
		for (int c = 0; c < 2; c++) {
			DSColumn column = new DSColumn();
			column.setDSName("ds");
			column.setColumn(Column.createColumn(c == 0 ? "region" : "amount"));
			column.setType(DSColumn.SELECT);
			CellElement cell = new CellElement(c, 1, column);
			cell.getCellExpandAttr().setDirection(0);
			sheet.addCellElement(cell);
		}
		ReportDataDefinition def = new ReportDataDefinition();
		def.setDataArea("A1:B2");
		// The area A1:B2 covers the two template cells, but execution expands them into three rows
		// (East, West, North), and each of these becomes a category.
		assertEquals(3, run((WorkSheet) sheet.clone(), def).getColumnCount());
		// Putting a header in B1 names the series "Amount", so ("Amount", "North") reads the third
		// data row, which is 7.
		sheet.addCellElement(new CellElement(1, 0, "Amount"));
		DefaultCategoryDataset dataset = run(sheet, def);
		assertEquals(3, dataset.getColumnCount());
		assertEquals(7, dataset.getValue("Amount", "North").intValue());
	}

	@Test
	public void emptyFirstRowAndColumnOfTheAreaTakeDefaultNames() throws Exception {
		WorkSheet sheet = new WorkSheet();
		// Row 1 and A3 are left empty, so both the series names and the second category name fall
		// back to defaults.
		sheet.addCellElement(new CellElement(0, 1, "East"));
		sheet.addCellElement(new CellElement(1, 1, new Integer(3)));
		sheet.addCellElement(new CellElement(2, 1, new Integer(4)));
		sheet.addCellElement(new CellElement(1, 2, new Integer(5)));
		sheet.addCellElement(new CellElement(2, 2, new Integer(6)));
		ReportDataDefinition def = new ReportDataDefinition();
		def.setDataArea("A1:C3");
		DefaultCategoryDataset dataset = run(sheet, def);
		// The default names are positions counted from 1: series "1" is column B, and the empty A3
		// makes category "2", so ("2", "2") is C3, which is 6.
		assertEquals(3, dataset.getValue("1", "East").intValue());
		assertEquals(6, dataset.getValue("2", "2").intValue());
	}
}
