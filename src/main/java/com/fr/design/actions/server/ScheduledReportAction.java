/*
 * Reads schedule.xml into a fresh schedule manager, edits its tasks in a list dialog, and writes
 * the file back on OK.
 */
package com.fr.design.actions.server;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.web.schedule.ScheduleTaskListDialog;
import com.fr.web.schedule.ScheduleManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Edits the scheduled report tasks in schedule.xml of the WEB-INF resources, which the server's
 * Scheduler runs.
 */
public class ScheduledReportAction extends UpdateAction {

	public ScheduledReportAction() {
		this.setName(Inter.getLocText("M_Server-Scheduled_Report") + "...");
		this.setMnemonic('S');
	}

	public void actionPerformed(ActionEvent evt) {
		File file = new File(FRContext.getFRContext().getResourcePath("schedule.xml"));
		// A new manager is read from the file on each run, so the dialog always starts from what
		// is saved.
		ScheduleManager scheduleManager = new ScheduleManager();
		scheduleManager.readXMLFile(file);
		ScheduleTaskListDialog dialog = new ScheduleTaskListDialog(DesignerContext.getDesignerFrame());
		dialog.populate(scheduleManager);
		dialog.setVisible(true);
		// Cancel discards the dialog's edits; the file is neither updated nor rewritten.
		if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
			dialog.update(scheduleManager);
			scheduleManager.writeXMLFile(file);
		}
	}
}
