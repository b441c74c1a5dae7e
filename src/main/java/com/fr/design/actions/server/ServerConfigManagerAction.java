package com.fr.design.actions.server;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;

import java.awt.event.ActionEvent;

/**
 * The "M_Server-Server_Config_Manager" menu action.
 */
public class ServerConfigManagerAction extends UpdateAction {

	public ServerConfigManagerAction() {
		this.setName(Inter.getLocText("M_Server-Server_Config_Manager") + "...");
		this.setMnemonic('C');
	}

	public void actionPerformed(ActionEvent evt) {
	}
}
