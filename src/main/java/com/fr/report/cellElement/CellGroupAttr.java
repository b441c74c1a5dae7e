/*
 * Holds two merge switches for expanded cells and stores them as the short attributes mergeSame
 * and mergeBlank of one self-closing CellGroupAttr element.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Merging of expanded cells: equal values next to each other vertically, and blank extra cells.
 */
public class CellGroupAttr implements XMLable, Cloneable, Serializable {
	private boolean mergeSameCellsVertically = false;
	private boolean mergeExtraBlankCell = false;

	public CellGroupAttr() {
	}

	public boolean isMergeSameCellsVertically() {
		return mergeSameCellsVertically;
	}

	public void setMergeSameCellsVertically(boolean mergeSameCellsVertically) {
		this.mergeSameCellsVertically = mergeSameCellsVertically;
	}

	public boolean isMergeExtraBlankCell() {
		return mergeExtraBlankCell;
	}

	public void setMergeExtraBlankCell(boolean mergeExtraBlankCell) {
		this.mergeExtraBlankCell = mergeExtraBlankCell;
	}

	public void readXML(Element element) {
		String tmpVal;
		// The XML names are shorter than the field names and must match those in writeXML. A
		// missing attribute keeps the current value, and any text other than "true" in any case
		// reads as false.
		if ((tmpVal = BaseUtils.getAttrValue(element, "mergeSame")) != null) {
			mergeSameCellsVertically = Boolean.valueOf(tmpVal).booleanValue();
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "mergeBlank")) != null) {
			mergeExtraBlankCell = Boolean.valueOf(tmpVal).booleanValue();
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<CellGroupAttr mergeSame=\"" + mergeSameCellsVertically + "\" mergeBlank=\""
				+ mergeExtraBlankCell + "\"/>");
	}

	public boolean equals(Object obj) {
		return obj instanceof CellGroupAttr
				&& ((CellGroupAttr) obj).mergeSameCellsVertically == mergeSameCellsVertically
				&& ((CellGroupAttr) obj).mergeExtraBlankCell == mergeExtraBlankCell;
	}

	public Object clone() throws CloneNotSupportedException {
		// Both fields are primitives, so the field-by-field copy made by super.clone is a full,
		// independent copy.
		return super.clone();
	}
}
