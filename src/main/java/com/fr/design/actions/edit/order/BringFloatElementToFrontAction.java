package com.fr.design.actions.edit.order;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.JReportInternalFrame;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

/**
 * Brings the selected float element in front of all others.
 */
public class BringFloatElementToFrontAction extends AbstractFloatElementOrderAction {

	public BringFloatElementToFrontAction() {
		this.setName(Inter.getLocText("M_Edit-Bring_to_Front"));
		this.setMnemonic('F');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/bringToFront.png"));
	}

	protected int getNewIndex(int index, int count) {
		return count - 1;
	}

	/**
	 * Enabled while the current report has a selected float element.
	 */
	public void update() {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		setEnabled(reportFrame != null && reportFrame.getReportPane().getSelectedFloatElement() != null);
	}
}
