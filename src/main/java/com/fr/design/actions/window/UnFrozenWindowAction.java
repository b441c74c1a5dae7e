/*
 * Clears the frozen panes of the report frame selected on the desktop. Nothing happens when the
 * selected frame is not a report, and enabling is left to ActionUtils.checkContainReportEnabled.
 */
package com.fr.design.actions.window;

import com.fr.base.Inter;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

import java.awt.event.ActionEvent;

/**
 * Ends the frozen panes of the current report.
 */
public class UnFrozenWindowAction extends UpdateAction {

	public UnFrozenWindowAction() {
		this.setName(Inter.getLocText("M_Window-Unfrozen"));
		this.setMnemonic('U');
	}

	public void actionPerformed(ActionEvent evt) {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		if (reportFrame == null) {
			return;
		}
		// Column 0 and row 0 are the values this action passes to end freezing.
		reportFrame.getReportPane().setFrozenColumnRow(0, 0);
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
