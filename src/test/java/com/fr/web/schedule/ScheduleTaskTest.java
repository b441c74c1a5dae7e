/*
 * Builds a schedule task, writes it to schedule.xml, reads it back into a new manager and runs it
 * against a temporary folder served through a proxy ServletContext. The run's saved files are then
 * counted. The second test asks the shared Scheduler for the next run time of a task with type 5,
 * starting from a given moment.
 */
package com.fr.web.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRContext;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateExporter;
import com.fr.report.parameter.DefaultParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.ServletContext;

import org.junit.Test;

/**
 * A task read back from schedule.xml runs its reportlets and saves the results.
 */
public class ScheduleTaskTest {

	@Test
	public void taskReadFromFileSavesResults() throws Exception {
		// Plays the role of WEB-INF: templates go in reportlets/, the schedule file in resources/
		// and results in schedule/.
		final File webInf = Files.createTempDirectory("webinf").toFile();
		WorkSheet workSheet = new WorkSheet();
		workSheet.addCellElement(new CellElement(0, 0, "Daily"));
		File template = new File(webInf, "reportlets/daily.cpt");
		template.getParentFile().mkdirs();
		OutputStream output = new FileOutputStream(template);
		new TemplateExporter(output).exportReport(workSheet);
		output.close();
		// The FRContext servlet context is replaced by a proxy that answers two methods from the
		// temporary folder. Every other call returns null, which throws NullPointerException for
		// any method with a primitive result.
		FRContext.getFRContext().setServletContext((ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ServletContext.class }, new InvocationHandler() {
					public Object invoke(Object p, Method m, Object[] args) throws Throwable {
						// The path argument is ignored; the folder itself is returned.
						if (m.getName().equals("getRealPath")) {
							return webInf.getPath();
						}
						if (m.getName().equals("getResourceAsStream")) {
							// Resource paths under /WEB-INF map to the same place in the temporary
							// folder; a missing file answers null.
							File file = new File(webInf, ((String) args[0]).replaceFirst("^/WEB-INF", ""));
							return file.isFile() ? Files.newInputStream(file.toPath()) : null;
						}
						return null;
					}
				}));

		ReportletInfo reportletInfo = new ReportletInfo();
		reportletInfo.setReporletPath("daily.cpt");
		reportletInfo.addParameter(new DefaultParameter("region", "North"));
		ReportletScheduleAction action = new ReportletScheduleAction();
		action.setName("morning");
		action.setSavePDF(true);
		action.setSaveExcel(true);
		action.addReportletInfo(reportletInfo);
		ScheduleTask task = new ScheduleTask();
		task.setName("daily");
		task.setType(3);
		// This value is only compared after the round trip below.
		task.setTimeInMillis(28800000L);
		task.addReportletScheduleAction(action);
		ScheduleManager written = new ScheduleManager();
		written.addScheduleTask(task);
		File file = new File(webInf, "resources/schedule.xml");
		file.getParentFile().mkdirs();
		// Written and read by separate managers, so the checks below see only what the file holds.
		written.writeXMLFile(file);

		ScheduleManager read = new ScheduleManager();
		read.readXMLFile(file);
		assertEquals(1, read.getScheduleTaskCount());
		ScheduleTask readTask = read.getScheduleTask(0);
		assertEquals(28800000L, readTask.getTimeInMillis());
		assertEquals("North", readTask.getReportletScheduleAction(0).getReportletInfo(0).getParameter(0).getValue());
		// Runs the task at once; results go under schedule/, then the task name, then the action
		// name, here daily/morning.
		readTask.run();
		String[] saved = new File(webInf, "schedule/daily/morning").list();
		// One PDF and one Excel file, since the action asks for both.
		assertEquals(2, saved.length);
		// Only the first listed file is checked; its name starts with the reportlet path and an
		// underscore.
		assertTrue(saved[0].startsWith("daily.cpt_"));
	}

	@Test
	public void monthlyTaskOnTheThirtyFirstRunsOnTheLastDayOfAShorterMonth() {
		ScheduleTask task = new ScheduleTask();
		task.setType(5);
		// The set time falls on a 31st at 9:00.
		task.setTimeInMillis(new GregorianCalendar(2024, Calendar.JANUARY, 31, 9, 0, 0).getTimeInMillis());
		long start = new GregorianCalendar(2025, Calendar.APRIL, 15, 12, 0, 0).getTimeInMillis();
		// From mid-April, the next run is at 9:00 on the 30th, because April has no 31st.
		assertEquals(new GregorianCalendar(2025, Calendar.APRIL, 30, 9, 0, 0).getTimeInMillis(),
				Scheduler.getScheduler().getNextTimeInMillis(task, start));
	}
}
