package com.fr.web;

/**
 * Base reportlet that keeps its configuration.
 */
public abstract class GenericReportlet implements Reportlet {

	private ReportletConfig reportletConfig;

	public void init(ReportletConfig reportletConfig) throws ReportletException {
		this.reportletConfig = reportletConfig;
	}

	/**
	 * Returns the configuration given at init.
	 */
	public ReportletConfig getReportletConfig() {
		return reportletConfig;
	}
}
