package com.fr.dialog.core.headerfooter;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;

import java.awt.Window;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The five page footers of a report, by type. Shown with OK and Cancel only, it leaves the value as it was given.
 */
public class EditFooterDialog extends BaseDialog {

	public static EditFooterDialog showFooterWindow(Window parent) {
		return new EditFooterDialog(parent);
	}

	private EditFooterDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Report-Report_Footer"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(createControlButtonPane());
		pack();
		setLocationRelativeTo(parent);
	}

	private Hashtable reportHFTable;

	public void populate(Hashtable reportHFTable) {
		this.reportHFTable = reportHFTable;
	}

	public Hashtable update() {
		return reportHFTable;
	}
}
