/*
 * Removes the report row at the header index that the column/row base action holds.
 */
package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;

import java.util.EventObject;

/**
 * Deletes the row at the clicked header.
 */
public class DeleteRowAction extends AbstractColumnRowAction {

	public DeleteRowAction() {
		this.setName(Inter.getLocText("Utils-Delete_Row"));
		this.setMnemonic('D');
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		// With no report pane there is nothing to edit, and false reports that nothing changed.
		if (reportPane == null) {
			return false;
		}
		reportPane.getReport().removeRow(getIndex());
		return true;
	}
}
