/*
 * A dialog that edits a report's web attributes through four panes. A common pane sits above a
 * tabbed pane holding the toolbar, email and server printer panes. Every pane reads from and
 * writes to the same ReportWebAttr object, so one instance carries all four parts. populate hands
 * that object to each pane in turn, and update collects each pane's values back into it.
 */
package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.design.web.CommonPane;
import com.fr.design.web.ReportEmailPane;
import com.fr.design.web.ReportServerPrinterPane;
import com.fr.design.web.ReportToolBarPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.ReportWebAttr;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * The web attributes of a report: the page title, the toolbar, the mail server and the server
 * printers.
 */
public class ReportWebAttrDialog extends BaseDialog {
	private CommonPane commonPane = new CommonPane();
	private ReportToolBarPane toolBarPane = new ReportToolBarPane();
	private ReportEmailPane emailPane = new ReportEmailPane();
	private ReportServerPrinterPane printerPane = new ReportServerPrinterPane();

	public static ReportWebAttrDialog showWindow(Window parent) {
		return new ReportWebAttrDialog(parent);
	}

	private ReportWebAttrDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Report-Report_Web_Attributes"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The 6-pixel gaps separate the common pane, the tabs and the button row.
		contentPane.setLayout(new BorderLayout(6, 6));
		contentPane.add(commonPane, BorderLayout.NORTH);
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab(Inter.getLocText("ReportServerP-Toolbar"), toolBarPane);
		tabbedPane.addTab(Inter.getLocText("Email"), emailPane);
		tabbedPane.addTab(Inter.getLocText("ReportServerP-Print[Server]"), printerPane);
		contentPane.add(tabbedPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * A report without web attributes shows the defaults.
	 */
	public void populate(Report report) {
		ReportWebAttr reportWebAttr = report.getReportWebAttr();
		if (reportWebAttr == null) {
			// This default object is not attached to the report, so opening the dialog and
			// cancelling leaves a report without web attributes unchanged.
			reportWebAttr = new ReportWebAttr();
		}
		commonPane.populate(reportWebAttr);
		toolBarPane.populate(reportWebAttr);
		emailPane.populate(reportWebAttr);
		printerPane.populate(reportWebAttr);
	}

	public void update(Report report) {
		ReportWebAttr reportWebAttr = report.getReportWebAttr();
		if (reportWebAttr == null) {
			// Only writing attaches a new attributes object, so a report that had none gets one
			// when the dialog's values are applied.
			reportWebAttr = new ReportWebAttr();
			report.setReportWebAttr(reportWebAttr);
		}
		// Each pane writes its own part into the shared object, and the same object receives all
		// four updates.
		commonPane.update(reportWebAttr);
		toolBarPane.update(reportWebAttr);
		emailPane.update(reportWebAttr);
		printerPane.update(reportWebAttr);
	}
}
