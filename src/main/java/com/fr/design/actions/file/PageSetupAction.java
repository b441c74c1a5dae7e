/*
 * Opens a new PageSetupDialog over the designer frame and fills it from the current report's
 * ReportSettings; on OK it writes the edited values back into that same settings object.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.report.ReportSettings;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * Edits the paper size, orientation and margins of the current report (a workbook's selected
 * sheet).
 */
public class PageSetupAction extends UndoableAction {

	public PageSetupAction() {
		this.setName(Inter.getLocText("M_File-Page_Setup") + "...");
		this.setMnemonic('U');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/pageSetup.png"));
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		PageSetupDialog dialog = PageSetupDialog.showWindow(DesignerContext.getDesignerFrame());
		ReportSettings reportSettings = reportPane.getReport().getReportSettings();
		// populate must run before setVisible, as it fills the fields and packs and positions the
		// dialog.
		dialog.populate(reportSettings);
		dialog.setVisible(true);
		// On cancel the method returns false and the settings stay untouched; it returns true only
		// after update has written into them.
		if (dialog.getReturnValue() != JOptionPane.OK_OPTION) {
			return false;
		}
		dialog.update(reportSettings);
		return true;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
