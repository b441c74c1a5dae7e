package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "M_File-Page_Setup" menu action.
 */
public class PageSetupAction extends UpdateAction {

	public PageSetupAction() {
		this.setName(Inter.getLocText("M_File-Page_Setup") + "...");
		this.setMnemonic('U');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/pageSetup.png"));
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
