package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;

import java.awt.Component;

/**
 * Edits the chart of a cell in the chart dialog (a new chart for a cell without one).
 */
public class ChartCellEditor extends AbstractCellEditor {
	private Object chart;

	public Object getCellEditorValue() throws Exception {
		return chart;
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement == null ? null : cellElement.getValue();
		chart = ChartFloatEditor.editChart(grid, value);
		finishEditing(chart != null);
		return null;
	}
}
