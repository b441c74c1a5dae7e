package com.fr.cell.event;

import java.util.EventListener;

/**
 * Told when the data of a ReportPane's report changes.
 */
public interface ReportDataChangeListener extends EventListener {
	public void reportDataChanged(ReportDataChangeEvent evt);
}
