package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;

import java.util.EventObject;

/**
 * The "M_Report-Report_Parameter" menu action: its two parts in turn, the formula parameters and
 * then the parameter interface; Cancel in the first ends it.
 */
public class ReportParameterAction extends UndoableAction {

	public ReportParameterAction() {
		this.setName(Inter.getLocText("M_Report-Report_Parameter") + "...");
		this.setMnemonic('P');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/parameter.png"));
	}

	public boolean executeAction(EventObject evt) {
		FormulaParameterAction formulaParameterAction = new FormulaParameterAction();
		formulaParameterAction.setReportPane(getReportPane());
		if (!formulaParameterAction.executeAction(evt)) {
			return false;
		}
		ParameterInterfaceAction parameterInterfaceAction = new ParameterInterfaceAction();
		parameterInterfaceAction.setReportPane(getReportPane());
		parameterInterfaceAction.executeAction(evt);
		return true;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
