package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Write (fill-in) attributes of a cell: whether rows can be appended from it, and which cells an
 * append copies: the current cell with its descendants, or the descendants only.
 */
public class CellWriteAttr implements XMLable, Cloneable, Serializable {
	public static final int APPEND_CURRENT = 0;
	public static final int APPEND_SONS = 1;

	private boolean appendable = false;
	private int type = APPEND_CURRENT;

	public CellWriteAttr() {
	}

	public boolean isAppendable() {
		return appendable;
	}

	public void setAppendable(boolean appendable) {
		this.appendable = appendable;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void readXML(Element element) {
		String tmpVal;
		if ((tmpVal = BaseUtils.getAttrValue(element, "appendable")) != null) {
			appendable = Boolean.valueOf(tmpVal).booleanValue();
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "type")) != null) {
			type = Integer.parseInt(tmpVal);
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<CellWriteAttr appendable=\"" + appendable + "\" type=\"" + type + "\"/>");
	}

	public boolean equals(Object obj) {
		return obj instanceof CellWriteAttr && ((CellWriteAttr) obj).appendable == appendable
				&& ((CellWriteAttr) obj).type == type;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
