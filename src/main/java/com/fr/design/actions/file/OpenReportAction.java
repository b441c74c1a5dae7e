/*
 * Shows one shared multi-select chooser filtered to .cpt files, opens each chosen regular file in
 * the designer frame and passes its absolute path to addResentOpenedFilePath.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.ChooseFileFilter;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.KeyStroke;

/**
 * Chooses template files and opens each in the designer.
 */
public class OpenReportAction extends UpdateAction {
	/**
	 * Static and created on first use, so every instance shares one chooser that keeps its folder
	 * and filter between openings.
	 */
	private static JFileChooser fileChooser = null;

	public OpenReportAction() {
		this.setName(Inter.getLocText("M-Open_Report") + "...");
		this.setMnemonic('O');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/open.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent evt) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			fileChooser.setMultiSelectionEnabled(true);
			fileChooser.setFileFilter(new ChooseFileFilter(new String[]{"cpt"}, Inter.getLocText("Utils-FineReport_Template_File")));
		}
		if (fileChooser.showOpenDialog(designerFrame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File[] files = fileChooser.getSelectedFiles();
		for (int i = 0; i < files.length; i++) {
			// isFile is false for directories and for paths that do not exist, so those selections
			// are skipped silently.
			if (files[i].isFile()) {
				designerFrame.openReport(files[i]);
				// The path is recorded after openReport returns, with one call per opened file.
				DesignerEnvManager.getEnvManager().addResentOpenedFilePath(files[i].getAbsolutePath());
			}
		}
	}
}
