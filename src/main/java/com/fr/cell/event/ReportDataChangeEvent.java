package com.fr.cell.event;

import java.util.EventObject;

/**
 * Sent by a ReportPane when the data of its report has changed.
 */
public class ReportDataChangeEvent extends EventObject {
	public ReportDataChangeEvent(Object source) {
		super(source);
	}
}
