package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "Follow" menu action.
 */
public class DSColumnOwnerAction extends UpdateAction {

	public DSColumnOwnerAction() {
		this.setName(Inter.getLocText("Follow"));
		this.setMnemonic('F');
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
