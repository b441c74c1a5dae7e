/*
 * Gives an ellipse touching all four edges of the width by height area, so equal sides make a
 * circle.
 */
package com.fr.report.painter.shape;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * An oval filling the area.
 */
public class OvalShapePainter extends AbstractShapePainter {

	public OvalShapePainter() {
	}

	public Shape getShape(double width, double height) {
		return new Ellipse2D.Double(0, 0, width, height);
	}
}
