package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "Other" menu action.
 */
public class DSColumnOtherAction extends UpdateAction {

	public DSColumnOtherAction() {
		this.setName(Inter.getLocText("Other"));
		this.setMnemonic('O');
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
