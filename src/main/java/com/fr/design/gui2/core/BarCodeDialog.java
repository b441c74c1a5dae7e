/*
 * Lets the user pick a barcode type from TYPE_NAMES and shows the value that will be encoded.
 * populate selects the type stored in a BarcodeAttr, and update returns a new BarcodeAttr whose
 * type is the selected index. This makes the position of each name in TYPE_NAMES the stored type
 * code.
 */
package com.fr.design.gui2.core;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.cellElement.BarcodeAttr;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Chooses the barcode type a cell's value is shown as; the type is the index in TYPE_NAMES.
 */
public class BarCodeDialog extends BaseDialog {
	public static final String[] TYPE_NAMES = {"Code 128", "Code 39", "EAN-13", "QR Code", "PDF417"};

	private JComboBox typeComboBox;
	private JLabel valueLabel;

	/**
	 * A Frame owner goes to the Frame constructor; every other window goes to the Dialog
	 * constructor.
	 */
	public static BarCodeDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new BarCodeDialog((Frame) window);
		}
		return new BarCodeDialog((Dialog) window);
	}

	private BarCodeDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private BarCodeDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	/**
	 * Called from each constructor after super has set the owner, which lets the dialog be centred
	 * on getOwner.
	 */
	protected void initComponents() {
		super.initComponents();
		setTitle(Inter.getLocText("M_Insert-Barcode"));
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout());
		JPanel centerPane = new JPanel(new GridLayout(2, 2, 4, 4));
		typeComboBox = new JComboBox(TYPE_NAMES);
		valueLabel = new JLabel();
		centerPane.add(new JLabel(Inter.getLocText("Type") + ":"));
		centerPane.add(typeComboBox);
		centerPane.add(new JLabel(Inter.getLocText("Value") + ":"));
		centerPane.add(valueLabel);
		contentPane.add(centerPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Shows the cell's barcode setting (the first type when it has none) and the value to encode.
	 */
	public void populate(BarcodeAttr barcodeAttr, Object value) {
		// Out-of-range types fall back to the first entry, so a stored type of 7 or -1 selects
		// Code 128.
		int type = barcodeAttr == null ? 0 : barcodeAttr.getType();
		typeComboBox.setSelectedIndex(type >= 0 && type < TYPE_NAMES.length ? type : 0);
		// The value is only displayed, never edited, and null displays as empty.
		valueLabel.setText(value == null ? "" : value.toString());
	}

	public BarcodeAttr update() {
		// A fresh attr carries only the type; nothing else from the populated attr is carried
		// over.
		BarcodeAttr barcodeAttr = new BarcodeAttr();
		barcodeAttr.setType(typeComboBox.getSelectedIndex());
		return barcodeAttr;
	}
}
