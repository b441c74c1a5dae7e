package com.fr.design.actions.server;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;

import java.awt.event.ActionEvent;

/**
 * The "M_Server-Data_Dictionary_Manager" menu action.
 */
public class MapManagerAction extends UpdateAction {

	public MapManagerAction() {
		this.setName(Inter.getLocText("M_Server-Data_Dictionary_Manager") + "...");
		this.setMnemonic('M');
	}

	public void actionPerformed(ActionEvent evt) {
	}
}
