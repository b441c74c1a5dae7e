/*
 * Asks the designer frame for a new report, passing null where the Excel and RQ importers pass the
 * Report they generated.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;

import java.awt.event.ActionEvent;

/**
 * Opens a new, empty work sheet.
 */
public class NewReportAction extends UpdateAction {

	public NewReportAction() {
		this.setName(Inter.getLocText("NewReport-WorkSheet"));
		this.setMnemonic('N');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/new.png"));
	}

	public void actionPerformed(ActionEvent evt) {
		DesignerContext.getDesignerFrame().newReport(null);
	}
}
