package com.fr.report.io;

import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.core.paint.PaintUtil;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the exporters: the output stream and helpers listing the sheets and cell texts.
 */
public abstract class AbstractExporter implements Exporter {

	protected OutputStream output;

	protected AbstractExporter(OutputStream output) {
		this.output = output;
	}

	/**
	 * The sheets of a report: those of a WorkBook, else the report itself.
	 */
	protected static List listSheets(Report report) {
		List sheetList = new ArrayList();
		if (report instanceof WorkBook) {
			WorkBook workBook = (WorkBook) report;
			for (int i = 0; i < workBook.getReportCount(); i++) {
				sheetList.add(workBook.getReport(i));
			}
		} else {
			sheetList.add(report);
		}
		return sheetList;
	}

	/**
	 * The report executed on a clone, leaving the given one as it is.
	 */
	public static Report execute(Report report) throws CloneNotSupportedException {
		return ((Report) report.clone()).execute();
	}

	/**
	 * The displayed text of a cell: its value (a formula's result) in the cell's format.
	 */
	protected static String cellText(CellElement cellElement) {
		return PaintUtil.valueToText(cellElement.getValue(),
				cellElement._getStyleWithoutClone() == null ? null : cellElement._getStyleWithoutClone().getFormat());
	}
}
