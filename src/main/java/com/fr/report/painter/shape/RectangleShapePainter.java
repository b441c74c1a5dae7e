/*
 * Gives a rectangle covering the whole width by height area from the origin, for the painter to
 * draw.
 */
package com.fr.report.painter.shape;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A rectangle filling the area.
 */
public class RectangleShapePainter extends AbstractShapePainter {

	public RectangleShapePainter() {
	}

	public Shape getShape(double width, double height) {
		return new Rectangle2D.Double(0, 0, width, height);
	}
}
