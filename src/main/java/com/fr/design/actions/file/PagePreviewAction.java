/*
 * Switches the current report frame to its print preview; its enabled state comes from
 * ActionUtils.checkContainReportEnabled, as for the other report actions.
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
 * Shows the Preview tab of the current report.
 */
public class PagePreviewAction extends UpdateAction {

	public PagePreviewAction() {
		this.setName(Inter.getLocText("M_File-Preview"));
		this.setMnemonic('V');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/preview.png"));
	}

	public void actionPerformed(ActionEvent evt) {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		// With no current report frame there is nothing to preview, so the action returns without
		// effect.
		if (reportFrame != null) {
			reportFrame.printPreview();
		}
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
