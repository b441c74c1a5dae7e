package com.fr.report.painter;

import com.fr.base.Painter;
import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			if (nodeList.item(i) instanceof Element && tagName.equals(nodeList.item(i).getNodeName())) {
				return (Element) nodeList.item(i);
			}
		}
		return null;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
