package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.format.FatherCellSetupAction;
import com.fr.report.CellElement;
import com.fr.report.painter.core.DSColumn;

import java.util.EventObject;

/**
 * Sets the parent cells the edit cell's data column follows, as Father Cell Setting does.
 */
public class DSColumnOwnerAction extends AbstractDSColumnAction {

	public DSColumnOwnerAction() {
		this.setName(Inter.getLocText("Follow"));
		this.setMnemonic('F');
	}

	protected boolean editDSColumn(ReportPane reportPane, CellElement cellElement, DSColumn dsColumn) {
		FatherCellSetupAction fatherAction = new FatherCellSetupAction();
		fatherAction.setReportPane(reportPane);
		return fatherAction.executeAction(new EventObject(this));
	}
}
