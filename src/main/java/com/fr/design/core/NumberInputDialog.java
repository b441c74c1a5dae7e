/*
 * Dialog with one spinner for a non-negative decimal. The caller fills it with populate, shows it,
 * and reads the result with update.
 */
package com.fr.design.core;

import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Asks for one number, e.g. a row height.
 */
public class NumberInputDialog extends BaseDialog {
	private JSpinner numberSpinner;

	public NumberInputDialog(Frame parent) {
		super(parent);
		// The spinner is created in initComponents, so populate and update need the constructor to
		// have returned.
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setLayout(new BorderLayout(6, 6));
		defaultPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The arrows step by 1 from 0 up to Double.MAX_VALUE. A Double model holds Doubles, which
		// update reads back as a double.
		numberSpinner = new JSpinner(new SpinnerNumberModel(0d, 0d, Double.MAX_VALUE, 1d));
		defaultPane.add(numberSpinner, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setSize(240, 110);
	}

	public void populate(double value) {
		numberSpinner.setValue(new Double(value));
	}

	public double update() {
		return ((Number) numberSpinner.getValue()).doubleValue();
	}
}
