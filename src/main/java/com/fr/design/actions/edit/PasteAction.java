/*
 * Pastes through the active report frame. actionPerformed finds the frame, lets its report pane
 * paste at the current position and restores focus; update enables the action only while a report
 * frame is open.
 */
package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Pastes the clipboard's cells at the edit cell of the current report.
 */
public class PasteAction extends UpdateAction {

	public PasteAction() {
		this.setName(Inter.getLocText("M_Edit-Paste"));
		this.setMnemonic('P');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/paste.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent evt) {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		// With no report frame to paste into, the call does nothing.
		if (reportFrame == null) {
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		reportPane.paste();
		// Focus goes back to the pane so the user can keep typing or pasting in the sheet.
		reportPane.requestFocus();
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
