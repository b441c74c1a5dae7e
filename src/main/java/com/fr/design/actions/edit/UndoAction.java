/*
 * Undoes through the active report frame. actionPerformed calls undo on the frame's report pane
 * and restores focus. update enables the action only when a frame is open and its pane reports
 * that undo is possible.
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
 * Undoes the last change of the current report.
 */
public class UndoAction extends UpdateAction {

	public UndoAction() {
		this.setName(Inter.getLocText("M_Edit-Undo"));
		this.setMnemonic('U');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/undo.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent evt) {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		if (reportFrame == null) {
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		reportPane.undo();
		reportPane.requestFocus();
	}

	public void update() {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		// Short-circuit order matters: the frame is checked for null before its pane is asked
		// about undo.
		setEnabled(reportFrame != null && reportFrame.getReportPane().canUndo());
	}
}
