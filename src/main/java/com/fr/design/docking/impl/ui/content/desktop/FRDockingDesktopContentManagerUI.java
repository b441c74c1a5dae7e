package com.fr.design.docking.impl.ui.content.desktop;

import com.fr.design.docking.impl.FRDockingViewWindowManager;

import javax.swing.JDesktopPane;

/**
 * Shows the docking content as an MDI desktop.
 */
public class FRDockingDesktopContentManagerUI {
	private JDesktopPane desktopPane = new JDesktopPane();

	public JDesktopPane getDesktopPane() {
		return desktopPane;
	}

	/**
	 * Places the desktop in the manager, between its tool windows.
	 */
	public void install(FRDockingViewWindowManager manager) {
		if (desktopPane.getParent() == null) {
			manager.add(desktopPane);
		}
		manager.revalidate();
	}
}
