/*
 * Sets the edited FRFont on a copy of each selected cell's style and puts the copy back, creating
 * cells where positions are empty.
 */
package com.fr.design.core.properties.event;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.design.core.properties.PropertiesPane;
import com.fr.report.CellElement;

/**
 * Sets the edited cell font on the selected cells.
 */
public class FRFontPropListener extends AbstractPropListener {
	public FRFontPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane, true);
	}

	protected void apply(CellElement cellElement, Object value) {
		Style style = cloneStyle(cellElement);
		style.setFRFont((FRFont) value);
		cellElement.setStyle(style);
	}
}
