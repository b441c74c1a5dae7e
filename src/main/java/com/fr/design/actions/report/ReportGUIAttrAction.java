/*
 * Opens the GUI attribute dialog on the designer frame and fills it from the current report. It
 * writes the dialog's values back into the report only when the user confirms; true is returned
 * only then.
 */
package com.fr.design.actions.report;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ReportGUIAttrDialog;

import java.util.EventObject;

/**
 * The "M_Report-Report_GUI_Attributes" menu action: whether the cells of the report can be edited.
 */
public class ReportGUIAttrAction extends UndoableAction {

	public ReportGUIAttrAction() {
		this.setName(Inter.getLocText("M_Report-Report_GUI_Attributes") + "...");
		this.setMnemonic('G');
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		if (reportPane == null) {
			return false;
		}
		ReportGUIAttrDialog dialog = ReportGUIAttrDialog.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate(reportPane.getReport());
		dialog.setVisible(true);
		// On Cancel the report is never passed to update, so it keeps its old values.
		if (dialog.isOK()) {
			dialog.update(reportPane.getReport());
			return true;
		}
		return false;
	}

	/**
	 * Enabling is left to ActionUtils.checkContainReportEnabled, the same check that the other
	 * report menu actions here use.
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
