package com.fr.design.actions.server;

import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.env.DesignerEnvManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Chooses the WEB-INF folder the designer works against and keeps it in the environment.
 */
public class WebInfDirectoryAction extends UpdateAction {

	public WebInfDirectoryAction() {
		this.setName(Inter.getLocText("M_Server-WEB-INF_Directory") + "...");
		this.setMnemonic('W');
	}

	public void actionPerformed(ActionEvent evt) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (envManager.getWebinfLocation() != null) {
			fileChooser.setSelectedFile(new File(envManager.getWebinfLocation()));
		}
		if (fileChooser.showOpenDialog(designerFrame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		String webinf = fileChooser.getSelectedFile().getAbsolutePath();
		envManager.setWebinfLocation(webinf);
		FRCoreContext.getFRCoreContext().setRealPath(webinf);
		designerFrame.checkActionEnabled();
	}
}
