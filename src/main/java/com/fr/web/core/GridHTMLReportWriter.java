/*
 * Flattens a whole executed report into one HTML table with no page breaks. Column widths and row
 * heights are read for every index from 0 to the last column and row, and each cell element
 * becomes an HTMLCell. HTMLWriterUtils.writeTable then lays the cells out, the table goes to the
 * writer, and the style CSS is returned for the caller to place.
 */
package com.fr.web.core;

import com.fr.report.CellElement;
import com.fr.report.Report;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Writes a whole executed report as one HTML grid, without pagination.
 */
public class GridHTMLReportWriter {

	private GridHTMLReportWriter() {
	}

	/**
	 * Writes the report's table and returns the CSS of its cell styles.
	 */
	public static StringBuffer writeReport(Report report, HttpServletRequest req, PrintWriter writer) {
		int lastColumn = report.getLastColumn();
		int lastRow = report.getLastRow();
		double[] columnWidths = new double[lastColumn + 1];
		for (int c = 0; c <= lastColumn; c++) {
			columnWidths[c] = report.getColumnWidth(c);
		}
		double[] rowHeights = new double[lastRow + 1];
		for (int r = 0; r <= lastRow; r++) {
			rowHeights[r] = report.getRowHeight(r);
		}
		List cellList = new ArrayList();
		int count = report.getCellElementCount();
		for (int i = 0; i < count; i++) {
			CellElement ce = report.getCellElement(i);
			cellList.add(new HTMLWriterUtils.HTMLCell(ce.getColumn(), ce.getRow(), ce.getColumnSpan(), ce.getRowSpan(),
					ce.getValue(), ce._getStyleWithoutClone()));
		}
		StringBuffer html = new StringBuffer();
		// The "g" prefix names the style classes g0, g1 and so on, and the null session makes
		// every image an inline data URL.
		StringBuffer css = HTMLWriterUtils.writeTable(html, columnWidths, rowHeights, cellList, "g", null, null);
		writer.print(html);
		return css;
	}
}
