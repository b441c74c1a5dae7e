package com.fr.dialog.core;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Base of the panes placed in dialogs.
 */
public class BasePane extends JPanel {

	/**
	 * Lays the pane out with a BorderLayout; subclasses add their content.
	 */
	protected void initComponents() {
		setLayout(new BorderLayout());
	}

	/**
	 * A new panel placed in the center.
	 */
	public JPanel createCenterPane() {
		JPanel centerPane = new JPanel();
		add(centerPane, BorderLayout.CENTER);
		return centerPane;
	}
}
