/*
 * Hands the report unchanged to an SVGExporter on the stream the base export action supplies, with
 * no AbstractExporter.execute step first; getExtension gives the file suffix, and the constructor
 * sets menu text, mnemonic and icon.
 */
package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.Report;
import com.fr.report.io.SVGExporter;

import java.io.OutputStream;

/**
 * File > Export > SVG: writes the report as a .svg file.
 */
public class SVGExportAction extends AbstractExportAction {

	public SVGExportAction() {
		this.setName(Inter.getLocText("M_Export-SVG") + "...");
		this.setMnemonic('S');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/svg.png"));
	}

	protected String getExtension() {
		return "svg";
	}

	protected void exportReport(Report report, OutputStream output) throws Exception {
		new SVGExporter(output).exportReport(report);
	}
}
