package com.fr.design.core.properties.event;

import com.fr.design.core.properties.PropertiesPane;
import com.fr.report.CellElement;

/**
 * Sets the edited expand direction (0 top to bottom, 1 left to right, 2 none) on the selected
 * cells.
 */
public class CellExpandDirectionPropListener extends AbstractPropListener {
	public CellExpandDirectionPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane, false);
	}

	protected void apply(CellElement cellElement, Object value) {
		CellExpandLeftParentPropListener.expandAttr(cellElement).setDirection(((Integer) value).intValue());
	}
}
