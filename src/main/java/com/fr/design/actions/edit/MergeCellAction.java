/*
 * Merges the cell selection in the report, then selects the single cell at the selection's
 * top-left so the selection follows the merged cell.
 */
package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GridUtils;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;

import java.util.EventObject;

/**
 * Merges the selected cells into one cell spanning the selection; the top-left cell stays.
 */
public class MergeCellAction extends UndoableAction {

	public MergeCellAction() {
		this.setName(Inter.getLocText("M_Edit-Merge_Cell"));
		this.setMnemonic('M');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/merge.png"));
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		CellSelection cs = reportPane.getCellSelection();
		// Refused with false when there is no selection, when a float element is selected, or when
		// only one cell (span 1 by 1) is selected.
		if (cs == null || reportPane.getSelectedFloatElement() != null
				|| (cs.getColumnSpan() <= 1 && cs.getRowSpan() <= 1)) {
			return false;
		}
		reportPane.getReport().merge(cs.getColumn(), cs.getRow(), cs.getColumnSpan(), cs.getRowSpan());
		GridUtils.doSelectCell(reportPane, cs.getColumn(), cs.getRow());
		return true;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
