package com.fr.design.core.properties.event;

import com.fr.design.core.properties.ParentColumnRowAttr;
import com.fr.design.core.properties.PropertiesPane;
import com.fr.report.CellElement;
import com.fr.report.cellElement.CellExpandAttr;

/**
 * Sets the edited left parent cell on the selected cells.
 */
public class CellExpandLeftParentPropListener extends AbstractPropListener {
	public CellExpandLeftParentPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane, false);
	}

	protected void apply(CellElement cellElement, Object value) {
		ParentColumnRowAttr attr = (ParentColumnRowAttr) value;
		CellExpandAttr cellExpandAttr = expandAttr(cellElement);
		cellExpandAttr.setLeftParentDefault(attr.isParentDefault());
		cellExpandAttr.setLeftParentColumnRow(attr.isParentDefault() ? null : attr.getParentColumnRow());
	}

	/**
	 * The cell's expand settings, given a new one when it has none.
	 */
	static CellExpandAttr expandAttr(CellElement cellElement) {
		if (cellElement.getCellExpandAttr() == null) {
			cellElement.setCellExpandAttr(new CellExpandAttr());
		}
		return cellElement.getCellExpandAttr();
	}
}
