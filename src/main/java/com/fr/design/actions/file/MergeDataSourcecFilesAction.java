package com.fr.design.actions.file;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;

import java.awt.event.ActionEvent;

/**
 * The "M_Server-Merge_Datasource_Files" menu action.
 */
public class MergeDataSourcecFilesAction extends UpdateAction {

	public MergeDataSourcecFilesAction() {
		this.setName(Inter.getLocText("M_Server-Merge_Datasource_Files") + "...");
		this.setMnemonic('M');
	}

	public void actionPerformed(ActionEvent evt) {
	}
}
