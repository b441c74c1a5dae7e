package com.fr.cell.editor;

import com.fr.cell.Grid;
import com.fr.report.CellElement;

import java.awt.Component;

/**
 * Base of the editors a Grid opens on a cell: the component returned (placed on the cell, or a
 * window that is shown) edits the value, and stopCellEditing tells the grid to store it.
 */
public abstract class AbstractCellEditor extends AbstractEditor {
	/**
	 * The edited value, read by the grid after editing stopped.
	 */
	public abstract Object getCellEditorValue() throws Exception;

	/**
	 * The editing component for the cell (null for an empty cell). An editor that shows a modal
	 * dialog itself returns null after calling stopCellEditing or cancelCellEditing.
	 */
	public abstract Component getCellEditorComponent(Grid grid, CellElement cellElement);
}
