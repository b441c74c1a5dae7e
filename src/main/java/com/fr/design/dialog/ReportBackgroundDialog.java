package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The background of a report. Shown with OK and Cancel only, it leaves the value as it was given.
 */
public class ReportBackgroundDialog extends BaseDialog {

	public static ReportBackgroundDialog showWindow(Window parent) {
		return new ReportBackgroundDialog(parent);
	}

	private ReportBackgroundDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Report-Report_Background"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(createControlButtonPane());
		pack();
		setLocationRelativeTo(parent);
	}

	public void populate(Report report) {
	}

	public void update(Report report) {
	}
}
