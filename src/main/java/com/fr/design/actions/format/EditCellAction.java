/*
 * Starts in-place editing on the grid of the current report pane. The action's enabled state
 * follows the shared check for whether a report is open.
 */
package com.fr.design.actions.format;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

import java.awt.event.ActionEvent;

public class EditCellAction extends UpdateAction {

	public EditCellAction() {
		this.setName(Inter.getLocText("Edit"));
		this.setMnemonic('I');

		this.setSmallIcon(BaseUtils
				.readIcon("/com/fr/design/images/m_format/editCell.png"));
	}

	/*
	 * 进入单元格编辑
	 */
	public void actionPerformed(ActionEvent evt) {
		JReportInternalFrame frame = DesignerHelper.getReportFrame(DesignerContext
				.getDesignerFrame());
		// Without a report frame the action returns quietly and nothing is edited.
		if (frame == null)
			return;
		ReportPane pane = frame.getReportPane();

		pane.getGrid().startEditing();
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
