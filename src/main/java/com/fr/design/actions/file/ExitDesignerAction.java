package com.fr.design.actions.file;

import com.fr.base.Inter;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.env.DesignerEnvManager;

import java.awt.event.ActionEvent;

/**
 * Closes every report (stopping when one is cancelled), saves the environment and the
 * configuration and ends the designer.
 */
public class ExitDesignerAction extends UpdateAction {

	public ExitDesignerAction() {
		this.setName(Inter.getLocText("M-Exit"));
		this.setMnemonic('X');
	}

	public void actionPerformed(ActionEvent evt) {
		if (closeAllReports()) {
			System.exit(0);
		}
	}

	/**
	 * Closes the reports one by one and saves the environment and configuration.
	 *
	 * @return false when the user cancelled closing a report
	 */
	public boolean closeAllReports() {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		while (DesignerHelper.getReportFrame(designerFrame) != null) {
			if (designerFrame.closeReport() == 2) {
				return false;
			}
		}
		DesignerEnvManager.getEnvManager().saveXMLFile();
		DesignerConfigManager.getDesignerConfigManager().saveXMLFile();
		return true;
	}
}
