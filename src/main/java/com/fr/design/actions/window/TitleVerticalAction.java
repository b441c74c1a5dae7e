/*
 * Tiles the desktop's frames in rows from top to bottom in array order. Each frame is restored
 * from maximized or iconified state before its bounds are set.
 */
package com.fr.design.actions.window;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Tiles the frames one above the other, each the full width of the desktop.
 */
public class TitleVerticalAction extends AbstractWindowAction {

	public TitleVerticalAction() {
		this.setName(Inter.getLocText("M_Window-Tile_Vertically"));
		this.setMnemonic('V');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_window/tileVertical.png"));
	}

	protected void arrange(JDesktopPane desktopPane, JInternalFrame[] frames) {
		// Integer division drops the remainder. A 700-pixel desktop with 3 frames gives each a
		// height of 233, leaving a 1-pixel strip at the bottom.
		int height = desktopPane.getHeight() / frames.length;
		for (int i = 0; i < frames.length; i++) {
			restore(frames[i]);
			frames[i].setBounds(0, i * height, desktopPane.getWidth(), height);
		}
	}
}
