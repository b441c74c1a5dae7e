/*
 * Reads a chosen file into a fresh DatasourceManager and copies its databases, table data and maps
 * into the manager held by FRContext. It then writes that manager to datasource.xml under the
 * resource path and repaints the datasource tree.
 */
package com.fr.design.actions.file;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.data.DatasourceManager;
import com.fr.design.DatasourceTreePane;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;

import javax.swing.JFileChooser;

/**
 * Merges the databases, table data and data dictionaries of another datasource XML file into the
 * public datasource.xml; entries of the same name are replaced by the merged ones.
 */
public class MergeDataSourcecFilesAction extends UpdateAction {

	public MergeDataSourcecFilesAction() {
		this.setName(Inter.getLocText("M_Server-Merge_Datasource_Files") + "...");
		this.setMnemonic('M');
	}

	public void actionPerformed(ActionEvent evt) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JFileChooser fileChooser = new JFileChooser();
		// The chooser has no file filter, so any file may be picked; cancelling merges nothing.
		if (fileChooser.showOpenDialog(designerFrame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		DatasourceManager merged = new DatasourceManager();
		merged.readXMLFile(fileChooser.getSelectedFile());
		DatasourceManager datasourceManager = FRContext.getFRContext().getDatasourceManager();
		// Databases are copied by index, table data and maps by name; all copying happens in
		// memory before anything is written.
		for (int i = 0; i < merged.getDatabaseCount(); i++) {
			datasourceManager.addDatabase(merged.getDatabase(i));
		}
		for (Iterator it = merged.getTableDataNameIterator(); it.hasNext();) {
			String name = (String) it.next();
			datasourceManager.putTableData(name, merged.getTableData(name));
		}
		for (Iterator it = merged.getMapNameIterator(); it.hasNext();) {
			String name = (String) it.next();
			datasourceManager.putMap(name, merged.getMap(name));
		}
		datasourceManager.writeXMLFile(new File(FRContext.getFRContext().getResourcePath("datasource.xml")));
		// The tree pane may be null, and then only the file is updated.
		DatasourceTreePane datasourceTreePane = designerFrame.getOriginalDataTreePane();
		if (datasourceTreePane != null) {
			datasourceTreePane.repaint();
		}
	}
}
