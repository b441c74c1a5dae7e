/*
 * Holds a parent cell choice, either the default parent or a given cell, shown as the localised
 * "Default" or as the cell's sheet name.
 */
package com.fr.design.core.properties;

import com.fr.base.ColumnRow;
import com.fr.base.Inter;

/**
 * A parent cell setting: the default parent, or the given cell.
 */
public class ParentColumnRowAttr {
	/**
	 * Starts as true, so a new instance means the default parent until it is set otherwise.
	 */
	private boolean parentDefault = true;
	private ColumnRow parentColumnRow;

	public boolean isParentDefault() {
		return parentDefault;
	}

	public void setParentDefault(boolean parentDefault) {
		this.parentDefault = parentDefault;
	}

	public ColumnRow getParentColumnRow() {
		return parentColumnRow;
	}

	public void setParentColumnRow(ColumnRow parentColumnRow) {
		this.parentColumnRow = parentColumnRow;
	}

	public String toString() {
		if (parentDefault) {
			return Inter.getLocText("Default");
		}
		// A non-default setting without a cell shows as empty text.
		return parentColumnRow == null ? "" : parentColumnRow.toSheetString();
	}
}
