package com.fr.web.schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * The scheduled tasks of the server.
 */
public class ScheduleManager {

	private List scheduleTaskList = new ArrayList();

	public int getScheduleTaskCount() {
		return scheduleTaskList.size();
	}

	public ScheduleTask getScheduleTask(int index) {
		return (ScheduleTask) scheduleTaskList.get(index);
	}

	public void addScheduleTask(ScheduleTask scheduleTask) {
		scheduleTaskList.add(scheduleTask);
	}
}
