/*
 * Edits a work sheet's report column count with a spinner. populate copies the sheet's count into
 * the spinner, and update writes the spinner's value back into the sheet.
 */
package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.WorkSheet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The report columns of a work sheet: how many columns its rows flow into side by side on a page.
 */
public class ReportColumnsDialog extends BaseDialog {

	/**
	 * The spinner starts at 1, steps by 1, and its model is bounded from 1 to 99.
	 */
	private JSpinner columnCountSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 99, 1));

	public static ReportColumnsDialog showWindow(Window parent) {
		return new ReportColumnsDialog(parent);
	}

	private ReportColumnsDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Report-Report_Columns"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Adds to the content pane with BorderLayout constraints without setting a layout, so it
		// relies on the layout the content pane already has.
		JPanel countPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		countPane.add(new JLabel(Inter.getLocText("ReportColumnsD-Column_Count") + ":"));
		countPane.add(columnCountSpinner);
		contentPane.add(countPane, BorderLayout.NORTH);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	public void populate(WorkSheet workSheet) {
		columnCountSpinner.setValue(new Integer(workSheet.getReportColumnCount()));
	}

	public void update(WorkSheet workSheet) {
		// The spinner's value is read as a Number and narrowed to an int before it is written to
		// the sheet.
		workSheet.setReportColumnCount(((Number) columnCountSpinner.getValue()).intValue());
	}
}
