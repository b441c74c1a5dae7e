package com.fr.design.gui;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label in the bold version of its font.
 */
public class BoldFontTextLabel extends JLabel {

	public BoldFontTextLabel(String text) {
		super(text);
		setFont(getFont().deriveFont(Font.BOLD));
	}
}
