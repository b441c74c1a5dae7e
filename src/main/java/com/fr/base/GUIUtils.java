/*
 * Positions AWT windows on the default screen.
 */
package com.fr.base;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Window helpers.
 */
public class GUIUtils {
	private GUIUtils() {
	}

	/**
	 * Centres the window on the screen.
	 */
	public static void centerWindow(Window window) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		// Math.max pins an oversized window at 0: width 2000 on a 1920 screen gives 0, not -40.
		window.setLocation(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
	}
}
