package com.fr.design.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The status line at the bottom of the designer.
 */
public class StatusBar extends JPanel {
	private JLabel messageLabel = new JLabel(" ");

	public StatusBar() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());
		add(messageLabel, BorderLayout.CENTER);
	}
}
