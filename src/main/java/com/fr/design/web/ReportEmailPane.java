/*
 * Wraps one EmailPane in a titled border and passes populate and update straight to it, so the
 * report-level mail settings reuse the same fields and the same ReportWebAttr getters and setters.
 */
package com.fr.design.web;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.report.ReportWebAttr;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 报表电子邮件设置面板。
 */
public class ReportEmailPane extends JPanel {

	// 组件。
	private EmailPane emailPane;

	/**
	 * 构造组件面板。
	 */
	public ReportEmailPane() {
		this.initComponents();
	}

	/**
	 * 初始化组件。
	 */
	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

		JPanel northPane = new JPanel();
		this.add(northPane, BorderLayout.NORTH);
		northPane.setLayout(new BorderLayout(0, 4));
		
		JPanel contentPane = new JPanel();
		this.add(contentPane, BorderLayout.CENTER);
		contentPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition")));
		contentPane.setLayout(LayoutFactory.createBorderLayout());
		
		// Placed in the north of a BorderLayout so the form keeps its preferred height instead of
		// stretching to fill the bordered area.
		emailPane = new EmailPane();
		contentPane.add(emailPane, BorderLayout.NORTH);
	}

	/**
	 * 填充组件。
	 * @param reportWebAttr 报表属性。
	 */
	public void populate(ReportWebAttr reportWebAttr) {

		emailPane.populate(reportWebAttr);
	}

	/**
	 * 更新组件。
	 * @param reportWebAttr 报表属性。
	 */
	public void update(ReportWebAttr reportWebAttr) {
			
		emailPane.update(reportWebAttr);
	}
}
