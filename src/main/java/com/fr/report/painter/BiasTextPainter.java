package com.fr.report.painter;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A corner heading cell: diagonal lines from the top-left corner split the cell, and the parts of
 * the text ("|" between them) are written from the top-right part to the bottom-left one.
 */
public class BiasTextPainter extends AbstractPainter {
	private String text = "";

	public BiasTextPainter() {
	}

	public BiasTextPainter(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void paint(Graphics g, double width, double height, Style style) {
		Graphics2D g2d = (Graphics2D) g;
		if (style != null && style.getFRFont() != null) {
			g2d.setFont(style.getFRFont());
			g2d.setPaint(style.getFRFont().getForeground());
		}
		String[] parts = text == null ? new String[0] : text.split("\\|");
		int n = parts.length;
		// Line i ends on the right edge or the bottom edge, splitting the cell into n angles.
		for (int i = 1; i < n; i++) {
			double t = (double) i / n;
			if (t <= 0.5) {
				g2d.draw(new Line2D.Double(0, 0, width, height * t * 2));
			} else {
				g2d.draw(new Line2D.Double(0, 0, width * (1 - t) * 2, height));
			}
		}
		Font font = g2d.getFont();
		double fontHeight = font.getSize2D();
		for (int i = 0; i < n; i++) {
			double t = (i + 0.5) / n;
			double x = t <= 0.5 ? width - g2d.getFontMetrics().stringWidth(parts[i]) - 2 : width * (1 - t) * 2 * 0.5;
			double y = t <= 0.5 ? height * t * 2 * 0.6 + fontHeight : height - 2;
			g2d.drawString(parts[i], (float) Math.max(x, 1), (float) Math.min(y, height - 2));
		}
	}

	public void readXML(Element element) {
		String tmpVal = BaseUtils.getAttrValue(getChildElement(element, "Attributes"), "text");
		text = tmpVal == null ? "" : tmpVal;
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<Attributes text=\"" + BaseXMLUtils.xmlAttrEncode(text) + "\"/>");
	}

	public boolean equals(Object obj) {
		return obj instanceof BiasTextPainter && ComparatorUtils.equals(text, ((BiasTextPainter) obj).text);
	}
}
