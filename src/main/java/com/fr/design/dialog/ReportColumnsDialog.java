package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.WorkSheet;

import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The report columns of a work sheet. Shown with OK and Cancel only, it leaves the value as it was given.
 */
public class ReportColumnsDialog extends BaseDialog {

	public static ReportColumnsDialog showWindow(Window parent) {
		return new ReportColumnsDialog(parent);
	}

	private ReportColumnsDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Report-Report_Columns"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(createControlButtonPane());
		pack();
		setLocationRelativeTo(parent);
	}

	public void populate(WorkSheet workSheet) {
	}

	public void update(WorkSheet workSheet) {
	}
}
