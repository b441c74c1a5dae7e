package com.fr.cell.core;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * A text field that takes only numbers: digits, one point and a leading minus sign (no point when
 * set to integers).
 */
public class JNumberField extends JTextField {
	private boolean isInteger = false;

	public JNumberField() {
		addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				char c = evt.getKeyChar();
				if (Character.isISOControl(c) || Character.isDigit(c)) {
					return;
				}
				String text = getText();
				if (c == '-' && getCaretPosition() == 0 && text.indexOf('-') < 0) {
					return;
				}
				if (c == '.' && !isInteger && text.indexOf('.') < 0) {
					return;
				}
				evt.consume();
			}
		});
	}

	public void setInteger(boolean isInteger) {
		this.isInteger = isInteger;
	}

	/**
	 * The number typed, 0 when the text is empty or not a number.
	 */
	public double getValue() {
		try {
			return Double.parseDouble(getText().trim());
		} catch (NumberFormatException exp) {
			return 0;
		}
	}

	public void setValue(double value) {
		if (isInteger) {
			setText(String.valueOf((long) value));
		} else {
			setText(String.valueOf(value));
		}
	}
}
