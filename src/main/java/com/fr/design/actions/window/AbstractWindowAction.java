package com.fr.design.actions.window;

import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Base of the Window menu actions that arrange or select the desktop's frames; enabled while the
 * desktop holds frames.
 */
public abstract class AbstractWindowAction extends UpdateAction {

	public void actionPerformed(ActionEvent evt) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JDesktopPane desktopPane = designerFrame.getDesktopPane();
		JInternalFrame[] frames = desktopPane.getAllFrames();
		if (frames.length > 0) {
			arrange(desktopPane, frames);
		}
	}

	/**
	 * Acts on the desktop's frames, of which there is at least one.
	 */
	protected abstract void arrange(JDesktopPane desktopPane, JInternalFrame[] frames);

	public void update() {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		setEnabled(designerFrame != null && designerFrame.getDesktopPane().getAllFrames().length > 0);
	}

	/**
	 * Restores the frame from maximized or iconified state.
	 */
	protected static void restore(JInternalFrame frame) {
		try {
			frame.setIcon(false);
			frame.setMaximum(false);
		} catch (PropertyVetoException e) {
		}
	}

	/**
	 * Selects the frame and brings it to the front.
	 */
	protected static void select(JDesktopPane desktopPane, JInternalFrame frame) {
		desktopPane.getDesktopManager().activateFrame(frame);
		try {
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}
}
