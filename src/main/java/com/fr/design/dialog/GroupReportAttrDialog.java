/*
 * Wraps a GroupReportAttrPane in a dialog that has the standard control buttons, and passes
 * populate and update straight to the pane. The caller creates it with showWindow, populates it
 * from a group report, shows it, and then calls update to write the edited attributes back into a
 * report.
 */
package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.design.core.GroupReportAttrPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.GroupReport;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The other attributes of a group report.
 */
public class GroupReportAttrDialog extends BaseDialog {
	private GroupReportAttrPane groupReportAttrPane = new GroupReportAttrPane();

	public static GroupReportAttrDialog showWindow(Window parent) {
		return new GroupReportAttrDialog(parent);
	}

	private GroupReportAttrDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Report-GroupReport_Attributes"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.setLayout(new BorderLayout(6, 6));
		contentPane.add(groupReportAttrPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		// pack sizes the dialog to the pane's preferred size.
		pack();
		setLocationRelativeTo(parent);
	}

	public void populate(GroupReport groupReport) {
		// The pane does all the reading and writing; the dialog adds no state of its own.
		groupReportAttrPane.populate(groupReport);
	}

	public void update(GroupReport groupReport) {
		groupReportAttrPane.update(groupReport);
	}
}
