/*
 * Exports the current report as CSV: the base class picks the target .csv file and opens the
 * stream, and exportReport writes through a CSVExporter.
 */
package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.Report;
import com.fr.report.io.CSVExporter;

import java.io.OutputStream;

/**
 * File > Export > CSV: writes the report as a .csv file.
 */
public class CSVExportAction extends AbstractExportAction {

	public CSVExportAction() {
		this.setName(Inter.getLocText("M_Export-CSV") + "...");
		this.setMnemonic('C');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/csv.png"));
	}

	protected String getExtension() {
		return "csv";
	}

	protected void exportReport(Report report, OutputStream output) throws Exception {
		CSVExporter exporter = new CSVExporter(output);
		// The charset is set before exportReport so that it applies to the text written.
		exporter.setCharSet(getCharSet());
		exporter.exportReport(report);
	}
}
