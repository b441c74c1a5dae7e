/*
 * Writes the edited up parent setting into each selected cell's expand settings; empty positions
 * are skipped because the base listener is built with false.
 */
package com.fr.design.core.properties.event;

import com.fr.design.core.properties.ParentColumnRowAttr;
import com.fr.design.core.properties.PropertiesPane;
import com.fr.report.CellElement;
import com.fr.report.cellElement.CellExpandAttr;

/**
 * Sets the edited up parent cell on the selected cells.
 */
public class CellExpandUpParentPropListener extends AbstractPropListener {
	public CellExpandUpParentPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane, false);
	}

	protected void apply(CellElement cellElement, Object value) {
		ParentColumnRowAttr attr = (ParentColumnRowAttr) value;
		CellExpandAttr cellExpandAttr = CellExpandLeftParentPropListener.expandAttr(cellElement);
		cellExpandAttr.setUpParentDefault(attr.isParentDefault());
		// A default parent stores null as the cell, so no cell from earlier text is kept alongside
		// it.
		cellExpandAttr.setUpParentColumnRow(attr.isParentDefault() ? null : attr.getParentColumnRow());
	}
}
