/*
 * Holds a name, an ordered list of reportlets and six output flags; ScheduleManager reads and
 * writes it as XML, and ScheduleTask.run uses the name as a folder and the flags to pick outputs.
 */
package com.fr.web.schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of reportlets a schedule task runs, and what is done with their results.
 */
public class ReportletScheduleAction {

	private String name;
	/**
	 * Reportlets run in insertion order.
	 */
	private List reportletInfoList = new ArrayList();
	/**
	 * Each save flag makes ScheduleTask.run write one file per reportlet: .pdf, .xls or .docx.
	 */
	private boolean savePDF;
	private boolean saveExcel;
	private boolean saveWord;
	/**
	 * In ScheduleTask.run any email flag only leads to a logged warning per reportlet; nothing is
	 * mailed from there.
	 */
	private boolean emailPDF;
	private boolean emailExcel;
	private boolean emailWord;

	public ReportletScheduleAction() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getReportletInfoCount() {
		return reportletInfoList.size();
	}

	public ReportletInfo getReportletInfo(int index) {
		return (ReportletInfo) reportletInfoList.get(index);
	}

	public void addReportletInfo(ReportletInfo reportletInfo) {
		reportletInfoList.add(reportletInfo);
	}

	public boolean isSavePDF() {
		return savePDF;
	}

	public void setSavePDF(boolean savePDF) {
		this.savePDF = savePDF;
	}

	public boolean isSaveExcel() {
		return saveExcel;
	}

	public void setSaveExcel(boolean saveExcel) {
		this.saveExcel = saveExcel;
	}

	public boolean isSaveWord() {
		return saveWord;
	}

	public void setSaveWord(boolean saveWord) {
		this.saveWord = saveWord;
	}

	public boolean isEmailPDF() {
		return emailPDF;
	}

	public void setEmailPDF(boolean emailPDF) {
		this.emailPDF = emailPDF;
	}

	public boolean isEmailExcel() {
		return emailExcel;
	}

	public void setEmailExcel(boolean emailExcel) {
		this.emailExcel = emailExcel;
	}

	public boolean isEmailWord() {
		return emailWord;
	}

	public void setEmailWord(boolean emailWord) {
		this.emailWord = emailWord;
	}
}
