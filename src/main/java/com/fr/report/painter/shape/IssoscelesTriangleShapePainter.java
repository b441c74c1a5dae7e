package com.fr.report.painter.shape;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * An isosceles triangle: apex at the top centre, base along the bottom.
 */
public class IssoscelesTriangleShapePainter extends AbstractShapePainter {

	public IssoscelesTriangleShapePainter() {
	}

	public Shape getShape(double width, double height) {
		GeneralPath path = new GeneralPath();
		path.moveTo((float) (width / 2), 0);
		path.lineTo((float) width, (float) height);
		path.lineTo(0, (float) height);
		path.closePath();
		return path;
	}
}
