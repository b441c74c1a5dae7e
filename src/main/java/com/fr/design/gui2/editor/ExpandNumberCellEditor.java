package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;
import com.fr.report.painter.core.ExpandSerial;

import java.awt.Component;

/**
 * Makes the cell a serial number that counts the rows its parent cell expands to; it needs no
 * input.
 */
public class ExpandNumberCellEditor extends AbstractCellEditor {
	private Object value;

	public Object getCellEditorValue() throws Exception {
		return value;
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object old = cellElement == null ? null : cellElement.getValue();
		value = old instanceof ExpandSerial ? old : new ExpandSerial();
		stopCellEditing();
		return null;
	}
}
