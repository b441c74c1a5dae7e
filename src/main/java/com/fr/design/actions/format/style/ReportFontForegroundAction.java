package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "M_Format-Foreground" menu action.
 */
public class ReportFontForegroundAction extends UpdateAction {

	public ReportFontForegroundAction() {
		this.setName(Inter.getLocText("M_Format-Foreground"));
		this.setMnemonic('F');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/foreground.png"));
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
