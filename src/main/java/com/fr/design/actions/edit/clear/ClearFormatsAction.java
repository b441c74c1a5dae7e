package com.fr.design.actions.edit.clear;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "M_Edit-Clear_Formats" menu action.
 */
public class ClearFormatsAction extends UpdateAction {

	public ClearFormatsAction() {
		this.setName(Inter.getLocText("M_Edit-Clear_Formats"));
		this.setMnemonic('F');
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
