package com.fr.design.actions.server;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;

import java.awt.event.ActionEvent;

/**
 * The "M_Server-Function_Manager" menu action.
 */
public class FunctionManagerAction extends UpdateAction {

	public FunctionManagerAction() {
		this.setName(Inter.getLocText("M_Server-Function_Manager") + "...");
		this.setMnemonic('F');
	}

	public void actionPerformed(ActionEvent evt) {
	}
}
