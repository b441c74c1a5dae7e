/*
 * Sets the edited Format on a copy of each selected cell's style, so a shared style is left as it
 * is; empty positions get a new cell.
 */
package com.fr.design.core.properties.event;

import com.fr.base.Style;
import com.fr.design.core.properties.PropertiesPane;
import com.fr.report.CellElement;

import java.text.Format;

/**
 * Sets the edited cell format on the selected cells.
 */
public class FormatPropListener extends AbstractPropListener {
	public FormatPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane, true);
	}

	protected void apply(CellElement cellElement, Object value) {
		Style style = cloneStyle(cellElement);
		style.setFormat((Format) value);
		cellElement.setStyle(style);
	}
}
