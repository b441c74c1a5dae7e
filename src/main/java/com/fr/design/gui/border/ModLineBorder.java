/*
 * Draws a one pixel gray line on each side whose bit is set in modifiers, and reserves one pixel
 * of inset on exactly those sides.
 */
package com.fr.design.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * A one pixel line on the sides the modifier names (TOP, LEFT, BOTTOM, RIGHT bits).
 */
public class ModLineBorder implements Border {
	public static final int TOP = 1;
	public static final int LEFT = 2;
	public static final int BOTTOM = 4;
	public static final int RIGHT = 8;

	private int modifiers;

	public ModLineBorder(int modifiers) {
		this.modifiers = modifiers;
	}

	/**
	 * Bits combine: TOP | BOTTOM is 5 and draws only the top and bottom lines. The far edges sit
	 * at x + width - 1 and y + height - 1, the last pixels inside the area.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(Color.gray);
		if ((modifiers & TOP) != 0) {
			g.drawLine(x, y, x + width - 1, y);
		}
		if ((modifiers & LEFT) != 0) {
			g.drawLine(x, y, x, y + height - 1);
		}
		if ((modifiers & BOTTOM) != 0) {
			g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		}
		if ((modifiers & RIGHT) != 0) {
			g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
		}
	}

	/**
	 * Each set side gets an inset of 1 and every other side 0. For example, LEFT | RIGHT (10)
	 * gives top 0, left 1, bottom 0, right 1.
	 */
	public Insets getBorderInsets(Component c) {
		return new Insets((modifiers & TOP) != 0 ? 1 : 0, (modifiers & LEFT) != 0 ? 1 : 0,
				(modifiers & BOTTOM) != 0 ? 1 : 0, (modifiers & RIGHT) != 0 ? 1 : 0);
	}

	/**
	 * Not opaque: the border paints only its lines and leaves the rest of the inset area to what
	 * lies behind.
	 */
	public boolean isBorderOpaque() {
		return false;
	}
}
