package com.fr.base;

import java.awt.Graphics;

/**
 * Paints a cell value inside an area of the given size.
 */
public interface Painter {
	public void paint(Graphics g, double width, double height, Style style);
}
