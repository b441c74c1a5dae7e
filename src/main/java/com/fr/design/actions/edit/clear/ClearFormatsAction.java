package com.fr.design.actions.edit.clear;

import com.fr.base.Inter;
import com.fr.report.CellElement;
import com.fr.report.Report;

/**
 * Clears the styles of the selected cells.
 */
public class ClearFormatsAction extends AbstractClearAction {

	public ClearFormatsAction() {
		this.setName(Inter.getLocText("M_Edit-Clear_Formats"));
		this.setMnemonic('F');
	}

	/**
	 * Gives the cell the default style.
	 */
	protected void clear(Report report, CellElement cellElement) {
		cellElement.setStyle(null);
	}
}
