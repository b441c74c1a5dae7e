/*
 * Paints the background set by setBackgroundObject across the whole component, repainting on each
 * change; with no background nothing is painted.
 */
package com.fr.dialog.core;

import com.fr.base.background.Background;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Paints a background over its whole area.
 */
public class BackgroundPreviewLabel extends JComponent {
	private Background background;

	public void setBackgroundObject(Background background) {
		this.background = background;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		if (background != null) {
			// The rectangle is rebuilt from the current size on each paint.
			background.paint(g, new Rectangle(0, 0, getWidth(), getHeight()));
		}
	}
}
