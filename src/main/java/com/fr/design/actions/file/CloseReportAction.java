/*
 * Menu action that closes the report in the designer frame; its enabled state comes from the
 * shared ActionUtils.checkContainReportEnabled check.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;

import java.awt.event.ActionEvent;

/**
 * Closes the current report, asking first to save a changed one.
 */
public class CloseReportAction extends UpdateAction {

	public CloseReportAction() {
		this.setName(Inter.getLocText("M-Close_Report"));
		this.setMnemonic('C');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/close.png"));
	}

	public void actionPerformed(ActionEvent evt) {
		// The int from closeReport is ignored here, whereas ExitDesignerAction treats 2 as a
		// cancel.
		DesignerContext.getDesignerFrame().closeReport();
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
