/*
 * Opens the formula dialog on the cell's current formula and hands the result back through
 * finishEditing; the editor shows no component of its own, so getCellEditorComponent returns null.
 */
package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.gui2.core.FormulaDialog;
import com.fr.report.CellElement;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ReportUtils;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Edits a cell's formula in the formula dialog.
 */
public class FormulaCellEditor extends AbstractCellEditor {
	private Formula formula;

	public Object getCellEditorValue() throws Exception {
		return formula;
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement == null ? null : cellElement.getValue();
		FormulaDialog dialog = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(grid));
		// Along with the old formula, the dialog gets the report and its column name list; a value
		// that is not a Formula opens the dialog with null.
		dialog.populate(grid.getReportPane().getReport(), ReportUtils.getColumnNameClassList(grid.getReportPane().getReport()),
				value instanceof Formula ? (Formula) value : null);
		dialog.setVisible(true);
		formula = dialog.update();
		// formula always takes the dialog's result, but editing only commits when the dialog
		// closed with OK; any other close passes false.
		finishEditing(dialog.getReturnValue() == JOptionPane.OK_OPTION);
		return null;
	}
}
