package com.fr.report.io;

import com.fr.report.CellElement;
import com.fr.report.Report;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Exports the cell texts of the executed report as lines of tab separated values, sheet after
 * sheet with a blank line between them.
 */
public class TextExporter extends AbstractExporter {

	private String charSet = "UTF-8";

	public TextExporter(OutputStream output) {
		super(output);
	}

	public void setCharSet(String charSet) {
		this.charSet = charSet;
	}

	public void exportReport(Report report) throws Exception {
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, charSet));
		List sheetList = listSheets(execute(report));
		for (int s = 0; s < sheetList.size(); s++) {
			if (s > 0) {
				writer.print("\r\n");
			}
			Report sheet = (Report) sheetList.get(s);
			String[][] texts = new String[sheet.getLastRow() + 1][sheet.getLastColumn() + 1];
			for (int i = 0; i < sheet.getCellElementCount(); i++) {
				CellElement cellElement = sheet.getCellElement(i);
				texts[cellElement.getRow()][cellElement.getColumn()] = cellText(cellElement);
			}
			for (int r = 0; r < texts.length; r++) {
				for (int c = 0; c < texts[r].length; c++) {
					if (c > 0) {
						writer.print(getSeparator());
					}
					writer.print(quote(texts[r][c] == null ? "" : texts[r][c]));
				}
				writer.print("\r\n");
			}
		}
		writer.flush();
		if (writer.checkError()) {
			throw new IOException("Failed to write the text.");
		}
	}

	/**
	 * Pages hold painted cells, not a grid of values, so they are not exported as text.
	 */
	public void exportReport(Iterator reportPages) throws Exception {
		throw new UnsupportedOperationException("Text export takes a report, not pages.");
	}

	protected String getSeparator() {
		return "\t";
	}

	protected String quote(String text) {
		return text.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
	}
}
