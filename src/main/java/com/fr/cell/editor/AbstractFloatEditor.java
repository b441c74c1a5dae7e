package com.fr.cell.editor;

import com.fr.cell.Grid;
import com.fr.report.FloatElement;

import java.awt.Component;

/**
 * Base of the editors a Grid opens on a float element.
 */
public abstract class AbstractFloatEditor extends AbstractEditor {
	public abstract Object getFloatEditorValue() throws Exception;

	public abstract Component getFloatEditorComponent(Grid grid, FloatElement floatElement);
}
