/*
 * Paints a two-pixel etched line, shadow over highlight, across the top edge only, and reserves
 * just that height as the border's inset.
 */
package com.fr.design.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.EtchedBorder;

/**
 * An etched line along the top only, for titled groups.
 */
public class EtchedTopBorder extends EtchedBorder {

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(getShadowColor(c));
		g.drawLine(x, y, x + width - 1, y);
		g.setColor(getHighlightColor(c));
		g.drawLine(x, y + 1, x + width - 1, y + 1);
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		// The 2-pixel top inset matches the two lines drawn; the passed Insets object is filled
		// and returned, with no new one created.
		insets.set(2, 0, 0, 0);
		return insets;
	}
}
