package com.fr.report;

import com.fr.report.core.SheetExecuter;
import com.fr.report.core.SheetIterator;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;
import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * A free-form report sheet: cells expand from their data columns when the sheet is executed.
 */
public class WorkSheet extends AbstractReport {
	private int startRepeatRow = -1;
	private int endRepeatRow = -1;
	private int startRepeatColumn = -1;
	private int endRepeatColumn = -1;
	private int reportColumnCount = 1;

	public WorkSheet() {
	}

	/**
	 * The first row repeated at the top of every page, negative when none.
	 */
	public int getStartRepeatRow() {
		return startRepeatRow;
	}

	public void setStartRepeatRow(int startRepeatRow) {
		this.startRepeatRow = startRepeatRow;
	}

	public int getEndRepeatRow() {
		return endRepeatRow;
	}

	public void setEndRepeatRow(int endRepeatRow) {
		this.endRepeatRow = endRepeatRow;
	}

	public int getStartRepeatColumn() {
		return startRepeatColumn;
	}

	public void setStartRepeatColumn(int startRepeatColumn) {
		this.startRepeatColumn = startRepeatColumn;
	}

	public int getEndRepeatColumn() {
		return endRepeatColumn;
	}

	public void setEndRepeatColumn(int endRepeatColumn) {
		this.endRepeatColumn = endRepeatColumn;
	}

	/**
	 * Report columns: how many columns the rows flow into side by side on each page.
	 */
	public int getReportColumnCount() {
		return reportColumnCount;
	}

	public void setReportColumnCount(int reportColumnCount) {
		this.reportColumnCount = reportColumnCount;
	}

	/**
	 * Expands the sheet with its data, its parameters set as $name.
	 */
	public Report execute() {
		Parameter[] parameters;
		try {
			parameters = getParameters();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		return execute(null, parameters);
	}

	protected Report execute(WorkBook workBook, Parameter[] parameters) {
		Calculator calculator = new Calculator(this, workBook);
		setParameters(calculator, parameters);
		return new SheetExecuter(this, calculator).execute();
	}

	/**
	 * Pages of the sheet as shown: the sheet is executed first (an executed sheet executes to
	 * the same values).
	 */
	public Iterator generateReportPageIterator() {
		return new SheetIterator(execute());
	}

	protected void readChildXML(Element tmpElem) {
		if ("Repeat".equals(tmpElem.getTagName())) {
			startRepeatRow = CellElement.readInt(tmpElem, "startRow", -1);
			endRepeatRow = CellElement.readInt(tmpElem, "endRow", -1);
			startRepeatColumn = CellElement.readInt(tmpElem, "startColumn", -1);
			endRepeatColumn = CellElement.readInt(tmpElem, "endColumn", -1);
		} else if ("ReportColumns".equals(tmpElem.getTagName())) {
			reportColumnCount = CellElement.readInt(tmpElem, "count", 1);
		} else {
			super.readChildXML(tmpElem);
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		if (startRepeatRow >= 0 || startRepeatColumn >= 0) {
			writer.println("<Repeat startRow=\"" + startRepeatRow + "\" endRow=\"" + endRepeatRow
					+ "\" startColumn=\"" + startRepeatColumn + "\" endColumn=\"" + endRepeatColumn + "\"/>");
		}
		if (reportColumnCount > 1) {
			writer.println("<ReportColumns count=\"" + reportColumnCount + "\"/>");
		}
	}
}
