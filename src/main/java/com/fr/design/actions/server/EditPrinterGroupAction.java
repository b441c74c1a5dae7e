/*
 * Reads ReportServerParameter.rxml into a new config manager and turns each printer group into a
 * row of name and comma-joined printers for NameTableDialog. On OK it rebuilds the group map from
 * the rows and writes the whole config back to the same file.
 */
package com.fr.design.actions.server;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.util.ListMap;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.web.config.ServerConfigManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Edits the printer groups of ReportServerParameter.rxml: a name and its printers, separated by
 * commas.
 */
public class EditPrinterGroupAction extends UpdateAction {

	public EditPrinterGroupAction() {
		this.setName(Inter.getLocText("M_Server-Printer_Group") + "...");
		this.setMnemonic('P');
	}

	public void actionPerformed(ActionEvent evt) {
		// The file is read again on every run, so edits made elsewhere since the last run are
		// picked up.
		File file = new File(FRContext.getFRContext().getResourcePath("ReportServerParameter.rxml"));
		ServerConfigManager serverConfigManager = new ServerConfigManager();
		serverConfigManager.readXMLFile(file);
		ListMap printerGroupListMap = serverConfigManager.getPrinterGroupListMap();
		List rowList = new ArrayList();
		Iterator groupIterator = printerGroupListMap.keySet().iterator();
		while (groupIterator.hasNext()) {
			Object groupName = groupIterator.next();
			StringBuffer printers = new StringBuffer();
			List printerList = (List) printerGroupListMap.get(groupName);
			for (int i = 0; i < printerList.size(); i++) {
				// Joins the printers with ", "; for example, A and B become "A, B", and an empty
				// group becomes "".
				printers.append(i == 0 ? "" : ", ").append(printerList.get(i));
			}
			rowList.add(new String[] { (String) groupName, printers.toString() });
		}
		NameTableDialog dialog = new NameTableDialog(DesignerContext.getDesignerFrame(), "M_Server-Printer_Group",
				new String[] { "Name", "ReportServerP-Printers(Server)" });
		dialog.populate(rowList);
		dialog.setVisible(true);
		if (dialog.getReturnValue() != JOptionPane.OK_OPTION) {
			return;
		}
		rowList = dialog.update();
		// The map is rebuilt in table order, so removed rows disappear and moved rows keep their
		// new position.
		printerGroupListMap.clear();
		for (int i = 0; i < rowList.size(); i++) {
			String[] row = (String[]) rowList.get(i);
			List printerList = new ArrayList();
			// Splits on commas, trims and drops blank parts; for example, "A, ,B " gives A and B.
			String[] printers = row[1].split(",");
			for (int p = 0; p < printers.length; p++) {
				if (printers[p].trim().length() > 0) {
					printerList.add(printers[p].trim());
				}
			}
			printerGroupListMap.put(row[0], printerList);
		}
		// Writes every setting read at the start, not only the printer groups.
		serverConfigManager.writeXMLFile(file);
	}
}
