/*
 * Freezes the grid of the report frame selected on the desktop at its selection's edit cell.
 * Enabling is left to ActionUtils.checkContainReportEnabled.
 */
package com.fr.design.actions.window;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

import java.awt.event.ActionEvent;

/**
 * Keeps the rows above and the columns left of the edit cell in place while the grid scrolls.
 */
public class FrozenWindowAction extends UpdateAction {

	public FrozenWindowAction() {
		this.setName(Inter.getLocText("M_Window-Frozen"));
		this.setMnemonic('F');
	}

	public void actionPerformed(ActionEvent evt) {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		// DesignerHelper gives null when there is no designer frame or desktop, or when the
		// selected frame is not a report, so there is nothing to freeze.
		if (reportFrame == null) {
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		CellSelection cs = reportPane.getCellSelection();
		if (cs != null) {
			// The edit cell's column and row become the frozen boundary. An edit cell at column 2,
			// row 3 passes (2, 3).
			reportPane.setFrozenColumnRow(cs.getEditColumn(), cs.getEditRow());
		}
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
