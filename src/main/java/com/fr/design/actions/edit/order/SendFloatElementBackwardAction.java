package com.fr.design.actions.edit.order;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.JReportInternalFrame;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

/**
 * Sends the selected float element one step backward.
 */
public class SendFloatElementBackwardAction extends AbstractFloatElementOrderAction {

	public SendFloatElementBackwardAction() {
		this.setName(Inter.getLocText("M_Edit-Send_Backward"));
		this.setMnemonic('K');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/sendBackward.png"));
	}

	protected int getNewIndex(int index, int count) {
		return index - 1;
	}

	/**
	 * Enabled while the current report has a selected float element.
	 */
	public void update() {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		setEnabled(reportFrame != null && reportFrame.getReportPane().getSelectedFloatElement() != null);
	}
}
