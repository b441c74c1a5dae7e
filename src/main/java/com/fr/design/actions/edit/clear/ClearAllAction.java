package com.fr.design.actions.edit.clear;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "M_Edit-Clear_All" menu action.
 */
public class ClearAllAction extends UpdateAction {

	public ClearAllAction() {
		this.setName(Inter.getLocText("M_Edit-Clear_All"));
		this.setMnemonic('A');
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
