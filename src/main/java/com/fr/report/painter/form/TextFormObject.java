/*
 * Draws a text field box with its text and, when the type is 1, shows one asterisk per character
 * instead; text and type are read and written as XML attributes. The text starts 3 pixels from the
 * left edge.
 */
package com.fr.report.painter.form;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.core.BaseXMLUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A text field: type 0 a plain field, 1 a password field.
 */
public class TextFormObject extends AbstractFormObject {
	private String text = "";
	private int type = 0;

	public TextFormObject() {
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void paint(Graphics g, double width, double height, Style style) {
		Graphics2D g2d = (Graphics2D) g;
		paintBox(g2d, 1, 1, width - 3, height - 3);
		// The regex "." matches every character except line terminators, so "abc" is shown as
		// "***".
		String shown = type == 1 ? text.replaceAll(".", "*") : text;
		g2d.drawString(shown, 3, (float) (height / 2 + g2d.getFontMetrics().getAscent() / 2));
	}

	protected void readAttributes(Element attributes) {
		text = BaseUtils.getAttrValue(attributes, "text");
		// parseInt throws NumberFormatException when the type attribute is not a whole number.
		type = Integer.parseInt(BaseUtils.getAttrValue(attributes, "type"));
	}

	protected void writeAttributes(PrintWriter writer) {
		writer.print(" text=\"" + BaseXMLUtils.xmlAttrEncode(text) + "\" type=\"" + type + "\"");
	}
}
