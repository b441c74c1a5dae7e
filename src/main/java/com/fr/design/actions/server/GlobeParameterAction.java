/*
 * Reads the global parameters from ReportServerParameter.rxml, edits them in the formula parameter
 * dialog, and on OK replaces them and writes the file back.
 */
package com.fr.design.actions.server;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.FormulaParameterDialog;
import com.fr.report.parameter.Parameter;
import com.fr.web.config.ServerConfigManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Edits the global parameters (names and value formulas) kept in ReportServerParameter.rxml.
 */
public class GlobeParameterAction extends UpdateAction {

	public GlobeParameterAction() {
		this.setName(Inter.getLocText("M_Server-Global_Parameters") + "...");
		this.setMnemonic('G');
	}

	public void actionPerformed(ActionEvent evt) {
		File file = new File(FRContext.getFRContext().getResourcePath("ReportServerParameter.rxml"));
		ServerConfigManager serverConfigManager = new ServerConfigManager();
		serverConfigManager.readXMLFile(file);
		// This list belongs to the config manager; it is changed in place below, so writing the
		// manager saves the new parameters.
		List globeParameters = serverConfigManager.getGlobeParameters();
		FormulaParameterDialog dialog = FormulaParameterDialog.showWindow(DesignerContext.getDesignerFrame(), "M_Server-Global_Parameters");
		dialog.populate((Parameter[]) globeParameters.toArray(new Parameter[globeParameters.size()]));
		dialog.setVisible(true);
		if (dialog.getReturnValue() != JOptionPane.OK_OPTION) {
			return;
		}
		globeParameters.clear();
		// The dialog's array replaces the old contents in its own order; an empty array leaves no
		// global parameters.
		globeParameters.addAll(Arrays.asList(dialog.update()));
		// Writes every setting read from the file, not only the parameters.
		serverConfigManager.writeXMLFile(file);
	}
}
