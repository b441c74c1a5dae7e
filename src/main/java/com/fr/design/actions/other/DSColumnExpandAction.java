package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "Expand" menu action.
 */
public class DSColumnExpandAction extends UpdateAction {

	public DSColumnExpandAction() {
		this.setName(Inter.getLocText("Expand"));
		this.setMnemonic('E');
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
