package com.fr.design.actions.window;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "M_Window-Frozen" menu action.
 */
public class FrozenWindowAction extends UpdateAction {

	public FrozenWindowAction() {
		this.setName(Inter.getLocText("M_Window-Frozen"));
		this.setMnemonic('F');
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
