/*
 * Draws a grey L-shaped connector in a 17 by 16 icon: a line from the top down to the vertical
 * middle, then across to the right edge.
 */
package com.fr.design.core.properties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The tree connector drawn before a sub-property's name.
 */
public class TreeLineIcon implements Icon {
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(Color.gray);
		// With width 17 and height 16, the vertical line sits at x + 8 and turns at y + 8.
		int midX = x + getIconWidth() / 2;
		int midY = y + getIconHeight() / 2;
		g.drawLine(midX, y, midX, midY);
		g.drawLine(midX, midY, x + getIconWidth() - 1, midY);
	}

	public int getIconWidth() {
		return 17;
	}

	public int getIconHeight() {
		return 16;
	}
}
