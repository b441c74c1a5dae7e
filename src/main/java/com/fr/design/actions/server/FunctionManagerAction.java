/*
 * Lists the context's function definitions as four-column rows for NameTableDialog. On OK it
 * replaces every definition with the edited rows and saves them to functions.xml.
 */
package com.fr.design.actions.server;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.report.script.FunctionDef;
import com.fr.report.script.FunctionManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Edits the user-defined formula functions (name, Function class, usage, description), kept in
 * functions.xml of the WEB-INF resources.
 */
public class FunctionManagerAction extends UpdateAction {

	public FunctionManagerAction() {
		this.setName(Inter.getLocText("M_Server-Function_Manager") + "...");
		this.setMnemonic('F');
	}

	public void actionPerformed(ActionEvent evt) {
		// This is the shared, in-memory manager from FRContext, not a fresh copy read from the
		// file, so OK changes it for the running designer too.
		FunctionManager functionManager = FRContext.getFRContext().getFunctionManager();
		List rowList = new ArrayList();
		for (int i = 0; i < functionManager.getFunctionDefCount(); i++) {
			FunctionDef functionDef = functionManager.getFunctionDef(i);
			// The column order here must match the four column keys passed to the dialog and the
			// constructor arguments used below.
			rowList.add(new String[] { functionDef.getName(), functionDef.getClassName(), functionDef.getModel(), functionDef.getDescription() });
		}
		NameTableDialog dialog = new NameTableDialog(DesignerContext.getDesignerFrame(), "M_Server-Function_Manager",
				new String[] { "Name", "Function-Class", "Function-Model", "Description" });
		dialog.populate(rowList);
		dialog.setVisible(true);
		if (dialog.getReturnValue() != JOptionPane.OK_OPTION) {
			return;
		}
		rowList = dialog.update();
		// Clearing before re-adding makes the table order the new order and drops removed rows;
		// Cancel returns earlier and leaves the manager untouched.
		functionManager.clearFunctionDefs();
		for (int i = 0; i < rowList.size(); i++) {
			String[] row = (String[]) rowList.get(i);
			functionManager.addFunctionDef(new FunctionDef(row[0], row[1], row[2], row[3]));
		}
		// Saved only after the in-memory manager has been rebuilt.
		functionManager.writeXMLFile(new File(FRContext.getFRContext().getResourcePath("functions.xml")));
	}
}
