package com.fr.design.actions.file.export;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.gui.ChooseFileFilter;
import com.fr.report.Report;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * File > Export: chooses the target file, then writes the current report to it in one format.
 */
public abstract class AbstractExportAction extends UpdateAction {

	/**
	 * The file extension of the format, e.g. "pdf".
	 */
	protected abstract String getExtension();

	/**
	 * Writes the report (the template as designed) to the output. The page and text exporters
	 * run the report themselves, as the web export hands them the template too.
	 */
	protected abstract void exportReport(Report report, OutputStream output) throws Exception;

	public void actionPerformed(ActionEvent evt) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
		if (reportFrame == null) {
			return;
		}
		JFileChooser fileChooser = DesignerContext.getSaveFileChooser(
				new ChooseFileFilter(new String[]{getExtension()}, getExtension().toUpperCase()));
		if (fileChooser.showSaveDialog(designerFrame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = fileChooser.getSelectedFile();
		if (!file.getName().toLowerCase().endsWith("." + getExtension())) {
			file = new File(file.getPath() + "." + getExtension());
		}
		export(reportFrame.getReportPane().getReport(), file);
	}

	/**
	 * Writes the report to the file; a failure is logged and shown.
	 */
	public void export(Report report, File file) {
		try {
			OutputStream output = new FileOutputStream(file);
			try {
				exportReport(report, output);
			} finally {
				output.close();
			}
		} catch (Exception e) {
			FRContext.getFRContext().getLogger().log(Level.SEVERE, e.getMessage(), e);
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), e.getMessage(), Inter.getLocText("Error"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}

	/**
	 * The charset of text exports: the server's, as the web export uses.
	 */
	protected static String getCharSet() {
		return FRContext.getFRContext().getServerConfigManager().getBasicManager().getServerCharset();
	}
}
