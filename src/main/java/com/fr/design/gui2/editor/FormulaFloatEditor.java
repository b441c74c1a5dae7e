/*
 * Edits a float element's formula in the formula dialog and reports the result through
 * finishEditing; no editor component is returned.
 */
package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractFloatEditor;
import com.fr.design.gui2.core.FormulaDialog;
import com.fr.report.FloatElement;
import com.fr.report.cellElement.Formula;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Edits a float element's formula in the formula dialog.
 */
public class FormulaFloatEditor extends AbstractFloatEditor {
	private Formula formula;

	public Object getFloatEditorValue() throws Exception {
		return formula;
	}

	public Component getFloatEditorComponent(Grid grid, FloatElement floatElement) {
		Object value = floatElement.getValue();
		FormulaDialog dialog = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(grid));
		// Unlike the cell editor, only the report and the old formula (null when the value is no
		// Formula) are passed, with no column list.
		dialog.populate(grid.getReportPane().getReport(), value instanceof Formula ? (Formula) value : null);
		dialog.setVisible(true);
		formula = dialog.update();
		// The result of update() is kept either way; only an OK close commits it.
		finishEditing(dialog.getReturnValue() == JOptionPane.OK_OPTION);
		return null;
	}
}
