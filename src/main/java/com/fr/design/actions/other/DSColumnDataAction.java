package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.report.CellElement;
import com.fr.report.painter.core.DSColumn;

/**
 * Edits the data set and column of the edit cell's data column, in the grid's data column editor.
 */
public class DSColumnDataAction extends AbstractDSColumnAction {

	public DSColumnDataAction() {
		this.setName(Inter.getLocText("Data"));
		this.setMnemonic('D');
	}

	/**
	 * The editor stores its result as an undo step of its own.
	 */
	protected boolean editDSColumn(ReportPane reportPane, CellElement cellElement, DSColumn dsColumn) {
		DesignUtils.gridStartCellEditingAt(reportPane.getGrid(), cellElement.getColumn(), cellElement.getRow(), DSColumn.class);
		return false;
	}
}
