package com.fr.cell.core;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

/**
 * Creates the layouts the panes use.
 */
public class LayoutFactory {
	private LayoutFactory() {
	}

	public static LayoutManager createBorderLayout() {
		return new BorderLayout(0, 0);
	}
}
