/*
 * Gives a rectangle covering the whole area, with rounded corners.
 */
package com.fr.report.painter.shape;

import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/**
 * A rectangle with rounded corners filling the area.
 */
public class RoundedRectangleShapePainter extends AbstractShapePainter {

	public RoundedRectangleShapePainter() {
	}

	public Shape getShape(double width, double height) {
		// The arc is a quarter of the shorter side, e.g. 80 by 40 gives an arc of 10.
		double arc = Math.min(width, height) / 4;
		return new RoundRectangle2D.Double(0, 0, width, height, arc, arc);
	}
}
