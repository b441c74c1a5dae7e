package com.fr.design.actions.server;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;

import java.awt.event.ActionEvent;

/**
 * The "M_Server-Printer_Group" menu action.
 */
public class EditPrinterGroupAction extends UpdateAction {

	public EditPrinterGroupAction() {
		this.setName(Inter.getLocText("M_Server-Printer_Group") + "...");
		this.setMnemonic('P');
	}

	public void actionPerformed(ActionEvent evt) {
	}
}
