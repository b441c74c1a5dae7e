package com.fr.design.actions.window;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "M_Window-Unfrozen" menu action.
 */
public class UnFrozenWindowAction extends UpdateAction {

	public UnFrozenWindowAction() {
		this.setName(Inter.getLocText("M_Window-Unfrozen"));
		this.setMnemonic('U');
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
