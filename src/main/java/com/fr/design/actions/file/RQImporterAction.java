/*
 * Lets the user pick a .raq file, converts it with RQImporter into a Report and opens that as a
 * new report in the designer frame.
 */
package com.fr.design.actions.file;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui.ChooseFileFilter;
import com.fr.report.Report;
import com.fr.report.io.RQImporter;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * File > Import: opens a report of the other report product's format as a new report.
 */
public class RQImporterAction extends UpdateAction {

	public RQImporterAction() {
		this.setName(Inter.getLocText("M-Import_RQ") + "...");
		this.setMnemonic('R');
	}

	public void actionPerformed(ActionEvent evt) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new ChooseFileFilter(new String[]{"raq"}, Inter.getLocText("M-Import_RQ")));
		if (fileChooser.showOpenDialog(designerFrame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			Report report = new RQImporter(fileChooser.getSelectedFile()).generateReport();
			// A null result is turned into an exception naming the file, so it reaches the same
			// log-and-dialog handling as a read failure.
			if (report == null) {
				throw new Exception(Inter.getLocText("M-Import_RQ") + ": " + fileChooser.getSelectedFile().getName());
			}
			designerFrame.newReport(report);
		} catch (Exception e) {
			FRContext.getFRContext().getLogger().log(Level.SEVERE, e.getMessage(), e);
			JOptionPane.showMessageDialog(designerFrame, e.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
