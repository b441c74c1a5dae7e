/*
 * Opens the write attribute dialog, fills it from the current report, and writes the edited
 * statements and verifiers back only when the dialog returns JOptionPane.OK_OPTION.
 */
package com.fr.design.actions.report;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.dialog.ReportWriteAttrDialog;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The "M_Report-Report_Write_Attributes" menu action: edits what a submitted report writes to the
 * database (update/insert statements) and the value verifiers it checks first.
 */
public class ReportWriteAttrAction extends UndoableAction {

	public ReportWriteAttrAction() {
		this.setName(Inter.getLocText("M_Report-Report_Write_Attributes") + "...");
		this.setMnemonic('R');
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		if (reportPane == null) {
			return false;
		}
		Report report = reportPane.getReport();
		// The parent is the window that contains the report pane, found by SwingUtilities, not the
		// shared designer frame.
		ReportWriteAttrDialog dialog = ReportWriteAttrDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
		dialog.populate(report);
		dialog.setVisible(true);
		// The OK check compares the dialog's return value with JOptionPane.OK_OPTION, unlike the
		// isOK flag used by the sibling attribute actions.
		if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
			dialog.update(report);
			return true;
		}
		return false;
	}

	/**
	 * Enabling is left to ActionUtils.checkContainReportEnabled, like the other report menu
	 * actions.
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
