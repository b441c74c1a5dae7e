/*
 * Panel with one title text field that copies the title between a ReportWebAttr and the field:
 * populate fills the field from the attribute, and update writes it back.
 */
package com.fr.design.web;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.report.ReportWebAttr;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 常规设置面板。
 */

public class CommonPane extends JPanel {
	private JTextField titleTextField;
	
	
	/**
	 * 构造组件面板。
	 */
	public CommonPane() {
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
		contentPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		
		contentPane.add(new JLabel(Inter.getLocText("Title") + ":"));
		titleTextField = new JTextField(24);
		contentPane.add(titleTextField);
	}
	

	/**
	 * 填充面板。
	 * @param reportWebAttr 报表属性。
	 */
	public void populate(ReportWebAttr reportWebAttr) {
		// A null or empty title leaves the field as it is, so text that was already in the field
		// is not cleared.
		if (reportWebAttr.getTitle() != null && reportWebAttr.getTitle().length() > 0) {
			titleTextField.setText(reportWebAttr.getTitle());
		}
	}
	

	/**
	 * 更新报表属性。
	 * @param reportWebAttr 报表属性。
	 */
	public void update(ReportWebAttr reportWebAttr) {
		// An empty field is not written, so clearing the text never erases a title already set on
		// the attribute; only a non-empty entry replaces it.
		if (titleTextField.getText() != null && titleTextField.getText().length() > 0) {
			reportWebAttr.setTitle(titleTextField.getText());
		}
	}
}
