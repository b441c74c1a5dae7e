/*
 * Selects the frame before the selected one in the desktop's array, wrapping from the first to the
 * last. It finds the selected frame with NextWindowAction's search.
 */
package com.fr.design.actions.window;

import com.fr.base.Inter;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;

/**
 * Selects the frame before the selected one, going round.
 */
public class PreviousWindowAction extends AbstractWindowAction {

	public PreviousWindowAction() {
		this.setName(Inter.getLocText("M_Window-Previous"));
		this.setMnemonic('P');
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
	}

	protected void arrange(JDesktopPane desktopPane, JInternalFrame[] frames) {
		int index = NextWindowAction.indexOfSelected(desktopPane, frames);
		// Adding frames.length before subtracting keeps the operand non-negative. With 4 frames
		// and index 0, (0 + 4 - 1) % 4 gives 3, the last frame.
		select(desktopPane, frames[(index + frames.length - 1) % frames.length]);
	}
}
