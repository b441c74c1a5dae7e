/*
 * Pairs a name with a condition and a style, and moves them to and from a Highlight element. The
 * name is an attribute, and the condition and style are child elements. clone gives the copy its
 * own condition and style.
 */
package com.fr.report.highlight;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.data.condition.Condition;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One conditional format: a cell whose value meets the condition is shown with the style.
 */
public class Highlight implements XMLable, Cloneable, Serializable {
	private String name;
	private Condition condition;
	private Style style;

	public Highlight() {
	}

	public Highlight(String name, Condition condition, Style style) {
		this.name = name;
		this.condition = condition;
		this.style = style;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Condition getCondition() {
		return condition;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	/**
	 * Only Condition and Style children are read. When one of them is absent, its field keeps
	 * whatever it held before, so an instance read twice can keep an earlier condition or style.
	 */
	public void readXML(Element element) {
		name = BaseUtils.getAttrValue(element, "name");
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			if ("Condition".equals(node.getNodeName())) {
				condition = ReportXMLUtils.readLiteCondition((Element) node);
			} else if ("Style".equals(node.getNodeName())) {
				style = new Style();
				style.readXML((Element) node);
			}
		}
	}

	/**
	 * A null condition or style is left out of the output, so reading it back into a new Highlight
	 * leaves that field null.
	 */
	public void writeXML(PrintWriter writer) {
		writer.println("<Highlight name=\"" + BaseXMLUtils.xmlAttrEncode(name) + "\">");
		if (condition != null) {
			condition.writeXML(writer);
		}
		if (style != null) {
			style.writeXML(writer);
		}
		writer.println("</Highlight>");
	}

	/**
	 * super.clone copies only the references, so the condition and style are replaced with their
	 * own clones. The name String stays shared.
	 */
	public Object clone() throws CloneNotSupportedException {
		Highlight cloned = (Highlight) super.clone();
		if (condition != null) {
			cloned.condition = (Condition) condition.clone();
		}
		if (style != null) {
			cloned.style = (Style) style.clone();
		}
		return cloned;
	}
}
