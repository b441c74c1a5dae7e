package com.fr.report.cellElement;

/**
 * A file input widget.
 */
public class FileCellEditorDef extends CellEditorDef {
	public FileCellEditorDef() {
	}
}
