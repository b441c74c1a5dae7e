/*
 * Opens the web attribute dialog on the designer frame and fills it from the current report. It
 * writes the values back only on OK and returns true only then.
 */
package com.fr.design.actions.report;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ReportWebAttrDialog;

import java.util.EventObject;

/**
 * The "M_Report-Report_Web_Attributes" menu action: the page title, toolbar, mail server and
 * server printers of the report on the web.
 */
public class ReportWebAttrAction extends UndoableAction {

	public ReportWebAttrAction() {
		this.setName(Inter.getLocText("M_Report-Report_Web_Attributes") + "...");
		this.setMnemonic('W');
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		if (reportPane == null) {
			return false;
		}
		// The dialog is modal from the caller's view: the isOK check below runs after setVisible
		// returns.
		ReportWebAttrDialog dialog = ReportWebAttrDialog.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate(reportPane.getReport());
		dialog.setVisible(true);
		// On Cancel the report is not touched and false is returned.
		if (dialog.isOK()) {
			dialog.update(reportPane.getReport());
			return true;
		}
		return false;
	}

	/**
	 * Enabling is left to ActionUtils.checkContainReportEnabled, like the other report menu
	 * actions here.
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
