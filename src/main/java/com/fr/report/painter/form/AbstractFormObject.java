package com.fr.report.painter.form;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.painter.AbstractPainter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A named HTML form field placed in a cell of a submit form. Subclasses keep their own attributes
 * on the same Attributes element.
 */
public abstract class AbstractFormObject extends AbstractPainter {
	private String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void readXML(Element element) {
		Element attributes = getChildElement(element, "Attributes");
		if (attributes != null) {
			name = BaseUtils.getAttrValue(attributes, "name");
			readAttributes(attributes);
		}
	}

	protected abstract void readAttributes(Element attributes);

	public void writeXML(PrintWriter writer) {
		writer.print("<Attributes name=\"" + BaseXMLUtils.xmlAttrEncode(name) + "\"");
		writeAttributes(writer);
		writer.println("/>");
	}

	/**
	 * Prints the subclass attributes, each starting with a space.
	 */
	protected abstract void writeAttributes(PrintWriter writer);

	/**
	 * Paints a sunken box, the look of an input field.
	 */
	protected static void paintBox(Graphics2D g2d, double x, double y, double width, double height) {
		Rectangle2D box = new Rectangle2D.Double(x, y, width, height);
		g2d.setColor(Color.white);
		g2d.fill(box);
		g2d.setColor(Color.gray);
		g2d.draw(box);
		g2d.setColor(Color.black);
	}
}
