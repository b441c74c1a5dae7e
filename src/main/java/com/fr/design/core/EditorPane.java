package com.fr.design.core;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Entry of a constant value, read back as the class set: a number class gives a Number, Boolean a
 * Boolean, anything else the text.
 */
public class EditorPane extends JPanel {
	private JTextField textField = new JTextField();
	private Class classType = String.class;

	public EditorPane() {
		setLayout(new BorderLayout());
		add(textField, BorderLayout.CENTER);
	}

	public void setClassType(Class classType) {
		this.classType = classType == null ? String.class : classType;
	}

	public void setValue(Object value) {
		textField.setText(value == null ? "" : value.toString());
	}

	/**
	 * The text as the class set; a text that does not read as a number stays text.
	 */
	public Object getValue() {
		String text = textField.getText();
		if (Number.class.isAssignableFrom(classType)) {
			try {
				if (classType == Integer.class) {
					return new Integer(text.trim());
				}
				if (classType == Long.class) {
					return new Long(text.trim());
				}
				return new Double(text.trim());
			} catch (NumberFormatException e) {
				return text;
			}
		}
		if (classType == Boolean.class) {
			return Boolean.valueOf(text.trim());
		}
		return text;
	}
}
