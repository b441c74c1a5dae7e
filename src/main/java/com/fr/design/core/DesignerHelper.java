package com.fr.design.core;

import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Finds the designer's current report frame.
 */
public class DesignerHelper {

	/**
	 * The desktop's selected frame when it is a report frame, otherwise null.
	 */
	public static JReportInternalFrame getReportFrame(DesignerFrame designerFrame) {
		if (designerFrame == null) {
			return null;
		}
		JDesktopPane desktopPane = designerFrame.getDesktopPane();
		if (desktopPane == null) {
			return null;
		}
		JInternalFrame frame = desktopPane.getSelectedFrame();
		if (frame instanceof JReportInternalFrame) {
			return (JReportInternalFrame) frame;
		}
		return null;
	}
}
