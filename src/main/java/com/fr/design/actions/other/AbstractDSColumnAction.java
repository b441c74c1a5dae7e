package com.fr.design.actions.other;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.report.CellElement;
import com.fr.report.painter.core.DSColumn;

import java.util.EventObject;

/**
 * An action of the cell editor bar on the edit cell's data column.
 */
public abstract class AbstractDSColumnAction extends UndoableAction {

	/**
	 * Edits the data column of the cell; true when it changed.
	 */
	protected abstract boolean editDSColumn(ReportPane reportPane, CellElement cellElement, DSColumn dsColumn);

	/**
	 * The edit cell when it holds a data column, else null.
	 */
	protected static CellElement getDSColumnCell(ReportPane reportPane) {
		CellSelection cs = reportPane == null ? null : reportPane.getCellSelection();
		if (cs == null) {
			return null;
		}
		CellElement cellElement = reportPane.getReport().getCellElement(cs.getEditColumn(), cs.getEditRow());
		return cellElement != null && cellElement.getValue() instanceof DSColumn ? cellElement : null;
	}

	/**
	 * Edits a copy of the data column, which then replaces it: undo steps share cell values.
	 */
	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		CellElement cellElement = getDSColumnCell(reportPane);
		if (cellElement == null) {
			return false;
		}
		DSColumn dsColumn;
		try {
			dsColumn = (DSColumn) ((DSColumn) cellElement.getValue()).clone();
		} catch (CloneNotSupportedException exp) {
			return false;
		}
		if (!editDSColumn(reportPane, cellElement, dsColumn)) {
			return false;
		}
		cellElement.setValue(dsColumn);
		return true;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		if (getDSColumnCell(getReportPane()) == null) {
			setEnabled(false);
		}
	}
}
