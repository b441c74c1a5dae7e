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

	/**
	 * The frames come front to back, so the selected one goes to the back: repeating goes
	 * through them all.
	 */
	protected void arrange(JDesktopPane desktopPane, JInternalFrame[] frames) {
		int index = indexOfSelected(desktopPane, frames);
		select(desktopPane, frames[(index + 1) % frames.length]);
		frames[index].moveToBack();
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
