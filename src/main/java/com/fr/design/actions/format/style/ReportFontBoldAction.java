package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * The "M_Format-Bold" menu action.
 */
public class ReportFontBoldAction extends UpdateAction {

	public ReportFontBoldAction() {
		this.setName(Inter.getLocText("M_Format-Bold"));
		this.setMnemonic('B');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/bold.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK));
		this.setToggleButton(true);
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
