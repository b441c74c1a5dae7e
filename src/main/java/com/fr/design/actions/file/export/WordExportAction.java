/*
 * Runs the report through AbstractExporter.execute and hands that result to a WordExporter writing
 * to the stream the base export action supplies; getExtension gives the file suffix, and the
 * constructor sets the menu text, mnemonic and icon.
 */
package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.Report;
import com.fr.report.io.AbstractExporter;
import com.fr.report.io.WordExporter;

import java.io.OutputStream;

/**
 * File > Export > Word: writes the report as a .docx file.
 */
public class WordExportAction extends AbstractExportAction {

	public WordExportAction() {
		this.setName(Inter.getLocText("M_Export-Word") + "...");
		this.setMnemonic('W');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/word.png"));
	}

	protected String getExtension() {
		return "docx";
	}

	protected void exportReport(Report report, OutputStream output) throws Exception {
		new WordExporter(output).exportReport(AbstractExporter.execute(report));
	}
}
