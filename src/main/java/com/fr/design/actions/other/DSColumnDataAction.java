package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "Data" menu action.
 */
public class DSColumnDataAction extends UpdateAction {

	public DSColumnDataAction() {
		this.setName(Inter.getLocText("Data"));
		this.setMnemonic('D');
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
