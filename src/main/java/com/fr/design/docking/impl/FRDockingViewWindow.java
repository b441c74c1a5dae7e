/*
 * A tool window's fixed description (id, title, icon, component, anchor) plus two flags, available
 * and visible, that decide whether its manager shows it. Any change to a flag makes the manager
 * rebuild its whole tab layout. Activation also selects the window's tab.
 */
package com.fr.design.docking.impl;

import com.fr.design.docking.ViewWindowAnchor;

import java.awt.Component;

import javax.swing.Icon;

/**
 * A tool window of the docking manager: shown in its side's tabs while available and visible.
 */
public class FRDockingViewWindow {
	private FRDockingViewWindowManager manager;
	private String id;
	private String title;
	private Icon icon;
	private Component component;
	private ViewWindowAnchor anchor;
	/**
	 * New windows start unavailable, so a registered window stays out of the tabs until it is made
	 * available or activated.
	 */
	private boolean available = false;
	private boolean visible = true;

	/**
	 * Package-private, so windows are created only through the manager's registerViewWindow, which
	 * also adds them to its list.
	 */
	FRDockingViewWindow(FRDockingViewWindowManager manager, String id, String title, Icon icon, Component component, ViewWindowAnchor anchor) {
		this.manager = manager;
		this.id = id;
		this.title = title;
		this.icon = icon;
		this.component = component;
		this.anchor = anchor;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public Icon getIcon() {
		return icon;
	}

	public Component getComponent() {
		return component;
	}

	public ViewWindowAnchor getAnchor() {
		return anchor;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
		manager.layoutViewWindows();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		manager.layoutViewWindows();
	}

	/**
	 * Activating shows the window and brings its tab to the front.
	 */
	public void setActive(boolean active) {
		// A false argument does nothing: deactivating neither hides the window nor changes its
		// flags.
		if (active) {
			this.available = true;
			this.visible = true;
			// The layout has to be rebuilt before selecting, because selectViewWindow only finds
			// the component once it sits in a tab.
			manager.layoutViewWindows();
			manager.selectViewWindow(this);
		}
	}
}
