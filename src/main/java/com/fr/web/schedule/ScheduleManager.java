/*
 * Keeps the server's schedule tasks in a list and moves them to and from an XML file. readXMLFile
 * clears the list and parses the file with the DOM. It then rebuilds tasks, actions, reportlet
 * infos and parameters from the nested elements through readTask and childElements. writeXMLFile
 * prints the same nesting back, with attributes for the scalar fields. Both file methods log
 * failures instead of throwing, so a caller cannot tell whether the file was read or written.
 */
package com.fr.web.schedule;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.parameter.Parameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The scheduled tasks of the server, kept in WEB-INF/resources/schedule.xml.
 */
public class ScheduleManager {

	/**
	 * Shared by the accessors and both file methods, with no synchronization.
	 */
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

	public void clearScheduleTasks() {
		scheduleTaskList.clear();
	}

	/**
	 * Reads the tasks from the file; a missing file leaves no tasks.
	 */
	public void readXMLFile(File file) {
		// Clearing first makes a reread replace the tasks rather than add to them, and leaves the
		// list empty when the file is missing.
		scheduleTaskList.clear();
		if (file == null || !file.exists()) {
			return;
		}
		try {
			InputStream input = new FileInputStream(file);
			try {
				Element root = BaseCoreUtils.parseXML(input).getDocumentElement();
				List taskElements = childElements(root, "ScheduleTask");
				for (int t = 0; t < taskElements.size(); t++) {
					// Tasks are added one at a time, so a task that fails stops the loop but keeps
					// the tasks read before it.
					scheduleTaskList.add(readTask((Element) taskElements.get(t)));
				}
			} finally {
				input.close();
			}
		} catch (Exception exp) {
			FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
		}
	}

	private static ScheduleTask readTask(Element taskElement) throws Exception {
		ScheduleTask task = new ScheduleTask();
		task.setName(BaseUtils.getAttrValue(taskElement, "name"));
		// A non-numeric type or time attribute throws NumberFormatException here, which ends the
		// whole read at the catch in readXMLFile.
		task.setType(Integer.parseInt(BaseUtils.getAttrValue(taskElement, "type")));
		task.setTimeInMillis(Long.parseLong(BaseUtils.getAttrValue(taskElement, "time")));
		List actionElements = childElements(taskElement, "ReportletScheduleAction");
		for (int a = 0; a < actionElements.size(); a++) {
			Element actionElement = (Element) actionElements.get(a);
			ReportletScheduleAction action = new ReportletScheduleAction();
			action.setName(BaseUtils.getAttrValue(actionElement, "name"));
			// A flag is true only for the exact text "true", so "TRUE" reads as false.
			action.setSavePDF("true".equals(BaseUtils.getAttrValue(actionElement, "savePDF")));
			action.setSaveExcel("true".equals(BaseUtils.getAttrValue(actionElement, "saveExcel")));
			action.setSaveWord("true".equals(BaseUtils.getAttrValue(actionElement, "saveWord")));
			action.setEmailPDF("true".equals(BaseUtils.getAttrValue(actionElement, "emailPDF")));
			action.setEmailExcel("true".equals(BaseUtils.getAttrValue(actionElement, "emailExcel")));
			action.setEmailWord("true".equals(BaseUtils.getAttrValue(actionElement, "emailWord")));
			List infoElements = childElements(actionElement, "ReportletInfo");
			for (int i = 0; i < infoElements.size(); i++) {
				Element infoElement = (Element) infoElements.get(i);
				ReportletInfo reportletInfo = new ReportletInfo();
				reportletInfo.setReporletPath(BaseUtils.getAttrValue(infoElement, "path"));
				List parameterElements = childElements(infoElement, "Parameter");
				for (int p = 0; p < parameterElements.size(); p++) {
					Element parameterElement = (Element) parameterElements.get(p);
					// The concrete Parameter class is named by the element's class attribute and
					// built with its no-argument constructor; the object then reads the rest of
					// the element itself.
					Parameter parameter = (Parameter) Class.forName(BaseUtils.getAttrValue(parameterElement, "class")).newInstance();
					parameter.readXML(parameterElement);
					reportletInfo.addParameter(parameter);
				}
				action.addReportletInfo(reportletInfo);
			}
			task.addReportletScheduleAction(action);
		}
		return task;
	}

	/**
	 * Only direct children with exactly this tag name count; deeper elements with the same name
	 * are skipped.
	 */
	private static List childElements(Element parent, String name) {
		List elementList = new ArrayList();
		NodeList nodeList = parent.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element && name.equals(node.getNodeName())) {
				elementList.add(node);
			}
		}
		return elementList;
	}

	/**
	 * Writes the tasks to the file.
	 */
	public void writeXMLFile(File file) {
		try {
			// Missing parent folders are created first; mkdirs just returns false when they
			// already exist.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// The writer encodes UTF-8 to match the declaration printed on the next line.
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
			writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			writer.println("<ScheduleManager>");
			for (int t = 0; t < scheduleTaskList.size(); t++) {
				ScheduleTask task = getScheduleTask(t);
				// Names and paths go through xmlAttrEncode; type, time and flags are plain numbers
				// or the words true and false, which readTask parses back.
				writer.println("<ScheduleTask name=\"" + BaseXMLUtils.xmlAttrEncode(task.getName()) + "\" type=\"" + task.getType()
						+ "\" time=\"" + task.getTimeInMillis() + "\">");
				for (int a = 0; a < task.getReportletScheduleActionCount(); a++) {
					ReportletScheduleAction action = task.getReportletScheduleAction(a);
					writer.println("<ReportletScheduleAction name=\"" + BaseXMLUtils.xmlAttrEncode(action.getName())
							+ "\" savePDF=\"" + action.isSavePDF() + "\" saveExcel=\"" + action.isSaveExcel() + "\" saveWord=\"" + action.isSaveWord()
							+ "\" emailPDF=\"" + action.isEmailPDF() + "\" emailExcel=\"" + action.isEmailExcel() + "\" emailWord=\"" + action.isEmailWord() + "\">");
					for (int i = 0; i < action.getReportletInfoCount(); i++) {
						ReportletInfo reportletInfo = action.getReportletInfo(i);
						writer.println("<ReportletInfo path=\"" + BaseXMLUtils.xmlAttrEncode(reportletInfo.getReporletPath()) + "\">");
						for (int p = 0; p < reportletInfo.getParameterCount(); p++) {
							// Each parameter writes its own element between the ReportletInfo
							// tags, where readTask looks for Parameter children.
							reportletInfo.getParameter(p).writeXML(writer);
						}
						writer.println("</ReportletInfo>");
					}
					writer.println("</ReportletScheduleAction>");
				}
				writer.println("</ScheduleTask>");
			}
			writer.println("</ScheduleManager>");
			writer.flush();
			writer.close();
			// PrintWriter does not throw on I/O errors, so checkError is the only place here where
			// a failed write or close shows up.
			if (writer.checkError()) {
				throw new IOException("Failed to write " + file);
			}
		} catch (Exception exp) {
			// Failures are only logged, and the file may be left partly written.
			FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
		}
	}
}
