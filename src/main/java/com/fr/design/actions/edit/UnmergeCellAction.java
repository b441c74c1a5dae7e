/*
 * Scans every cell of the report and unmerges each one anchored in the selection whose column or
 * row span is above 1. If any cell changed, the selection's edit span is reset. It returns whether
 * anything changed.
 */
package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * Splits every merged cell whose top-left lies in the selection back into single cells.
 */
public class UnmergeCellAction extends UndoableAction {

	public UnmergeCellAction() {
		this.setName(Inter.getLocText("M_Edit-Unmerge_Cell"));
		this.setMnemonic('N');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/unmerge.png"));
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		CellSelection cs = reportPane.getCellSelection();
		// With a float element selected, the cell selection is ignored and nothing is unmerged.
		if (cs == null || reportPane.getSelectedFloatElement() != null) {
			return false;
		}
		Report report = reportPane.getReport();
		boolean changed = false;
		for (int i = 0; i < report.getCellElementCount(); i++) {
			CellElement cellElement = report.getCellElement(i);
			// Only anchors are tested, so a merged cell that begins outside the selection stays
			// merged even if it overlaps it.
			if (cs.contains(cellElement.getColumn(), cellElement.getRow())
					&& (cellElement.getColumnSpan() > 1 || cellElement.getRowSpan() > 1)) {
				report.unmerge(cellElement.getColumn(), cellElement.getRow());
				changed = true;
			}
		}
		// The edit cell is cut back to 1 by 1, since its old span may have matched a merge that no
		// longer exists.
		if (changed) {
			cs.setEditColumnSpan(1);
			cs.setEditRowSpan(1);
		}
		// False when no merged cell was found, telling the caller that nothing changed.
		return changed;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
