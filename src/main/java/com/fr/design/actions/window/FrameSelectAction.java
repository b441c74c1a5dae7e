package com.fr.design.actions.window;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Selects the desktop frame at the given index; its menu item shows the number and title.
 */
public class FrameSelectAction extends AbstractWindowAction {
	private int frameIndex;

	public FrameSelectAction(int frameIndex, String title) {
		this.frameIndex = frameIndex;
		this.setName((frameIndex + 1) + " " + title);
		this.setMnemonic((char) ('1' + frameIndex));
	}

	protected void arrange(JDesktopPane desktopPane, JInternalFrame[] frames) {
		if (frameIndex < frames.length) {
			select(desktopPane, frames[frameIndex]);
		}
	}
}
