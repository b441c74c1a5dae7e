package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "M_Format-Align_Left" menu action.
 */
public class AlignmentLeftAction extends UpdateAction {

	public AlignmentLeftAction() {
		this.setName(Inter.getLocText("M_Format-Align_Left"));
		this.setMnemonic('L');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/leftAlign.png"));
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
