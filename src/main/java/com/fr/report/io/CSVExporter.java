package com.fr.report.io;

import java.io.OutputStream;

/**
 * Exports the cell texts of the executed report as comma separated values.
 */
public class CSVExporter extends TextExporter {

	public CSVExporter(OutputStream output) {
		super(output);
	}

	protected String getSeparator() {
		return ",";
	}

	/**
	 * Quotes a text holding a comma, quote or line break, doubling its quotes.
	 */
	protected String quote(String text) {
		if (text.indexOf(',') < 0 && text.indexOf('"') < 0 && text.indexOf('\n') < 0 && text.indexOf('\r') < 0) {
			return text;
		}
		return "\"" + text.replaceAll("\"", "\"\"") + "\"";
	}
}
