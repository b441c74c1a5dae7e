/*
 * Writes the report through a TextExporter on the stream the base export action supplies, using
 * the character set the base action reports; getExtension gives the file suffix.
 */
package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.Report;
import com.fr.report.io.TextExporter;

import java.io.OutputStream;

/**
 * File > Export > Text: writes the report as a .txt file.
 */
public class TextExportAction extends AbstractExportAction {

	public TextExportAction() {
		this.setName(Inter.getLocText("M_Export-Text") + "...");
		this.setMnemonic('T');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/text.png"));
	}

	protected String getExtension() {
		return "txt";
	}

	protected void exportReport(Report report, OutputStream output) throws Exception {
		TextExporter exporter = new TextExporter(output);
		// The character set comes from the base action's getCharSet and is set before
		// exportReport, so the written text is encoded with it.
		exporter.setCharSet(getCharSet());
		exporter.exportReport(report);
	}
}
