/*
 * Holds eight paging and display switches of a group report and moves them to and from one
 * GroupReportAttr XML element. Callers change fields through the accessors. readXML fills every
 * field from attributes, falling back to zero or false. writeXML emits all of them, so writing and
 * then reading restores the same values. All state is primitive, so the inherited clone already
 * gives an independent copy.
 */
package com.fr.report;

import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Paging of a group report: page breaks after the report header, report footer and a number of
 * details (PageUtils values), where the page footer goes, and how details and grand totals show.
 */
public class GroupReportAttr implements XMLable, Cloneable, Serializable {
	/**
	 * Zero means no page break by detail count; the XML attribute for this field is named
	 * detailPageBreak rather than after the field.
	 */
	private int pageBreakAfterDetailRepeatTimes = 0;
	private boolean hideDetail = false;
	private boolean pageFooterAtBottom = false;
	private boolean pageFooterAfterReportFooter = false;
	private int reportHeaderPage = 0;
	private int reportFooterPage = 0;
	private boolean onlyLastShowGrand = false;
	private boolean makeUpBlankDetail = false;

	public GroupReportAttr() {
	}

	/**
	 * A page break after this many details, 0 for none.
	 */
	public int getPageBreakAfterDetailRepeatTimes() {
		return pageBreakAfterDetailRepeatTimes;
	}

	public void setPageBreakAfterDetailRepeatTimes(int pageBreakAfterDetailRepeatTimes) {
		this.pageBreakAfterDetailRepeatTimes = pageBreakAfterDetailRepeatTimes;
	}

	public boolean isHideDetail() {
		return hideDetail;
	}

	public void setHideDetail(boolean hideDetail) {
		this.hideDetail = hideDetail;
	}

	public boolean isPageFooterAtBottom() {
		return pageFooterAtBottom;
	}

	public void setPageFooterAtBottom(boolean pageFooterAtBottom) {
		this.pageFooterAtBottom = pageFooterAtBottom;
	}

	public boolean isPageFooterAfterReportFooter() {
		return pageFooterAfterReportFooter;
	}

	public void setPageFooterAfterReportFooter(boolean pageFooterAfterReportFooter) {
		this.pageFooterAfterReportFooter = pageFooterAfterReportFooter;
	}

	public int getReportHeaderPage() {
		return reportHeaderPage;
	}

	public void setReportHeaderPage(int reportHeaderPage) {
		this.reportHeaderPage = reportHeaderPage;
	}

	public int getReportFooterPage() {
		return reportFooterPage;
	}

	public void setReportFooterPage(int reportFooterPage) {
		this.reportFooterPage = reportFooterPage;
	}

	public boolean isOnlyLastShowGrand() {
		return onlyLastShowGrand;
	}

	public void setOnlyLastShowGrand(boolean onlyLastShowGrand) {
		this.onlyLastShowGrand = onlyLastShowGrand;
	}

	/**
	 * Whether the last page is filled with blank details.
	 */
	public boolean isMakeUpBlankDetail() {
		return makeUpBlankDetail;
	}

	public void setMakeUpBlankDetail(boolean makeUpBlankDetail) {
		this.makeUpBlankDetail = makeUpBlankDetail;
	}

	/**
	 * Unlike ReportSettings.readXML, a missing attribute resets the field to its built-in default
	 * (0 or false) instead of keeping the current value, so reading into a used instance fully
	 * overwrites it. Booleans go through ReportSettings.readBoolean, where any text other than
	 * true, in any letter case, reads as false.
	 */
	public void readXML(Element element) {
		pageBreakAfterDetailRepeatTimes = CellElement.readInt(element, "detailPageBreak", 0);
		hideDetail = ReportSettings.readBoolean(element, "hideDetail", false);
		pageFooterAtBottom = ReportSettings.readBoolean(element, "pageFooterAtBottom", false);
		pageFooterAfterReportFooter = ReportSettings.readBoolean(element, "pageFooterAfterReportFooter", false);
		reportHeaderPage = CellElement.readInt(element, "reportHeaderPage", 0);
		reportFooterPage = CellElement.readInt(element, "reportFooterPage", 0);
		onlyLastShowGrand = ReportSettings.readBoolean(element, "onlyLastShowGrand", false);
		makeUpBlankDetail = ReportSettings.readBoolean(element, "makeUpBlankDetail", false);
	}

	/**
	 * Writes one self-closing element carrying every field, defaults included; nothing needs
	 * attribute encoding because every value is a number or a boolean.
	 */
	public void writeXML(PrintWriter writer) {
		writer.println("<GroupReportAttr detailPageBreak=\"" + pageBreakAfterDetailRepeatTimes + "\" hideDetail=\""
				+ hideDetail + "\" pageFooterAtBottom=\"" + pageFooterAtBottom + "\" pageFooterAfterReportFooter=\""
				+ pageFooterAfterReportFooter + "\" reportHeaderPage=\"" + reportHeaderPage + "\" reportFooterPage=\""
				+ reportFooterPage + "\" onlyLastShowGrand=\"" + onlyLastShowGrand + "\" makeUpBlankDetail=\""
				+ makeUpBlankDetail + "\"/>");
	}

	/**
	 * A shallow copy suffices because every field is a primitive, so the copy shares no state with
	 * this instance.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
