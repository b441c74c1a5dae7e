/*
 * Shows the WEB-INF folder dialog with the current location preselected. On OK it stores the
 * chosen absolute path in the environment, saves the environment file, sets it as the core
 * context's real path and refreshes the designer panes and action states.
 */
package com.fr.design.actions.server;

import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.WebInfDirectoryDialog;
import com.fr.design.env.DesignerEnvManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Chooses the WEB-INF folder the designer works against and keeps it in the environment; the
 * data source tree and the Server window then show that folder's resources.
 */
public class WebInfDirectoryAction extends UpdateAction {

	public WebInfDirectoryAction() {
		this.setName(Inter.getLocText("M_Server-WEB-INF_Directory") + "...");
		this.setMnemonic('W');
	}

	public void actionPerformed(ActionEvent evt) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
		WebInfDirectoryDialog dialog = WebInfDirectoryDialog.showWebInfDirectoryDialog(designerFrame);
		String webinf = envManager.getWebinfLocation();
		dialog.setWebInfDirectory(webinf);
		// When no location is set yet, the dialog opens with nothing selected.
		if (webinf != null) {
			dialog.selectFile(new File(webinf));
		}
		dialog.setVisible(true);
		if (dialog.getReturnValue() != JOptionPane.OK_OPTION) {
			return;
		}
		// The absolute path is stored, so a relative selection does not depend on the working
		// folder.
		webinf = dialog.getSelectedFile().getAbsolutePath();
		envManager.setWebinfLocation(webinf);
		envManager.saveXMLFile();
		// Resource paths resolved through the context afterwards point into the new folder.
		FRCoreContext.getFRCoreContext().setRealPath(webinf);
		designerFrame.getOriginalDataTreePane().repaint();
		designerFrame.getWebServerPane().repaint();
		// Actions are rechecked because their enabled state may depend on the WEB-INF location.
		designerFrame.checkActionEnabled();
	}
}
