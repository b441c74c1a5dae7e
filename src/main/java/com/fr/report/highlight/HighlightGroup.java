/*
 * Keeps Highlight entries in a list and writes them inside a HighlightGroup element, one Highlight
 * element each. Reading rebuilds them in document order.
 */
package com.fr.report.highlight;

import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The conditional formats of a cell, tried in order.
 */
public class HighlightGroup implements XMLable, Cloneable, Serializable {
	/**
	 * Holds Highlight objects in the order they were added or read. getHighlight casts each entry
	 * back.
	 */
	private List highlightList = new ArrayList();

	public HighlightGroup() {
	}

	public int getHighlightCount() {
		return highlightList.size();
	}

	public Highlight getHighlight(int index) {
		return (Highlight) highlightList.get(index);
	}

	public void addHighlight(Highlight highlight) {
		highlightList.add(highlight);
	}

	public void readXML(Element element) {
		// Clearing first makes reading replace the group's entries rather than add to them.
		highlightList.clear();
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element && "Highlight".equals(node.getNodeName())) {
				Highlight highlight = new Highlight();
				highlight.readXML((Element) node);
				addHighlight(highlight);
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<HighlightGroup>");
		for (int i = 0; i < getHighlightCount(); i++) {
			getHighlight(i).writeXML(writer);
		}
		writer.println("</HighlightGroup>");
	}

	public Object clone() throws CloneNotSupportedException {
		// super.clone would leave both groups sharing one list. The clone gets a new list filled
		// with a clone of each Highlight, so changes to either group stay apart.
		HighlightGroup cloned = (HighlightGroup) super.clone();
		cloned.highlightList = new ArrayList();
		for (int i = 0; i < getHighlightCount(); i++) {
			cloned.addHighlight((Highlight) getHighlight(i).clone());
		}
		return cloned;
	}
}
