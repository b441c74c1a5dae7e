package com.fr.report.io;

import com.fr.report.Report;

import java.util.Iterator;

/**
 * Writes a report, or its paginated pages, to an output in some format.
 */
public interface Exporter {

	public void exportReport(Report report) throws Exception;

	/**
	 * Exports ReportPages.
	 */
	public void exportReport(Iterator reportPages) throws Exception;
}
