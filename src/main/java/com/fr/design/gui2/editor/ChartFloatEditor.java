package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractFloatEditor;
import com.fr.chart.core.ChartPainter;
import com.fr.design.gui2.core.ChartDialog;
import com.fr.report.FloatElement;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Edits the chart of a float element in the chart dialog.
 */
public class ChartFloatEditor extends AbstractFloatEditor {
	private Object chart;

	public Object getFloatEditorValue() throws Exception {
		return chart;
	}

	public Component getFloatEditorComponent(Grid grid, FloatElement floatElement) {
		chart = editChart(grid, floatElement.getValue());
		finishEditing(chart != null);
		return null;
	}

	/**
	 * Shows the chart dialog on the chart (a new one when the value is no chart); the edited
	 * chart, or null when cancelled.
	 */
	static Object editChart(Grid grid, Object value) {
		ChartDialog dialog = ChartDialog.showWindow(SwingUtilities.getWindowAncestor(grid), grid.getReportPane().getReport());
		dialog.populate(value instanceof ChartPainter ? (ChartPainter) value : new ChartPainter());
		dialog.setVisible(true);
		return dialog.getReturnValue() == JOptionPane.OK_OPTION ? dialog.update() : null;
	}
}
