/*
 * Fills a shape with one colour, white unless given, and saves it as a signed ARGB int in a
 * Background element whose class attribute lets Background.readBackground recreate it.
 */
package com.fr.base.background;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.io.PrintWriter;

import org.w3c.dom.Element;

import com.fr.base.BaseUtils;

/**
 * A fill of one colour.
 */
public class ColorBackground extends Background {
	private Color color = Color.white;

	public ColorBackground() {
	}

	public ColorBackground(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	public void paint(Graphics g, Shape shape) {
		Graphics2D g2d = (Graphics2D) g;
		// Restores the previous paint afterwards, so code painting next on the same Graphics is
		// not left with this fill colour.
		java.awt.Paint oldPaint = g2d.getPaint();
		g2d.setPaint(color);
		g2d.fill(shape);
		g2d.setPaint(oldPaint);
	}

	public void readXML(Element element) {
		String tmpVal;
		if ((tmpVal = BaseUtils.getAttrValue(element, "color")) != null) {
			// hasAlpha true keeps the alpha byte that getRGB writes, so translucent colours
			// survive a write and read.
			color = new Color(Integer.parseInt(tmpVal), true);
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<Background class=\"" + getClass().getName() + "\" color=\"" + color.getRGB() + "\"/>");
	}

	public boolean equals(Object obj) {
		return obj instanceof ColorBackground && color.equals(((ColorBackground) obj).color);
	}

	public int hashCode() {
		return color.hashCode();
	}
}
