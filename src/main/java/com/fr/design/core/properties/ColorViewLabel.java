/*
 * Paints a colour swatch inset from the component's edges with a grey outline, and repaints
 * whenever the colour is set.
 */
package com.fr.design.core.properties;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Shows a colour as a swatch.
 */
public class ColorViewLabel extends JComponent {
	private Color color;

	public void updateColor(Color color) {
		this.color = color;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		// With no colour nothing is drawn, leaving the area blank.
		if (color == null) {
			return;
		}
		g.setColor(color);
		// A 20 by 16 component gets a swatch from (2,2) sized 15 by 11.
		g.fillRect(2, 2, getWidth() - 5, getHeight() - 5);
		g.setColor(Color.gray);
		g.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
	}
}
