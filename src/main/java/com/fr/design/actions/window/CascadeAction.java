/*
 * Lays the desktop's frames out as a cascade, all the same size and each stepped down and right of
 * the one behind it, then selects frame 0.
 */
package com.fr.design.actions.window;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Cascades the frames from the top left, each offset by 24 pixels, sized to 2/3 of the desktop.
 */
public class CascadeAction extends AbstractWindowAction {
	private static final int OFFSET = 24;

	public CascadeAction() {
		this.setName(Inter.getLocText("M_Window-Cascade"));
		this.setMnemonic('C');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_window/cascade.png"));
	}

	protected void arrange(JDesktopPane desktopPane, JInternalFrame[] frames) {
		int width = desktopPane.getWidth() * 2 / 3;
		int height = desktopPane.getHeight() * 2 / 3;
		// Walking the array from its end puts the last frame at the origin and frame 0 furthest
		// out. With three frames, frames[2] lands at 0,0, frames[1] at 24,24 and frames[0] at
		// 48,48.
		for (int i = frames.length - 1; i >= 0; i--) {
			int n = frames.length - 1 - i;
			restore(frames[i]);
			frames[i].setBounds(n * OFFSET, n * OFFSET, width, height);
		}
		select(desktopPane, frames[0]);
	}
}
