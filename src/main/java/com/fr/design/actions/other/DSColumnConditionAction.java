package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "Filter" menu action.
 */
public class DSColumnConditionAction extends UpdateAction {

	public DSColumnConditionAction() {
		this.setName(Inter.getLocText("Filter"));
		this.setMnemonic('I');
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
