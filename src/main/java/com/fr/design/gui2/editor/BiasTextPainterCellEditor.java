package com.fr.design.gui2.editor;

import com.fr.base.Inter;
import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;
import com.fr.report.painter.BiasTextPainter;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Edits the texts of a cell split by a diagonal line, typed as one text with "|" between the
 * parts.
 */
public class BiasTextPainterCellEditor extends AbstractCellEditor {
	private BiasTextPainter painter;

	public Object getCellEditorValue() throws Exception {
		return painter;
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object old = cellElement == null ? null : cellElement.getValue();
		String text = JOptionPane.showInputDialog(grid, Inter.getLocText("Text") + " (|):",
				old instanceof BiasTextPainter ? ((BiasTextPainter) old).getText() : "");
		painter = text == null ? null : new BiasTextPainter(text);
		finishEditing(text != null);
		return null;
	}
}
