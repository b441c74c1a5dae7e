/*
 * Shows four check boxes for a report's web export options and copies them to and from the
 * report's ReportWebAttr. populate reads the report's attribute, or a new ReportWebAttr when the
 * report has none, without attaching it. update attaches a new one first when the report has none,
 * and then writes all four flags.
 */
package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.ReportWebAttr;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The export attributes of a report: the formats it may be exported to from the web, kept in its
 * web attributes (made when it has none).
 */
public class ReportExportAttrDialog extends BaseDialog {

	private JCheckBox pdfCheckBox = new JCheckBox(Inter.getLocText("ReportServerP-PDF"));
	private JCheckBox pdfPrintCheckBox = new JCheckBox(Inter.getLocText("Utils-Print[Client]"));
	private JCheckBox excelCheckBox = new JCheckBox(Inter.getLocText("Excel"));
	private JCheckBox exportCheckBox = new JCheckBox(Inter.getLocText("Export"));

	public static ReportExportAttrDialog showWindow(Window parent) {
		return new ReportExportAttrDialog(parent);
	}

	private ReportExportAttrDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Report-Report_Export_Attributes"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Two columns, so the four check boxes sit in two rows.
		JPanel formatPane = new JPanel(new GridLayout(0, 2, 6, 6));
		formatPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Export")));
		formatPane.add(pdfCheckBox);
		formatPane.add(pdfPrintCheckBox);
		formatPane.add(excelCheckBox);
		formatPane.add(exportCheckBox);
		contentPane.add(formatPane, BorderLayout.NORTH);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	public void populate(Report report) {
		ReportWebAttr reportWebAttr = report.getReportWebAttr();
		// A new ReportWebAttr supplies the flags to display, but it is not stored on the report,
		// so opening and then cancelling leaves a report without web attributes as it was.
		if (reportWebAttr == null) {
			reportWebAttr = new ReportWebAttr();
		}
		pdfCheckBox.setSelected(reportWebAttr.isShowPDF());
		pdfPrintCheckBox.setSelected(reportWebAttr.isShowPDFPrint());
		excelCheckBox.setSelected(reportWebAttr.isShowExcel());
		exportCheckBox.setSelected(reportWebAttr.isShowExport());
	}

	public void update(Report report) {
		ReportWebAttr reportWebAttr = report.getReportWebAttr();
		if (reportWebAttr == null) {
			reportWebAttr = new ReportWebAttr();
			// The report gains web attributes only at this point, once update runs.
			report.setReportWebAttr(reportWebAttr);
		}
		// Every flag is written, false included, so unticking a box turns that export off.
		reportWebAttr.setShowPDF(pdfCheckBox.isSelected());
		reportWebAttr.setShowPDFPrint(pdfPrintCheckBox.isSelected());
		reportWebAttr.setShowExcel(excelCheckBox.isSelected());
		reportWebAttr.setShowExport(exportCheckBox.isSelected());
	}
}
