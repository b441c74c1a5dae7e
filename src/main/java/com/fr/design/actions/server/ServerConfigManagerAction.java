/*
 * Passes the ReportServerParameter.rxml file to the server parameter window, which reads it on
 * populate and, on OK, saves it on update.
 */
package com.fr.design.actions.server;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.web.EditReportServerParameterFrame;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Edits the server settings in ReportServerParameter.rxml of the WEB-INF resources.
 */
public class ServerConfigManagerAction extends UpdateAction {

	public ServerConfigManagerAction() {
		this.setName(Inter.getLocText("M_Server-Server_Config_Manager") + "...");
		this.setMnemonic('C');
	}

	public void actionPerformed(ActionEvent evt) {
		File file = new File(FRContext.getFRContext().getResourcePath("ReportServerParameter.rxml"));
		EditReportServerParameterFrame dialog = EditReportServerParameterFrame.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate(file);
		dialog.setVisible(true);
		if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
			// The window reads and writes the file itself; this action only decides whether update
			// runs.
			dialog.update(file);
		}
	}
}
