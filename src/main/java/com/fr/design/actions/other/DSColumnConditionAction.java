/*
 * Shows a formula dialog filled with the data column's current formula condition and, on OK,
 * stores the new formula as the column's condition or clears it; the base class supplies the
 * column copy and puts it back into the cell when this returns true.
 */
package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.data.condition.FormulaCondition;
import com.fr.design.gui2.core.FormulaDialog;
import com.fr.report.CellElement;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.core.DSColumn;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Filters the rows the edit cell's data column takes with a formula condition; an empty formula
 * takes every row.
 */
public class DSColumnConditionAction extends AbstractDSColumnAction {

	public DSColumnConditionAction() {
		this.setName(Inter.getLocText("Filter"));
		this.setMnemonic('I');
	}

	protected boolean editDSColumn(ReportPane reportPane, CellElement cellElement, DSColumn dsColumn) {
		FormulaDialog dialog = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
		// Any condition other than a FormulaCondition gives the dialog no starting formula.
		dialog.populate(reportPane.getReport(), dsColumn.getLiteCondition() instanceof FormulaCondition
				? ((FormulaCondition) dsColumn.getLiteCondition()).getFormula() : null);
		dialog.setVisible(true);
		// Cancelling returns false, so the base class leaves the cell's data column as it was.
		if (dialog.getReturnValue() != JOptionPane.OK_OPTION) {
			return false;
		}
		Formula formula = dialog.update();
		// A null formula, or one whose trimmed content has at most one character (for example
		// "="), removes the condition.
		boolean empty = formula == null || formula.getContent().trim().length() <= 1;
		dsColumn.setLiteCondition(empty ? null : new FormulaCondition(formula));
		return true;
	}
}
