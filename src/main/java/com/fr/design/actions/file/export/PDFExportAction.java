/*
 * Hands the report unchanged to a PDFExporter on the stream the base export action supplies,
 * unlike the Excel and Word actions, which first pass it through AbstractExporter.execute;
 * getExtension gives the file suffix.
 */
package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.Report;
import com.fr.report.io.PDFExporter;

import java.io.OutputStream;

/**
 * File > Export > PDF: writes the report as a .pdf file.
 */
public class PDFExportAction extends AbstractExportAction {

	public PDFExportAction() {
		this.setName(Inter.getLocText("M_Export-PDF") + "...");
		this.setMnemonic('P');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/pdf.png"));
	}

	protected String getExtension() {
		return "pdf";
	}

	protected void exportReport(Report report, OutputStream output) throws Exception {
		new PDFExporter(output).exportReport(report);
	}
}
