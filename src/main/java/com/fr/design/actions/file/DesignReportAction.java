/*
 * Switches the current report frame, found through DesignerHelper from the designer frame, to its
 * design view; its enabled state comes from ActionUtils.checkContainReportEnabled.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

import java.awt.event.ActionEvent;

/**
 * Shows the Design tab of the current report.
 */
public class DesignReportAction extends UpdateAction {

	public DesignReportAction() {
		this.setName(Inter.getLocText("M_File-Design"));
		this.setMnemonic('D');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/design.png"));
	}

	public void actionPerformed(ActionEvent evt) {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		// A null frame means there is nothing to switch, so the action returns without effect.
		if (reportFrame != null) {
			reportFrame.designReport();
		}
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
