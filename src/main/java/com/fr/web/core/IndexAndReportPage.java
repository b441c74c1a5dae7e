package com.fr.web.core;

import com.fr.report.ReportPage;

/**
 * A report page together with the index it was resolved to.
 */
public class IndexAndReportPage {

	private int index;
	private ReportPage reportPage;

	public IndexAndReportPage(int index, ReportPage reportPage) {
		this.index = index;
		this.reportPage = reportPage;
	}

	public int getIndex() {
		return index;
	}

	public ReportPage getReportPage() {
		return reportPage;
	}
}
