/*
 * Clears cells of the current report whose position lies in the cell selection, with each subclass
 * choosing what clear removes; nothing happens while a float element is selected.
 */
package com.fr.design.actions.edit.clear;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * Clears part of every cell whose top-left position lies in the selection.
 */
public abstract class AbstractClearAction extends UndoableAction {

	/**
	 * Clears the part this action names from the cell.
	 */
	protected abstract void clear(Report report, CellElement cellElement);

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		CellSelection cs = reportPane.getCellSelection();
		if (cs == null || reportPane.getSelectedFloatElement() != null) {
			return false;
		}
		Report report = reportPane.getReport();
		// Walks from the last index down, so if clear removes an element, as ClearAllAction does,
		// only positions already visited can shift.
		for (int i = report.getCellElementCount() - 1; i >= 0; i--) {
			CellElement cellElement = report.getCellElement(i);
			if (cs.contains(cellElement.getColumn(), cellElement.getRow())) {
				clear(report, cellElement);
			}
		}
		return true;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
