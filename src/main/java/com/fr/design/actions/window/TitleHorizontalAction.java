/*
 * Tiles the desktop's frames in columns from left to right in array order. Each frame is restored
 * from maximized or iconified state before its bounds are set.
 */
package com.fr.design.actions.window;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Tiles the frames side by side, each the full height of the desktop.
 */
public class TitleHorizontalAction extends AbstractWindowAction {

	public TitleHorizontalAction() {
		this.setName(Inter.getLocText("M_Window-Tile_Horizontally"));
		this.setMnemonic('H');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_window/tileHorizontal.png"));
	}

	protected void arrange(JDesktopPane desktopPane, JInternalFrame[] frames) {
		// Integer division drops the remainder. A 1000-pixel desktop with 3 frames gives each a
		// width of 333, leaving a 1-pixel strip on the right.
		int width = desktopPane.getWidth() / frames.length;
		for (int i = 0; i < frames.length; i++) {
			restore(frames[i]);
			frames[i].setBounds(i * width, 0, width, desktopPane.getHeight());
		}
	}
}
