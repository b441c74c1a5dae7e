package com.fr.design.actions.server;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;

import java.awt.event.ActionEvent;

/**
 * The "M_Server-Scheduled_Report" menu action.
 */
public class ScheduledReportAction extends UpdateAction {

	public ScheduledReportAction() {
		this.setName(Inter.getLocText("M_Server-Scheduled_Report") + "...");
		this.setMnemonic('S');
	}

	public void actionPerformed(ActionEvent evt) {
	}
}
