package com.fr.cell;

import com.fr.report.WorkSheet;

/**
 * The spreadsheet editor of one WorkSheet.
 */
public class JWorkSheet extends ReportPane {
	public JWorkSheet(WorkSheet workSheet) {
		super(workSheet);
	}
}
