/*
 * Keeps the date format text of a date editor and stores it as the format attribute of an
 * Attributes child element.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A date input widget with its date format text.
 */
public class DateCellEditorDef extends CellEditorDef {
	private String formatText = null;

	public DateCellEditorDef() {
	}

	public String getFormatText() {
		return formatText;
	}

	public void setFormatText(String formatText) {
		this.formatText = formatText;
	}

	public void readXML(Element element) {
		// The format is taken from the Attributes child element, not from the editor element
		// itself.
		formatText = BaseUtils.getAttrValue(ReportXMLUtils.getChildElement(element, "Attributes"), "format");
	}

	public void writeXML(PrintWriter writer) {
		// No Attributes element is written when no format is set.
		if (formatText != null) {
			// The format is free text, so it is encoded before it is placed in the quoted
			// attribute.
			writer.println("<Attributes format=\"" + BaseXMLUtils.xmlAttrEncode(formatText) + "\"/>");
		}
	}

	public boolean equals(Object obj) {
		return super.equals(obj) && ComparatorUtils.equals(formatText, ((DateCellEditorDef) obj).formatText);
	}
}
