package com.fr.design.actions.edit;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "M_Edit-Insert" menu action.
 */
public class InsertAction extends UpdateAction {

	public InsertAction() {
		this.setName(Inter.getLocText("M_Edit-Insert") + "...");
		this.setMnemonic('I');
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
