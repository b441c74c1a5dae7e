/*
 * Stores the left, centre and right texts of a page header or footer and serialises each as a
 * CDATA child element named Left, Center or Right. readXML and writeXML mirror each other: a null
 * part is not written, and on reading, a part whose element is absent keeps its current value.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A page header or footer: the texts of its left, centre and right parts.
 */
public class ReportHF implements XMLable, Cloneable, Serializable {
	private String leftContent;
	private String centerContent;
	private String rightContent;

	public ReportHF() {
	}

	public String getLeftContent() {
		return leftContent;
	}

	public void setLeftContent(String leftContent) {
		this.leftContent = leftContent;
	}

	public String getCenterContent() {
		return centerContent;
	}

	public void setCenterContent(String centerContent) {
		this.centerContent = centerContent;
	}

	public String getRightContent() {
		return rightContent;
	}

	public void setRightContent(String rightContent) {
		this.rightContent = rightContent;
	}

	/**
	 * Children with other names and non-element nodes are skipped; if a name appears twice, the
	 * later element wins.
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			String tmpName = node.getNodeName();
			String text = BaseUtils.getElementValue((Element) node);
			if ("Left".equals(tmpName)) {
				leftContent = text;
			} else if ("Center".equals(tmpName)) {
				centerContent = text;
			} else if ("Right".equals(tmpName)) {
				rightContent = text;
			}
		}
	}

	/**
	 * Writes only the part elements and no wrapping element, so the caller opens and closes the
	 * enclosing tag.
	 */
	public void writeXML(PrintWriter writer) {
		writePart(writer, "Left", leftContent);
		writePart(writer, "Center", centerContent);
		writePart(writer, "Right", rightContent);
	}

	private static void writePart(PrintWriter writer, String tagName, String text) {
		if (text != null) {
			writer.println("<" + tagName + "><![CDATA[" + text + "]]></" + tagName + ">");
		}
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ReportHF)) {
			return false;
		}
		ReportHF o = (ReportHF) obj;
		return ComparatorUtils.equals(leftContent, o.leftContent)
				&& ComparatorUtils.equals(centerContent, o.centerContent)
				&& ComparatorUtils.equals(rightContent, o.rightContent);
	}

	/**
	 * A shallow copy is enough because the three fields are immutable Strings.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
