/*
 * Builds a message from four values of the designer configuration and shows it in an information
 * dialog over the designer frame, titled with the localized About text; the constructor sets the
 * menu text, mnemonic and icon.
 */
package com.fr.design.actions.help;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.config.DesignerConfigManager;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Shows the product, company, web site and support address of the configuration.
 */
public class AboutAction extends UpdateAction {

	public AboutAction() {
		this.setName(Inter.getLocText("M_Help-About") + "...");
		this.setMnemonic('A');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_help/about.png"));
	}

	public void actionPerformed(ActionEvent evt) {
		DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();
		// Product name, company name, web site and support e-mail, one per line in that order.
		String message = configManager.getProductName() + "\n" + configManager.getCompanyName() + "\n"
				+ configManager.getWebsiteURL() + "\n" + configManager.getSupportEmail();
		JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), message,
				Inter.getLocText("M_Help-About"), JOptionPane.INFORMATION_MESSAGE);
	}
}
