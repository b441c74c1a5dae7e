/*
 * Copies the report's five header slots into a table keyed by slot number, lets the header dialog
 * edit the copies, and on OK writes all five slots back from the table the dialog returns.
 */
package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.dialog.core.headerfooter.EditHeaderDialog;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.WorkBook;

import java.util.EventObject;
import java.util.Hashtable;

/**
 * The "M_Report-Report_Header" menu action: the header twin of ReportFooterAction, on the five
 * header types (a workbook's selected sheet).
 */
public class ReportHeaderAction extends UndoableAction {

	public ReportHeaderAction() {
		this.setName(Inter.getLocText("M_Report-Report_Header") + "...");
		this.setMnemonic('H');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/header.png"));
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		if (reportPane == null) {
			return false;
		}
		Report report = reportPane.getReport();
		// For a workbook, the headers of the selected sheet are edited, not those of the book
		// object.
		if (report instanceof WorkBook) {
			report = ((WorkBook) report).getSelectedReport();
		}
		Hashtable headerTable = new Hashtable();
		try {
			// Empty slots are left out of the table, so a missing key means that slot has no
			// header.
			for (int t = 0; t < 5; t++) {
				if (report.getHeader(t) != null) {
					// The clones let the dialog edit copies, so Cancel leaves the report's headers
					// as they were.
					headerTable.put(new Integer(t), report.getHeader(t).clone());
				}
			}
		} catch (CloneNotSupportedException exp) {
			// Turns the checked clone exception into an unchecked one, so it is not reported as a
			// Cancel.
			throw new IllegalStateException(exp.getMessage());
		}
		EditHeaderDialog dialog = EditHeaderDialog.showHeaderWindow(DesignerContext.getDesignerFrame());
		dialog.populate(headerTable);
		dialog.setVisible(true);
		if (!dialog.isOK()) {
			return false;
		}
		headerTable = dialog.update();
		for (int t = 0; t < 5; t++) {
			// Every slot is overwritten; a slot missing from the returned table becomes null,
			// which clears that header.
			report.setHeader(t, (ReportHF) headerTable.get(new Integer(t)));
		}
		return true;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
