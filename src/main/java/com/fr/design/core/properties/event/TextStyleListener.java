package com.fr.design.core.properties.event;

import com.fr.base.Style;
import com.fr.design.core.properties.PropertiesPane;
import com.fr.report.CellElement;

/**
 * Sets the edited text style (wrap, single line, single line with the font fitted) on the selected cells.
 */
public class TextStyleListener extends AbstractPropListener {
	public TextStyleListener(PropertiesPane propertiesPane) {
		super(propertiesPane, true);
	}

	protected void apply(CellElement cellElement, Object value) {
		Style style = cloneStyle(cellElement);
		style.setTextStyle(((Integer) value).intValue());
		cellElement.setStyle(style);
	}
}
