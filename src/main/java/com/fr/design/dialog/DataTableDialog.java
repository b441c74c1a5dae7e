/*
 * Opens a dialog with a blank, editable table of 10 rows and 5 columns above the base dialog's
 * control buttons; the table is created inline and no field refers to it. showWindow picks the
 * Frame or Dialog constructor by the parent's type, and both constructors run initComponents.
 */
package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A dialog holding an editable table of values.
 */
public class DataTableDialog extends BaseDialog {

	public static DataTableDialog showWindow(Window parent) {
		if (parent instanceof Frame) {
			return new DataTableDialog((Frame) parent);
		}
		return new DataTableDialog((Dialog) parent);
	}

	private DataTableDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private DataTableDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		setTitle(Inter.getLocText("Table"));
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setLayout(new BorderLayout(6, 6));
		defaultPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		defaultPane.add(new JScrollPane(new JTable(10, 5)), BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		// Sized after the content is added, then centred on the owner.
		setSize(480, 320);
		setLocationRelativeTo(getOwner());
	}
}
