package com.fr.report.painter.shape;

import com.fr.base.Painter;
import com.fr.base.XMLable;

import java.awt.Shape;
import java.io.Serializable;

/**
 * A painter that draws a shape fitted to its area.
 */
public interface ShapePainter extends Painter, XMLable, Cloneable, Serializable {
	/**
	 * The shape filling a width by height area.
	 */
	public Shape getShape(double width, double height);

	public Object clone() throws CloneNotSupportedException;
}
