/*
 * Describes how one report cell is shown, printed, hidden and edited, and reads and writes these
 * settings as a CellGUIAttr XML element. readXML uses readBoolean for each flag, so any attribute
 * left out keeps the value already in the field. writeXML writes every flag and editableState,
 * adds tooltip only when it is set, and nests the editor definition as a CellEditorDef child.
 * equals compares all fields. clone copies the editor definition as well, so the copy and the
 * original can be changed apart.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * How a cell shows, prints and is edited. Editable state: 0 follows the report, 1 editable, 2 never.
 */
public class CellGUIAttr implements XMLable, Cloneable, Serializable {
	private boolean visible = true;
	private boolean printContent = true;
	private boolean printBackground = true;
	private boolean printZeroValue = true;
	private boolean previewBorder = true;
	private boolean printBorder = true;
	private boolean hideCol = false;
	private boolean hideRow = false;
	private int editableState = 0;
	private String tooltipText = null;
	/**
	 * Written as a nested CellEditorDef element only when not null.
	 */
	private CellEditorDef cellEditorDef = null;

	public CellGUIAttr() {
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isPrintContent() {
		return printContent;
	}

	public void setPrintContent(boolean printContent) {
		this.printContent = printContent;
	}

	public boolean isPrintBackground() {
		return printBackground;
	}

	public void setPrintBackground(boolean printBackground) {
		this.printBackground = printBackground;
	}

	public boolean isPrintZeroValue() {
		return printZeroValue;
	}

	public void setPrintZeroValue(boolean printZeroValue) {
		this.printZeroValue = printZeroValue;
	}

	public boolean isPreviewBorder() {
		return previewBorder;
	}

	public void setPreviewBorder(boolean previewBorder) {
		this.previewBorder = previewBorder;
	}

	public boolean isPrintBorder() {
		return printBorder;
	}

	public void setPrintBorder(boolean printBorder) {
		this.printBorder = printBorder;
	}

	public boolean isHideCol() {
		return hideCol;
	}

	public void setHideCol(boolean hideCol) {
		this.hideCol = hideCol;
	}

	public boolean isHideRow() {
		return hideRow;
	}

	public void setHideRow(boolean hideRow) {
		this.hideRow = hideRow;
	}

	public int getEditableState() {
		return editableState;
	}

	public void setEditableState(int editableState) {
		this.editableState = editableState;
	}

	public String getTooltipText() {
		return tooltipText;
	}

	public void setTooltipText(String tooltipText) {
		this.tooltipText = tooltipText;
	}

	public CellEditorDef getCellEditorDef() {
		return cellEditorDef;
	}

	public void setCellEditorDef(CellEditorDef cellEditorDef) {
		this.cellEditorDef = cellEditorDef;
	}

	/**
	 * Each attribute that is missing keeps the current field, so reading onto a new object leaves
	 * the defaults declared above in place.
	 */
	public void readXML(Element element) {
		visible = readBoolean(element, "visible", visible);
		printContent = readBoolean(element, "printContent", printContent);
		printBackground = readBoolean(element, "printBackground", printBackground);
		printZeroValue = readBoolean(element, "printZeroValue", printZeroValue);
		previewBorder = readBoolean(element, "previewBorder", previewBorder);
		printBorder = readBoolean(element, "printBorder", printBorder);
		hideCol = readBoolean(element, "hideCol", hideCol);
		hideRow = readBoolean(element, "hideRow", hideRow);
		String tmpVal;
		// A value that is not a plain integer makes Integer.parseInt throw a
		// NumberFormatException, and the fields after this one are not read.
		if ((tmpVal = BaseUtils.getAttrValue(element, "editableState")) != null) {
			editableState = Integer.parseInt(tmpVal);
		}
		// The tooltip is written only when it is non-null, so a cell without one has no tooltip
		// attribute, and reading it back leaves the field as it was.
		if ((tmpVal = BaseUtils.getAttrValue(element, "tooltip")) != null) {
			tooltipText = tmpVal;
		}
		NodeList nodeList = element.getChildNodes();
		// Only element children named CellEditorDef are used. When several are present the last
		// one wins, and when none is present the current editor is kept.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element && "CellEditorDef".equals(node.getNodeName())) {
				cellEditorDef = (CellEditorDef) ReportXMLUtils.readXMLable((Element) node);
			}
		}
	}

	private static boolean readBoolean(Element element, String name, boolean defaultValue) {
		String tmpVal = BaseUtils.getAttrValue(element, name);
		// Boolean.valueOf is true only for "true" in any letter case, so any other text, for
		// example "yes", gives false rather than the default.
		return tmpVal == null ? defaultValue : Boolean.valueOf(tmpVal).booleanValue();
	}

	public void writeXML(PrintWriter writer) {
		// Booleans and the int are joined into the text as "true"/"false" and decimal digits,
		// which is the form readBoolean and Integer.parseInt read back.
		writer.print("<CellGUIAttr visible=\"" + visible + "\" printContent=\"" + printContent
				+ "\" printBackground=\"" + printBackground + "\" printZeroValue=\"" + printZeroValue
				+ "\" previewBorder=\"" + previewBorder + "\" printBorder=\"" + printBorder
				+ "\" hideCol=\"" + hideCol + "\" hideRow=\"" + hideRow
				+ "\" editableState=\"" + editableState + "\"");
		if (tooltipText != null) {
			// The tooltip is free text, so it is encoded before it goes into a quoted attribute.
			writer.print(" tooltip=\"" + BaseXMLUtils.xmlAttrEncode(tooltipText) + "\"");
		}
		writer.println(">");
		if (cellEditorDef != null) {
			ReportXMLUtils.writeXMLable(writer, cellEditorDef, "CellEditorDef");
		}
		writer.println("</CellGUIAttr>");
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof CellGUIAttr)) {
			return false;
		}
		CellGUIAttr o = (CellGUIAttr) obj;
		// The tooltip and the editor may be null, so they are compared through
		// ComparatorUtils.equals instead of calling equals on them directly.
		return visible == o.visible && printContent == o.printContent && printBackground == o.printBackground
				&& printZeroValue == o.printZeroValue && previewBorder == o.previewBorder
				&& printBorder == o.printBorder && hideCol == o.hideCol && hideRow == o.hideRow
				&& editableState == o.editableState && ComparatorUtils.equals(tooltipText, o.tooltipText)
				&& ComparatorUtils.equals(cellEditorDef, o.cellEditorDef);
	}

	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the fields one by one. The flags and the immutable tooltip String can
		// be shared, but the editor object would otherwise be shared too.
		CellGUIAttr cloned = (CellGUIAttr) super.clone();
		if (cellEditorDef != null) {
			// With its own editor copy, a change to the clone's editor settings does not reach the
			// original cell.
			cloned.cellEditorDef = (CellEditorDef) cellEditorDef.clone();
		}
		return cloned;
	}
}
