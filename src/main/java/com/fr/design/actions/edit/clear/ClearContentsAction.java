package com.fr.design.actions.edit.clear;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "M_Edit-Clear_Contents" menu action.
 */
public class ClearContentsAction extends UpdateAction {

	public ClearContentsAction() {
		this.setName(Inter.getLocText("M_Edit-Clear_Contents"));
		this.setMnemonic('C');
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
