package com.fr.web;

import com.fr.report.Report;

/**
 * A producer of reports for the report server.
 */
public interface Reportlet {

	/**
	 * Initializes the reportlet.
	 */
	public void init(ReportletConfig reportletConfig) throws ReportletException;

	/**
	 * Creates the report for the client request.
	 */
	public Report createReport(ReportletRequest reportletRequest) throws ReportletException;
}
