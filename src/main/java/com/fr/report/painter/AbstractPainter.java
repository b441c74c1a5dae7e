package com.fr.report.painter;

import com.fr.base.Painter;
import com.fr.base.XMLable;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * A cell value that paints itself and is kept in the template.
 */
public abstract class AbstractPainter implements Painter, XMLable, Cloneable, Serializable {

	public AbstractPainter() {
	}

	public void readXML(Element element) {
	}

	public void writeXML(PrintWriter writer) {
	}

	/**
	 * The first child element of that name, null when there is none.
	 */
	protected static Element getChildElement(Element element, String tagName) {
		return ReportXMLUtils.getChildElement(element, tagName);
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
