/*
 * Floating element drawn with the same cell painter as grid cells: background, value, border. It
 * carries no grid position or span.
 */
package com.fr.report.core.paint;

import com.fr.base.Style;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * 页面上的浮动元素.
 */
public class FloatPaintElement extends PaintElement {
	private Object value;
	private Style style;

	public FloatPaintElement(Object value, Style style, Rectangle2D paintRectangle, Rectangle2D clipRectangle) {
		super(paintRectangle, clipRectangle);
		this.value = value;
		this.style = style;
	}

	public Object getValue() {
		return value;
	}

	protected void paintContent(Graphics2D g2d, double width, double height) {
		PaintUtil.paintCell(g2d, width, height, value, style);
	}
}
