package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.ActionEvent;

/**
 * The "M_Edit-Delete" menu action.
 */
public class DeleteAction extends UpdateAction {

	public DeleteAction() {
		this.setName(Inter.getLocText("M_Edit-Delete"));
		this.setMnemonic('D');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/delete.png"));
	}

	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
