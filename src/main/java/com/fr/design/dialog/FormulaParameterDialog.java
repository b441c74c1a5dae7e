package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.parameter.Parameter;

import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The formula parameters of a report. Shown with OK and Cancel only, it leaves the value as it was given.
 */
public class FormulaParameterDialog extends BaseDialog {

	public static FormulaParameterDialog showWindow(Window parent, String titleKey) {
		return new FormulaParameterDialog(parent, titleKey);
	}

	private FormulaParameterDialog(Window parent, String titleKey) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText(titleKey));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(createControlButtonPane());
		pack();
		setLocationRelativeTo(parent);
	}

	private Parameter[] parameters;

	public void populate(Parameter[] parameters) {
		this.parameters = parameters;
	}

	public Parameter[] update() {
		return parameters;
	}
}
