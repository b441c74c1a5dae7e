/*
 * Editor for a group report's GroupReportAttr. populate copies the attribute's flags, detail
 * repeat count and header and footer paging into the check boxes, spinner and combo boxes. update
 * writes them back into the same attribute object. The paging combo boxes work by index, so stored
 * header and footer page values map directly to entry positions 0 to 2.
 */
package com.fr.design.core;

import com.fr.base.Inter;
import com.fr.report.GroupReport;
import com.fr.report.GroupReportAttr;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The other attributes of a group report: detail, footer and header paging.
 */
public class GroupReportAttrPane extends JPanel {
	private JCheckBox hideDetailCheckBox = new JCheckBox(Inter.getLocText("GroupReport-Hide_Detail"));
	private JCheckBox makeUpBlankDetailCheckBox = new JCheckBox(Inter.getLocText("GroupReport-Make_Up_Blank_Detail"));
	private JCheckBox onlyLastShowGrandCheckBox = new JCheckBox(Inter.getLocText("GroupReport-Only_Last_Page_Shows_Grand_Total"));
	private JCheckBox pageFooterAtBottomCheckBox = new JCheckBox(Inter.getLocText("GroupReport-Page_Footer_At_Bottom"));
	private JCheckBox pageFooterAfterReportFooterCheckBox = new JCheckBox(Inter.getLocText("GroupReport-Page_Footer_After_Report_Footer"));
	/**
	 * Backs the page-break-after-detail-rows setting. The model allows 0 up to Integer.MAX_VALUE
	 * in steps of 1.
	 */
	private JSpinner detailRepeatSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
	private PageInforComboBox reportHeaderPageComboBox = new PageInforComboBox();
	private PageInforComboBox reportFooterPageComboBox = new PageInforComboBox();

	public GroupReportAttrPane() {
		// Eight rows hold the eight components added below, one per row. Because the row count is
		// fixed, a ninth component would make GridLayout wrap into a second column.
		setLayout(new GridLayout(8, 1, 0, 2));
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		add(hideDetailCheckBox);
		add(makeUpBlankDetailCheckBox);
		add(onlyLastShowGrandCheckBox);
		add(pageFooterAtBottomCheckBox);
		add(pageFooterAfterReportFooterCheckBox);
		add(createRow(Inter.getLocText("GroupReport-Page_Break_After_Detail_Rows"), detailRepeatSpinner));
		add(createRow(Inter.getLocText("Utils-Report_Header"), reportHeaderPageComboBox));
		add(createRow(Inter.getLocText("Utils-Report_Footer"), reportFooterPageComboBox));
	}

	private static JPanel createRow(String text, Component component) {
		JPanel rowPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		rowPane.add(new JLabel(text + ":"));
		rowPane.add(component);
		return rowPane;
	}

	public void populate(GroupReport groupReport) {
		GroupReportAttr attr = groupReport.getGroupReportAttr();
		hideDetailCheckBox.setSelected(attr.isHideDetail());
		makeUpBlankDetailCheckBox.setSelected(attr.isMakeUpBlankDetail());
		onlyLastShowGrandCheckBox.setSelected(attr.isOnlyLastShowGrand());
		pageFooterAtBottomCheckBox.setSelected(attr.isPageFooterAtBottom());
		pageFooterAfterReportFooterCheckBox.setSelected(attr.isPageFooterAfterReportFooter());
		// The int is boxed so the spinner's number model receives an Integer, matching its Integer
		// bounds.
		detailRepeatSpinner.setValue(new Integer(attr.getPageBreakAfterDetailRepeatTimes()));
		// setPageInfor selects by index, so a stored value of 2 selects the third entry. A value
		// above 2 or below -1 makes setSelectedIndex throw IllegalArgumentException.
		reportHeaderPageComboBox.setPageInfor(new Integer(attr.getReportHeaderPage()));
		reportFooterPageComboBox.setPageInfor(new Integer(attr.getReportFooterPage()));
	}

	/**
	 * Writes into the attribute object the report already holds, so the report changes in place.
	 * Call populate first, or the controls' defaults overwrite its values.
	 */
	public void update(GroupReport groupReport) {
		GroupReportAttr attr = groupReport.getGroupReportAttr();
		attr.setHideDetail(hideDetailCheckBox.isSelected());
		attr.setMakeUpBlankDetail(makeUpBlankDetailCheckBox.isSelected());
		attr.setOnlyLastShowGrand(onlyLastShowGrandCheckBox.isSelected());
		attr.setPageFooterAtBottom(pageFooterAtBottomCheckBox.isSelected());
		attr.setPageFooterAfterReportFooter(pageFooterAfterReportFooterCheckBox.isSelected());
		// The spinner value is read as a Number and narrowed to int.
		attr.setPageBreakAfterDetailRepeatTimes(((Number) detailRepeatSpinner.getValue()).intValue());
		attr.setReportHeaderPage(reportHeaderPageComboBox.getPageInfor());
		attr.setReportFooterPage(reportFooterPageComboBox.getPageInfor());
	}
}
