/*
 * Base for everything placed on a page. paint moves the origin to paintRectangle, clips to
 * clipRectangle and lets the subclass draw in local coordinates from (0,0) to the element's width
 * and height.
 */
package com.fr.report.core.paint;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * 页面上的一个绘制元素: 在paintRectangle处绘制, 只显示其中clipRectangle(相对元素自身)的部分.
 */
public abstract class PaintElement implements Serializable {
	private Rectangle2D paintRectangle;
	private Rectangle2D clipRectangle;

	protected PaintElement(Rectangle2D paintRectangle, Rectangle2D clipRectangle) {
		this.paintRectangle = paintRectangle;
		this.clipRectangle = clipRectangle;
	}

	public Rectangle2D getPaintRectangle() {
		return paintRectangle;
	}

	public Rectangle2D getClipRectangle() {
		return clipRectangle;
	}

	/**
	 * 平移到元素位置, 设好裁剪后画内容.
	 */
	public void paint(Graphics2D g2d) {
		// Kept because Graphics2D.clip only intersects; without restoring, later elements would
		// stay clipped to this one.
		Shape oldClip = g2d.getClip();
		g2d.translate(paintRectangle.getX(), paintRectangle.getY());
		if (clipRectangle != null) {
			// Applied after translate, so the rectangle is read relative to the element's top-left
			// corner.
			g2d.clip(clipRectangle);
		}
		paintContent(g2d, paintRectangle.getWidth(), paintRectangle.getHeight());
		// Undoing the translation and clip leaves the Graphics2D as it was for the next element.
		g2d.translate(-paintRectangle.getX(), -paintRectangle.getY());
		g2d.setClip(oldClip);
	}

	protected abstract void paintContent(Graphics2D g2d, double width, double height);
}
