package com.fr.design.actions.edit.clear;

import com.fr.base.Inter;
import com.fr.report.CellElement;
import com.fr.report.Report;

/**
 * Clears the values of the selected cells.
 */
public class ClearContentsAction extends AbstractClearAction {

	public ClearContentsAction() {
		this.setName(Inter.getLocText("M_Edit-Clear_Contents"));
		this.setMnemonic('C');
	}

	/**
	 * Empties the cell's value.
	 */
	protected void clear(Report report, CellElement cellElement) {
		cellElement.setValue(null);
	}
}
