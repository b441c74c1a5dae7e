/*
 * Puts the edited Background into a copy of each selected cell's style and sets the copy back;
 * empty positions get a new cell because the base listener is built with true.
 */
package com.fr.design.core.properties.event;

import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.design.core.properties.PropertiesPane;
import com.fr.report.CellElement;

/**
 * Sets the edited cell background on the selected cells.
 */
public class BackgroundPropListener extends AbstractPropListener {
	public BackgroundPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane, true);
	}

	protected void apply(CellElement cellElement, Object value) {
		Style style = cloneStyle(cellElement);
		style.setBackground((Background) value);
		cellElement.setStyle(style);
	}
}
