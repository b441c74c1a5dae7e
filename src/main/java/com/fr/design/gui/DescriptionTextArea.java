package com.fr.design.gui;

import javax.swing.JTextArea;

/**
 * A read-only, word-wrapping text area for descriptions.
 */
public class DescriptionTextArea extends JTextArea {

	public DescriptionTextArea(int rows) {
		setRows(rows);
		setEditable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
	}
}
