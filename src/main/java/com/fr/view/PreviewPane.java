package com.fr.view;

import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.view.core.InnerPreviewPane;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the pages of a report: it runs a copy of the report and pages the result.
 */
public class PreviewPane extends JPanel {
	private InnerPreviewPane innerPreviewPane = new InnerPreviewPane();

	public PreviewPane() {
		setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(innerPreviewPane);
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Runs a copy of the report, so the designed one stays as it is, and shows its pages.
	 */
	public void print(Report report) throws Exception {
		Report executedReport = ((Report) report.clone()).execute();
		List pageList = new ArrayList();
		for (Iterator it = executedReport.generateReportPageIterator(); it.hasNext();) {
			pageList.add(it.next());
		}
		innerPreviewPane.print((ReportPage[]) pageList.toArray(new ReportPage[pageList.size()]));
		revalidate();
		repaint();
	}
}
