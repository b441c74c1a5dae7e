package com.fr.report.cellElement;

/**
 * A text input widget.
 */
public class TextCellEditorDef extends CellEditorDef {
	public TextCellEditorDef() {
	}
}
