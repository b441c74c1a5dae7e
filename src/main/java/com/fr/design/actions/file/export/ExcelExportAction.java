/*
 * Runs the report through AbstractExporter.execute and hands that result to an ExcelExporter
 * writing to the stream the base export action supplies; getExtension gives the file suffix, and
 * the constructor sets the menu text, mnemonic and icon.
 */
package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.Report;
import com.fr.report.io.AbstractExporter;
import com.fr.report.io.ExcelExporter;

import java.io.OutputStream;

/**
 * File > Export > Excel: writes the report as a .xls file.
 */
public class ExcelExportAction extends AbstractExportAction {

	public ExcelExportAction() {
		this.setName(Inter.getLocText("M_Export-Excel") + "...");
		this.setMnemonic('E');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/excel.png"));
	}

	protected String getExtension() {
		return "xls";
	}

	protected void exportReport(Report report, OutputStream output) throws Exception {
		new ExcelExporter(output).exportReport(AbstractExporter.execute(report));
	}
}
