package com.fr.design.actions.report;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "M_Report-Report_Write_Attributes" menu action.
 */
public class ReportWriteAttrAction extends UpdateAction {

	public ReportWriteAttrAction() {
		this.setName(Inter.getLocText("M_Report-Report_Write_Attributes") + "...");
		this.setMnemonic('R');
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
