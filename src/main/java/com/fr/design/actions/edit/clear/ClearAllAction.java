package com.fr.design.actions.edit.clear;

import com.fr.base.Inter;
import com.fr.report.CellElement;
import com.fr.report.Report;

/**
 * Clears the selected cells wholly.
 */
public class ClearAllAction extends AbstractClearAction {

	public ClearAllAction() {
		this.setName(Inter.getLocText("M_Edit-Clear_All"));
		this.setMnemonic('A');
	}

	/**
	 * Removes the cell: value, style and attributes.
	 */
	protected void clear(Report report, CellElement cellElement) {
		report.removeCellElement(cellElement);
	}
}
