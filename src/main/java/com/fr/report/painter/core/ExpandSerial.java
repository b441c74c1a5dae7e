/*
 * Placeholder painter for a serial-number cell. It has no state, paints the fixed text from
 * toString in the cell's style, and any two instances are equal.
 */
package com.fr.report.painter.core;

import com.fr.base.Style;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.painter.AbstractPainter;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * A serial number cell: when expanded, each copy shows its number 1, 2, 3...
 */
public class ExpandSerial extends AbstractPainter {

	public ExpandSerial() {
	}

	public void paint(Graphics g, double width, double height, Style style) {
		PaintUtil.paintCellStyleString((Graphics2D) g, width, height, toString(), style, false);
	}

	public boolean equals(Object obj) {
		return obj instanceof ExpandSerial;
	}

	public String toString() {
		return "1, 2, 3...";
	}
}
