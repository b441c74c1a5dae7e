package com.fr.design.docking.impl;

import com.fr.design.docking.impl.ui.content.desktop.FRDockingDesktopContentManagerUI;

/**
 * The content area of the docking manager, shown through its desktop UI.
 */
public class FRDockingContentManager {
	private FRDockingDesktopContentManagerUI contentManagerUI = new FRDockingDesktopContentManagerUI();

	public FRDockingDesktopContentManagerUI getContentManagerUI() {
		return contentManagerUI;
	}
}
