/*
 * Holds a cell's expand direction and its left and up parent cells. Each parent has an explicit
 * ColumnRow and a flag for whether the default is used. readXML and writeXML map these onto
 * attributes of an Expand element, and equals and clone cover all five fields.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * How a cell expands (direction) and which cells are its left and up parents.
 */
public class CellExpandAttr implements XMLable, Cloneable, Serializable {
	/**
	 * Direction values. They are written to and read from the dir attribute as plain ints.
	 */
	public static final int TOP_TO_BOTTOM = 0;
	public static final int LEFT_TO_RIGHT = 1;
	public static final int NONE = 2;

	private int direction = TOP_TO_BOTTOM;
	/**
	 * Null when no explicit left parent is set. In that case the leftColumn and leftRow attributes
	 * are left out of the XML.
	 */
	private ColumnRow leftParentColumnRow = null;
	private boolean leftParentDefault = true;
	private ColumnRow upParentColumnRow = null;
	private boolean upParentDefault = true;

	public CellExpandAttr() {
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public ColumnRow getLeftParentColumnRow() {
		return leftParentColumnRow;
	}

	public void setLeftParentColumnRow(ColumnRow leftParentColumnRow) {
		this.leftParentColumnRow = leftParentColumnRow;
	}

	public boolean isLeftParentDefault() {
		return leftParentDefault;
	}

	public void setLeftParentDefault(boolean leftParentDefault) {
		this.leftParentDefault = leftParentDefault;
	}

	public ColumnRow getUpParentColumnRow() {
		return upParentColumnRow;
	}

	public void setUpParentColumnRow(ColumnRow upParentColumnRow) {
		this.upParentColumnRow = upParentColumnRow;
	}

	public boolean isUpParentDefault() {
		return upParentDefault;
	}

	public void setUpParentDefault(boolean upParentDefault) {
		this.upParentDefault = upParentDefault;
	}

	public void readXML(Element element) {
		String tmpVal;
		// Only attributes that are present are read; absent ones keep the object's current values.
		// Reading into a reused object can therefore mix old and new settings.
		if ((tmpVal = BaseUtils.getAttrValue(element, "dir")) != null) {
			this.direction = Integer.parseInt(tmpVal);
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "leftParentDefault")) != null) {
			this.leftParentDefault = Boolean.valueOf(tmpVal).booleanValue();
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "leftColumn")) != null) {
			// leftRow is read only when leftColumn is present, because writeXML writes the two
			// together.
			this.leftParentColumnRow = new ColumnRow(Integer.parseInt(tmpVal),
					Integer.parseInt(BaseUtils.getAttrValue(element, "leftRow")));
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "upParentDefault")) != null) {
			this.upParentDefault = Boolean.valueOf(tmpVal).booleanValue();
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "upColumn")) != null) {
			this.upParentColumnRow = new ColumnRow(Integer.parseInt(tmpVal),
					Integer.parseInt(BaseUtils.getAttrValue(element, "upRow")));
		}
	}

	public void writeXML(PrintWriter writer) {
		// dir and both default flags are always written; the parent cells are added only when they
		// are set.
		writer.print("<Expand dir=\"" + direction + "\" leftParentDefault=\"" + leftParentDefault
				+ "\" upParentDefault=\"" + upParentDefault + "\"");
		if (leftParentColumnRow != null) {
			writer.print(" leftColumn=\"" + leftParentColumnRow.getColumn() + "\" leftRow=\"" + leftParentColumnRow.getRow() + "\"");
		}
		if (upParentColumnRow != null) {
			writer.print(" upColumn=\"" + upParentColumnRow.getColumn() + "\" upRow=\"" + upParentColumnRow.getRow() + "\"");
		}
		writer.println("/>");
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof CellExpandAttr)) {
			return false;
		}
		CellExpandAttr other = (CellExpandAttr) obj;
		// All five fields must match. The parent cells are compared with ComparatorUtils.equals
		// because either side may be null.
		return direction == other.direction && leftParentDefault == other.leftParentDefault
				&& upParentDefault == other.upParentDefault
				&& ComparatorUtils.equals(leftParentColumnRow, other.leftParentColumnRow)
				&& ComparatorUtils.equals(upParentColumnRow, other.upParentColumnRow);
	}

	public Object clone() throws CloneNotSupportedException {
		// The ColumnRow parents are cloned so the copy does not share them with the original.
		CellExpandAttr cloned = (CellExpandAttr) super.clone();
		if (leftParentColumnRow != null) {
			cloned.leftParentColumnRow = (ColumnRow) leftParentColumnRow.clone();
		}
		if (upParentColumnRow != null) {
			cloned.upParentColumnRow = (ColumnRow) upParentColumnRow.clone();
		}
		return cloned;
	}
}
