/*
 * A dialog with one check box that mirrors the editable flag of a report's GUI attributes.
 * populate copies the report's flag into the box, and update writes the box back into the report,
 * creating the attributes object when the report has none.
 */
package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.ReportGUIAttr;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * The GUI attributes of a report: whether its cells can be edited.
 */
public class ReportGUIAttrDialog extends BaseDialog {
	private JCheckBox editableCheckBox = new JCheckBox(Inter.getLocText("Editable"));

	public static ReportGUIAttrDialog showWindow(Window parent) {
		return new ReportGUIAttrDialog(parent);
	}

	private ReportGUIAttrDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Report-Report_GUI_Attributes"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(editableCheckBox, BorderLayout.NORTH);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		// pack sizes the dialog from the children added above, so it has to come after them;
		// setLocationRelativeTo then centres on the parent using that packed size.
		pack();
		setLocationRelativeTo(parent);
	}

	public void populate(Report report) {
		ReportGUIAttr reportGUIAttr = report.getReportGUIAttr();
		// A report with no GUI attributes counts as editable, so the box starts checked.
		editableCheckBox.setSelected(reportGUIAttr == null || reportGUIAttr.isEditable());
	}

	public void update(Report report) {
		ReportGUIAttr reportGUIAttr = report.getReportGUIAttr();
		// Attributes are created and attached only here, so populating alone never changes the
		// report.
		if (reportGUIAttr == null) {
			reportGUIAttr = new ReportGUIAttr();
			report.setReportGUIAttr(reportGUIAttr);
		}
		reportGUIAttr.setEditable(editableCheckBox.isSelected());
	}
}
