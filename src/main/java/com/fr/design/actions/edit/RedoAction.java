/*
 * Redoes through the active report frame. actionPerformed calls redo on the frame's report pane
 * and restores focus. update enables the action only when a frame is open and its pane reports
 * that redo is possible.
 */
package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Redoes the last undone change of the current report.
 */
public class RedoAction extends UpdateAction {

	public RedoAction() {
		this.setName(Inter.getLocText("M_Edit-Redo"));
		this.setMnemonic('R');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/redo.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent evt) {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		if (reportFrame == null) {
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		reportPane.redo();
		reportPane.requestFocus();
	}

	public void update() {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		// The && checks the frame for null first, so getReportPane is never called when there is
		// no frame.
		setEnabled(reportFrame != null && reportFrame.getReportPane().canRedo());
	}
}
