/*
 * Draws a form button as a light-grey rounded rectangle with a dark-grey outline and its label
 * centred, and reads and writes the label and type as the XML attributes "label" and "type"; the
 * type starts at 1. paint lays everything out from the width and height alone and does not use the
 * style argument.
 */
package com.fr.report.painter.form;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.core.BaseXMLUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A form button: type 0 a plain button, 1 submit, 2 reset.
 */
public class ButtonFormObject extends AbstractFormObject {
	private String label = "";
	private int type = 1;

	public ButtonFormObject() {
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void paint(Graphics g, double width, double height, Style style) {
		Graphics2D g2d = (Graphics2D) g;
		// The rectangle starts at 1 and ends at width - 2 and height - 2, so the stroked outline
		// stays inside the area; the corner arcs are 6 pixels.
		RoundRectangle2D button = new RoundRectangle2D.Double(1, 1, width - 3, height - 3, 6, 6);
		g2d.setColor(Color.lightGray);
		g2d.fill(button);
		g2d.setColor(Color.darkGray);
		g2d.draw(button);
		int textWidth = g2d.getFontMetrics().stringWidth(label);
		g2d.setColor(Color.black);
		// The text is centred by width, and its baseline sits half the ascent below the middle,
		// e.g. height 20 and ascent 12 give y = 10 + 6 = 16.
		g2d.drawString(label, (float) ((width - textWidth) / 2), (float) (height / 2 + g2d.getFontMetrics().getAscent() / 2));
	}

	protected void readAttributes(Element attributes) {
		label = BaseUtils.getAttrValue(attributes, "label");
		// parseInt throws NumberFormatException when the type attribute is not a whole number.
		type = Integer.parseInt(BaseUtils.getAttrValue(attributes, "type"));
	}

	protected void writeAttributes(PrintWriter writer) {
		writer.print(" label=\"" + BaseXMLUtils.xmlAttrEncode(label) + "\" type=\"" + type + "\"");
	}
}
