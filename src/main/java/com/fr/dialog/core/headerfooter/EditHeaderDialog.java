package com.fr.dialog.core.headerfooter;

import java.awt.Window;

/**
 * The five page headers of a report, edited as EditFooterDialog edits the footers.
 */
public class EditHeaderDialog extends EditFooterDialog {

	public static EditHeaderDialog showHeaderWindow(Window parent) {
		return new EditHeaderDialog(parent);
	}

	private EditHeaderDialog(Window parent) {
		super(parent, "M_Report-Report_Header");
	}
}
