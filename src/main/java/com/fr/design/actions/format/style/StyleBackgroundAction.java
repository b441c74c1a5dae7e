package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "M_Format-Background" menu action.
 */
public class StyleBackgroundAction extends UpdateAction {

	public StyleBackgroundAction() {
		this.setName(Inter.getLocText("M_Format-Background"));
		this.setMnemonic('K');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/background.png"));
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
