/*
 * A panel that arranges registered tool windows around a JDesktopPane taken from the content
 * manager's UI. Windows call back into the manager whenever their flags change. layoutViewWindows
 * then rebuilds both tab panes from the registration list and nests the desktop in zero, one or
 * two split panes. Windows anchored LEFT go to the left side, and any other anchor, null included,
 * goes to the right.
 */
package com.fr.design.docking.impl;

import com.fr.design.docking.ViewWindowAnchor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Docking host: tool windows anchored LEFT sit in tabs left of the content desktop, the others in
 * tabs on its right, each side in a split pane.
 */
public class FRDockingViewWindowManager extends JPanel {
	/**
	 * Holds windows in registration order, which is also their tab order on each side.
	 */
	private List viewWindowList = new ArrayList();
	private FRDockingContentManager contentManager;
	private JTabbedPane leftTabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
	private JTabbedPane rightTabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
	private JSplitPane leftSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
	private JSplitPane rightSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);

	public FRDockingViewWindowManager(JFrame frame) {
		setLayout(new BorderLayout());
		// The preferred widths of 220 and 240 pixels set how wide each side starts.
		leftTabbedPane.setPreferredSize(new Dimension(220, 100));
		rightTabbedPane.setPreferredSize(new Dimension(240, 100));
		// A weight of 0 on the left split and 1 on the right split gives extra width to the
		// desktop in both, so the tool windows keep their width when the frame is resized.
		leftSplitPane.setResizeWeight(0);
		rightSplitPane.setResizeWeight(1);
		leftSplitPane.setBorder(null);
		rightSplitPane.setBorder(null);
		contentManager = new FRDockingContentManager();
		// Before the first layout, the desktop is added straight into the BorderLayout centre.
		contentManager.getContentManagerUI().install(this);
	}

	public FRDockingViewWindow registerViewWindow(String id, String title, Icon icon, Component component, ViewWindowAnchor anchor) {
		FRDockingViewWindow viewWindow = new FRDockingViewWindow(this, id, title, icon, component, anchor);
		viewWindowList.add(viewWindow);
		layoutViewWindows();
		return viewWindow;
	}

	public FRDockingViewWindow[] getViewWindows() {
		// Returns a fresh array, so callers can't change the registration list through it.
		return (FRDockingViewWindow[]) viewWindowList.toArray(new FRDockingViewWindow[viewWindowList.size()]);
	}

	/**
	 * The window registered under the id, or null.
	 */
	public FRDockingViewWindow getViewWindow(String id) {
		for (int i = 0; i < viewWindowList.size(); i++) {
			FRDockingViewWindow viewWindow = (FRDockingViewWindow) viewWindowList.get(i);
			// Ids are not checked for duplicates at registration, so the first window registered
			// under an id wins.
			if (viewWindow.getId().equals(id)) {
				return viewWindow;
			}
		}
		return null;
	}

	public FRDockingContentManager getContentManager() {
		return contentManager;
	}

	/**
	 * Puts every available and visible tool window in the tabs of its side and places the
	 * desktop between them.
	 */
	void layoutViewWindows() {
		// Both tab panes are rebuilt from scratch on every call, so tab order always follows
		// registration order.
		leftTabbedPane.removeAll();
		rightTabbedPane.removeAll();
		for (int i = 0; i < viewWindowList.size(); i++) {
			FRDockingViewWindow viewWindow = (FRDockingViewWindow) viewWindowList.get(i);
			if (!viewWindow.isAvailable() || !viewWindow.isVisible()) {
				continue;
			}
			JTabbedPane tabbedPane = ViewWindowAnchor.LEFT.equals(viewWindow.getAnchor()) ? leftTabbedPane : rightTabbedPane;
			tabbedPane.addTab(viewWindow.getTitle(), viewWindow.getIcon(), viewWindow.getComponent());
		}
		Component center = contentManager.getContentManagerUI().getDesktopPane();
		// The right split wraps the desktop first and the left split wraps the result, giving left
		// tabs | (desktop | right tabs). For example, a single LEFT window gives
		// leftSplit(leftTabs, desktop), and no shown windows leaves the bare desktop.
		if (rightTabbedPane.getTabCount() > 0) {
			rightSplitPane.setLeftComponent(center);
			rightSplitPane.setRightComponent(rightTabbedPane);
			center = rightSplitPane;
		}
		if (leftTabbedPane.getTabCount() > 0) {
			leftSplitPane.setLeftComponent(leftTabbedPane);
			leftSplitPane.setRightComponent(center);
			center = leftSplitPane;
		}
		// The old arrangement is removed before the new one is added, so the panel only ever holds
		// one centre child.
		removeAll();
		add(center, BorderLayout.CENTER);
		// Both calls are needed after a structural change to lay out and redraw the panel.
		revalidate();
		repaint();
	}

	/**
	 * Shows the window's tab on its side.
	 */
	void selectViewWindow(FRDockingViewWindow viewWindow) {
		JTabbedPane tabbedPane = ViewWindowAnchor.LEFT.equals(viewWindow.getAnchor()) ? leftTabbedPane : rightTabbedPane;
		int index = tabbedPane.indexOfComponent(viewWindow.getComponent());
		// The index is -1 when the window is hidden or unavailable and has no tab, and then
		// nothing is selected.
		if (index >= 0) {
			tabbedPane.setSelectedIndex(index);
		}
	}
}
