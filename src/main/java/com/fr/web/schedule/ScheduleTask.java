/*
 * Runs a schedule task's actions in order. For each reportlet of an action it builds a request
 * from the stored path and parameters and creates the report through the reportlet that
 * ReportDispatcher finds. It then exports a clone of that report once for each chosen format into
 * a folder named after the task and the action. This class only stores type and time; nothing here
 * uses them to decide when to run.
 */
package com.fr.web.schedule;

import com.fr.base.FRContext;
import com.fr.base.core.FRCoreContext;
import com.fr.report.Report;
import com.fr.report.io.ExcelExporter;
import com.fr.report.io.Exporter;
import com.fr.report.io.PDFExporter;
import com.fr.report.io.WordExporter;
import com.fr.report.parameter.Parameter;
import com.fr.util.Utils;
import com.fr.web.Reportlet;
import com.fr.web.core.ReportDispatcher;
import com.fr.web.core.ReportletRequestImp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * A task the Scheduler runs at its time: 2 hourly, 3 daily, 4 weekly, 5 monthly, 6 yearly.
 */
public class ScheduleTask {

	private String name;
	private int type = 3;
	private long timeInMillis;
	private List reportletScheduleActionList = new ArrayList();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getTimeInMillis() {
		return timeInMillis;
	}

	public void setTimeInMillis(long timeInMillis) {
		this.timeInMillis = timeInMillis;
	}

	public int getReportletScheduleActionCount() {
		return reportletScheduleActionList.size();
	}

	public ReportletScheduleAction getReportletScheduleAction(int index) {
		return (ReportletScheduleAction) reportletScheduleActionList.get(index);
	}

	public void addReportletScheduleAction(ReportletScheduleAction action) {
		reportletScheduleActionList.add(action);
	}

	public void clearReportletScheduleActions() {
		reportletScheduleActionList.clear();
	}

	/**
	 * Runs every reportlet of every action and saves the results asked for under
	 * WEB-INF/schedule/&lt;task&gt;/&lt;action&gt;/.
	 */
	public void run() throws Exception {
		// Read once, so every file of one run shares the same suffix: path "sales/a.cpt" run at
		// 123 saves "a.cpt_123.pdf".
		long runTime = System.currentTimeMillis();
		for (int a = 0; a < reportletScheduleActionList.size(); a++) {
			ReportletScheduleAction action = getReportletScheduleAction(a);
			// The folder is realPath/schedule/<task>/<action>; a null name becomes the text "null"
			// in the path.
			File dir = new File(FRCoreContext.getFRCoreContext().getRealPath(), "schedule" + File.separator + name + File.separator + action.getName());
			Utils.mkdirs(dir);
			for (int i = 0; i < action.getReportletInfoCount(); i++) {
				ReportletInfo reportletInfo = action.getReportletInfo(i);
				// One report per reportlet is created and used for all of its exports.
				Report report = createReport(reportletInfo);
				String fileName = new File(reportletInfo.getReporletPath()).getName() + "_" + runTime;
				if (action.isSavePDF()) {
					export(report, new File(dir, fileName + ".pdf"));
				}
				if (action.isSaveExcel()) {
					export(report, new File(dir, fileName + ".xls"));
				}
				if (action.isSaveWord()) {
					export(report, new File(dir, fileName + ".docx"));
				}
				if (action.isEmailPDF() || action.isEmailExcel() || action.isEmailWord()) {
					FRContext.getFRContext().getLogger().log(Level.WARNING, "Task \"" + name + "\": no mail recipients are set, results are only saved.");
				}
			}
		}
	}

	/**
	 * Builds the request the reportlet sees: "reportlet" holds the path, then each stored
	 * parameter is set by name, so a parameter named "reportlet" or a repeated name overwrites the
	 * earlier value.
	 */
	private Report createReport(ReportletInfo reportletInfo) throws Exception {
		Reportlet reportlet = ReportDispatcher.initReportletFromPath(reportletInfo.getReporletPath());
		ReportletRequestImp reportletRequest = new ReportletRequestImp();
		reportletRequest.setParameter("reportlet", reportletInfo.getReporletPath());
		for (int p = 0; p < reportletInfo.getParameterCount(); p++) {
			Parameter parameter = reportletInfo.getParameter(p);
			reportletRequest.setParameter(parameter.getName(), parameter.getValue());
		}
		return reportlet.createReport(reportletRequest);
	}

	/**
	 * Exports the report to a PDF (.pdf), Excel (.xls) or Word (.docx) file.
	 */
	private void export(Report report, File file) throws Exception {
		OutputStream output = new FileOutputStream(file);
		try {
			// Any file name not ending in .pdf or .xls gets the Word exporter.
			Exporter exporter = file.getName().endsWith(".pdf") ? (Exporter) new PDFExporter(output)
					: file.getName().endsWith(".xls") ? (Exporter) new ExcelExporter(output) : new WordExporter(output);
			// Each export executes its own clone, not the report created in run.
			exporter.exportReport(((Report) report.clone()).execute());
		} finally {
			// Closed in finally, so a failing export still releases the file; the log line below
			// runs only after a successful export.
			output.close();
		}
		FRContext.getFRContext().getLogger().info("Task \"" + name + "\" saved " + file.getPath());
	}
}
