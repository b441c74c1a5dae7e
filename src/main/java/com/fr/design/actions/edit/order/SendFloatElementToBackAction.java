package com.fr.design.actions.edit.order;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.JReportInternalFrame;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

/**
 * Sends the selected float element behind all others.
 */
public class SendFloatElementToBackAction extends AbstractFloatElementOrderAction {

	public SendFloatElementToBackAction() {
		this.setName(Inter.getLocText("M_Edit-Send_to_Back"));
		this.setMnemonic('B');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/sendToBack.png"));
	}

	protected int getNewIndex(int index, int count) {
		return 0;
	}

	/**
	 * Enabled while the current report has a selected float element.
	 */
	public void update() {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		setEnabled(reportFrame != null && reportFrame.getReportPane().getSelectedFloatElement() != null);
	}
}
