/*
 * Lets the user pick an .xls or .xlsx file, converts it with ExcelImporter into a Report and opens
 * that as a new report in the designer frame.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui.ChooseFileFilter;
import com.fr.report.Report;
import com.fr.report.io.ExcelImporter;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * File > Import > Excel: opens an Excel workbook as a new report.
 */
public class ExcelImporterAction extends UpdateAction {

	public ExcelImporterAction() {
		this.setName(Inter.getLocText("M-Import_Excel") + "...");
		this.setMnemonic('E');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/excel.png"));
	}

	public void actionPerformed(ActionEvent evt) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new ChooseFileFilter(new String[]{"xls", "xlsx"}, Inter.getLocText("M-Import_Excel")));
		// Cancelling or closing the chooser ends the action with nothing imported.
		if (fileChooser.showOpenDialog(designerFrame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		// Any exception from reading or converting the file, or from opening the result, is logged
		// at SEVERE and its message is shown in an error dialog.
		try {
			Report report = new ExcelImporter(fileChooser.getSelectedFile()).generateReport();
			designerFrame.newReport(report);
		} catch (Exception e) {
			FRContext.getFRContext().getLogger().log(Level.SEVERE, e.getMessage(), e);
			JOptionPane.showMessageDialog(designerFrame, e.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
