/*
 * Stores a single int type that selects the barcode kind for a cell, and reads it from and writes
 * it to one BarcodeAttr element with a type attribute.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Shows the cell value as a barcode of the given type.
 */
public class BarcodeAttr implements XMLable, Cloneable, Serializable {
	private int type = 0;

	public BarcodeAttr() {
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void readXML(Element element) {
		// The type attribute is expected to be present and to hold a decimal int, which is the
		// form writeXML prints.
		type = Integer.parseInt(BaseUtils.getAttrValue(element, "type"));
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<BarcodeAttr type=\"" + type + "\"/>");
	}

	public Object clone() throws CloneNotSupportedException {
		// A shallow copy is enough here because the only field is an int.
		return super.clone();
	}
}
