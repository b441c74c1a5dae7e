package com.fr.design.mdi;

import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Helpers of the MDI desktop.
 */
public class MDIUtils {

	/**
	 * Activates the first frame left on the desktop; with none left, the desktop has no selected
	 * frame.
	 */
	public static void firstWindow(JDesktopPane desktopPane) {
		JInternalFrame[] frames = desktopPane.getAllFrames();
		if (frames.length == 0) {
			desktopPane.setSelectedFrame(null);
			return;
		}
		desktopPane.getDesktopManager().activateFrame(frames[0]);
		try {
			frames[0].setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}
}
