/*
 * Lets the data dictionary dialog edit the shared datasource manager and, on OK, saves it to the
 * datasource.xml resource.
 */
package com.fr.design.actions.server;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.data.DatasourceManager;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.data.source.MapManagerDialog;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Edits the shared data dictionaries of the public datasource.xml.
 */
public class MapManagerAction extends UpdateAction {

	public MapManagerAction() {
		this.setName(Inter.getLocText("M_Server-Data_Dictionary_Manager") + "...");
		this.setMnemonic('M');
	}

	public void actionPerformed(ActionEvent evt) {
		DatasourceManager datasourceManager = FRContext.getFRContext().getDatasourceManager();
		MapManagerDialog dialog = MapManagerDialog.showWindow(DesignerContext.getDesignerFrame());
		// The dialog edits the live manager from FRContext, the same one that the designer uses.
		dialog.populate(datasourceManager);
		dialog.setVisible(true);
		if (dialog.getReturnValue() != JOptionPane.OK_OPTION) {
			return;
		}
		// The update comes first so that the file receives the edited dictionaries; Cancel skips
		// both steps.
		dialog.update(datasourceManager);
		datasourceManager.writeXMLFile(new File(FRContext.getFRContext().getResourcePath("datasource.xml")));
	}
}
