package com.fr.report.painter.shape;

import java.awt.Shape;
import java.awt.geom.Line2D;

/**
 * A line from the top-left to the bottom-right corner.
 */
public class LineShapePainter extends AbstractShapePainter {

	public LineShapePainter() {
	}

	public Shape getShape(double width, double height) {
		return new Line2D.Double(0, 0, width, height);
	}
}
