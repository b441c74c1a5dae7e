/*
 * Base class for input widgets that paints every editor as a white box with a gray border. It has
 * no state to read or write at this level, and it treats any two editors of the same concrete
 * class as equal.
 */
package com.fr.report.cellElement;

import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.XMLable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * The input widget of an editable cell or a parameter. Painted as an empty input box.
 */
public abstract class CellEditorDef implements Painter, XMLable, Cloneable, Serializable {

	public void paint(Graphics g, double width, double height, Style style) {
		Graphics2D g2d = (Graphics2D) g;
		// The box is inset by 1 and made 3 smaller than the cell so that its border stays inside
		// the cell. For a 20 by 10 cell, the box starts at (1,1) and is 17 by 7.
		Rectangle2D box = new Rectangle2D.Double(1, 1, width - 3, height - 3);
		g2d.setColor(Color.white);
		g2d.fill(box);
		g2d.setColor(Color.gray);
		g2d.draw(box);
	}

	/**
	 * Empty because this class has no fields; subclasses with settings must read and write them
	 * themselves.
	 */
	public void readXML(Element element) {
	}

	public void writeXML(PrintWriter writer) {
	}

	public boolean equals(Object obj) {
		// Compares only the runtime classes, so two instances of the same subclass are equal even
		// if their settings differ.
		return obj != null && obj.getClass() == this.getClass();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
