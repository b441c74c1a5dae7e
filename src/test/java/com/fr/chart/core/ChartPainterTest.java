package com.fr.chart.core;

import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateExporter;
import com.fr.report.io.TemplateImporter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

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
		data.addRow(Arrays.asList(new Object[]{"Jan", new Integer(2)}));
		data.addRow(Arrays.asList(new Object[]{"Feb", new Integer(6)}));
		ChartDataDefinition def = new ChartDataDefinition();
		def.setTableData(data);
		def.setCategoryName("month");
		def.setSeriesValue("amount");
		ChartPainter chart = new ChartPainter();
		chart.setTitle("Sales & costs");
		chart.setChartType(ChartPainter.AREA);
		chart.setChartDataDefinition(def);
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, chart));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new TemplateExporter(out).exportReport(sheet);
		WorkSheet read = (WorkSheet) new TemplateImporter(new ByteArrayInputStream(out.toByteArray())).generateReport();
		ChartPainter readChart = (ChartPainter) read.getCellValue(0, 0);
		assertEquals("Sales & costs", readChart.getTitle());
		assertEquals(ChartPainter.AREA, readChart.getChartType());
		assertEquals(6, readChart.getDataset().getValue("amount", "Feb").intValue());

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
}
