/*
 * Inserts a report column at the header index that the column/row base action holds.
 */
package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;

import java.util.EventObject;

/**
 * Inserts a column before the clicked header.
 */
public class InsertColumnAction extends AbstractColumnRowAction {

	public InsertColumnAction() {
		this.setName(Inter.getLocText("Utils-Insert_Column"));
		this.setMnemonic('I');
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		// With no report pane there is nothing to edit, and false reports that nothing changed.
		if (reportPane == null) {
			return false;
		}
		reportPane.getReport().insertColumn(getIndex());
		return true;
	}
}
