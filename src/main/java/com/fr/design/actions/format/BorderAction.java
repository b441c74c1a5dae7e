/*
 * Shows the border dialog over the report pane's window and fills it from the pane. When the
 * dialog returns 0, the dialog applies the borders to the pane. The action's result is whatever
 * the dialog's update reports.
 */
package com.fr.design.actions.format;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.dialog.BorderDialog;

import java.util.EventObject;

import javax.swing.SwingUtilities;

public class BorderAction extends UndoableAction {

	public BorderAction() {
		this.setName(Inter.getLocText("M_Format_A-Border"));
		this.setMnemonic('B');

		setSmallIcon(BaseUtils
				.readIcon("/com/fr/design/images/m_format/border.png"));
	}

	public boolean executeAction(EventObject evt) {
		ReportPane rePane = getReportPane();

		if (rePane == null) {
			return false;
		}

		BorderDialog bd = BorderDialog.showWindow(SwingUtilities
				.getWindowAncestor(rePane));
		bd.populate(rePane);
		bd.setVisible(true);
		int response = bd.getReturnValue();
		if (response == 0) {
		    // The action's return value comes from the dialog's own update rather than a fixed
		    // true.
		    return bd.update(rePane);
		}
		return false;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
