/*
 * Deletes inside the current report pane in one of two modes. A selected float element takes
 * priority and is the only thing removed. Otherwise every cell anchored in the selection is
 * removed. It returns true whenever a deletion was attempted, and false only when there is no
 * selection.
 */
package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * Deletes the selected float element, or else the cells whose top-left lies in the selection.
 */
public class DeleteAction extends UndoableAction {

	public DeleteAction() {
		this.setName(Inter.getLocText("M_Edit-Delete"));
		this.setMnemonic('D');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/delete.png"));
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		Report report = reportPane.getReport();
		FloatElement floatElement = reportPane.getSelectedFloatElement();
		if (floatElement != null) {
			report.removeFloatElement(floatElement);
			// The selection is cleared so the pane no longer refers to the removed element.
			reportPane.setSelectedFloatElement(null);
			return true;
		}
		CellSelection cs = reportPane.getCellSelection();
		if (cs == null) {
			return false;
		}
		// Walks from the last index down, so removing a cell cannot shift the indexes still to be
		// visited.
		for (int i = report.getCellElementCount() - 1; i >= 0; i--) {
			CellElement cellElement = report.getCellElement(i);
			// Only the top-left anchor is tested, so a merged cell that starts outside the
			// selection stays even if it reaches into it.
			if (cs.contains(cellElement.getColumn(), cellElement.getRow())) {
				report.removeCellElement(cellElement);
			}
		}
		// Returns true even when no cell matched.
		return true;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
