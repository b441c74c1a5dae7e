package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "M_Edit-Unmerge_Cell" menu action.
 */
public class UnmergeCellAction extends UpdateAction {

	public UnmergeCellAction() {
		this.setName(Inter.getLocText("M_Edit-Unmerge_Cell"));
		this.setMnemonic('N');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/unmerge.png"));
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
