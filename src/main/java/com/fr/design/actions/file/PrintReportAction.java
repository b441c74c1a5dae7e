/*
 * Runs the current report through PreviewPane.executeReport, wraps the resulting pages in a
 * java.awt.print.Book and hands it to a PrinterJob, printing only when the user accepts the print
 * dialog.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.GraphHelper;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.view.PreviewPane;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.Book;
import java.awt.print.PrinterJob;
import java.util.Arrays;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Runs the current report (asking for its parameters) and prints its pages after the print
 * dialog.
 */
public class PrintReportAction extends UpdateAction {

	public PrintReportAction() {
		this.setName(Inter.getLocText("M_File-Print") + "...");
		this.setMnemonic('P');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/print.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent evt) {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		// Without a current report frame there is nothing to print.
		if (reportFrame == null) {
			return;
		}
		Report report = reportFrame.getReportPane().getReport();
		try {
			PrinterJob job = PrinterJob.getPrinterJob();
			// The report is run and the Book built before the dialog appears, so cancelling the
			// dialog still costs one run.
			job.setPageable(createBook(PreviewPane.executeReport(reportFrame, report), report.getReportSettings().getResolution()));
			// printDialog returns false on cancel, and then nothing is printed.
			if (job.printDialog()) {
				job.print();
			}
		} catch (Exception exp) {
			FRContext.getFRContext().getLogger().log(Level.SEVERE, exp.getMessage(), exp);
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), exp.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The pages to print, each on paper of its own size: its pixels, at the given number per inch,
	 * are scaled to points.
	 */
	static Book createBook(ReportPage[] pages, int resolution) {
		// An inch is 72 points; at resolution 96 the scale is 0.75, so a 96-pixel width prints as
		// 72 points. The double literal keeps the division in floating point, since 72 / 96 in
		// ints would give 0.
		return GraphHelper.createBook(Arrays.asList(pages).iterator(), 72.0 / resolution);
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
