package com.fr.design.actions.window;

import com.fr.base.Inter;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;

/**
 * Selects the frame after the selected one, going round.
 */
public class NextWindowAction extends AbstractWindowAction {

	public NextWindowAction() {
		this.setName(Inter.getLocText("M_Window-Next"));
		this.setMnemonic('N');
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.CTRL_MASK));
	}

	protected void arrange(JDesktopPane desktopPane, JInternalFrame[] frames) {
		select(desktopPane, frames[(indexOfSelected(desktopPane, frames) + 1) % frames.length]);
	}

	static int indexOfSelected(JDesktopPane desktopPane, JInternalFrame[] frames) {
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] == desktopPane.getSelectedFrame()) {
				return i;
			}
		}
		return 0;
	}
}
