package com.fr.design.actions.server;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;

import java.awt.event.ActionEvent;

/**
 * The "M_Server-Global_Parameters" menu action.
 */
public class GlobeParameterAction extends UpdateAction {

	public GlobeParameterAction() {
		this.setName(Inter.getLocText("M_Server-Global_Parameters") + "...");
		this.setMnemonic('G');
	}

	public void actionPerformed(ActionEvent evt) {
	}
}
