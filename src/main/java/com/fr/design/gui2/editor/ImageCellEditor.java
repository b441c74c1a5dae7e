package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;

import java.awt.Component;
import java.awt.Image;

/**
 * Puts an image file chosen by the user into the cell.
 */
public class ImageCellEditor extends AbstractCellEditor {
	private Image image;

	public Object getCellEditorValue() throws Exception {
		return image;
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		image = ImageFloatEditor.chooseImage(grid);
		finishEditing(image != null);
		return null;
	}
}
