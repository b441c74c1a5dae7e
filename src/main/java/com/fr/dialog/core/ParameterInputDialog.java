/*
 * Lays out one label and text field per parameter, each field filled with the parameter's current
 * value as text, and update writes edited text back onto the same Parameter objects. The fields
 * array runs parallel to the parameters array by index, so update is only meaningful on the dialog
 * built from those parameters.
 */
package com.fr.dialog.core;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the values of parameters, one text field each; showWindow shows it at once.
 */
public class ParameterInputDialog extends BaseDialog {
	/**
	 * The caller's array is kept as given, so update changes the caller's Parameter objects.
	 */
	private Parameter[] parameters;
	private JTextField[] valueFields;

	public static ParameterInputDialog showWindow(Window parent, Parameter[] parameters) {
		ParameterInputDialog dialog = new ParameterInputDialog(parent, parameters);
		dialog.setVisible(true);
		return dialog;
	}

	private ParameterInputDialog(Window parent, Parameter[] parameters) {
		super(parent);
		this.parameters = parameters;
		initComponents();
		setTitle(Inter.getLocText("Parameter"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setLayout(new BorderLayout(6, 6));
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JPanel fieldPane = new JPanel(new GridLayout(parameters.length, 2, 4, 4));
		valueFields = new JTextField[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			fieldPane.add(new JLabel(parameters[i].getName() + ":"));
			Object value = parameters[i].getValue();
			// A null value shows as an empty field; update compares against the same rule, so the
			// two must stay in step.
			valueFields[i] = new JTextField(value == null ? "" : value.toString(), 16);
			fieldPane.add(valueFields[i]);
		}
		contentPane.add(fieldPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Gives each parameter the text entered for it; one whose text is left as shown keeps its
	 * value (a formula stays a formula).
	 */
	public void update() {
		for (int i = 0; i < parameters.length; i++) {
			Object value = parameters[i].getValue();
			// Compared with the exact text the field was filled with, so an untouched field never
			// replaces a non-String value with its string. Example: a value 5 shows as "5", so
			// leaving it makes no setValue call, while typing "6" sets the String "6".
			if (!valueFields[i].getText().equals(value == null ? "" : value.toString())) {
				parameters[i].setValue(valueFields[i].getText());
			}
		}
	}
}
