/*
 * Report toolbar panel: a checkbox decides whether the report uses its own toolbar, and a wrapped
 * ToolBarPane holds that toolbar. The content panel is enabled only while the box is ticked, and
 * update writes the toolbar only in that case.
 */
package com.fr.design.web;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.report.ReportWebAttr;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 报表工具条设置面板
 */
public class ReportToolBarPane extends JPanel {

	// 组件。
	private JCheckBox definitionCheckBox;
	private JPanel contentPane;
	private ToolBarPane toolBarPane;

	/**
	 * 构造组件面板。
	 */
	public ReportToolBarPane() {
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
		
		definitionCheckBox = new JCheckBox(Inter.getLocText("ReportServerP-Custom_Toolbar"), false);
		northPane.add(definitionCheckBox, BorderLayout.NORTH);
		// The listener reads contentPane only when the box is clicked, after the field is assigned
		// below, so registering it before contentPane is created does not matter.
		definitionCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (definitionCheckBox.isSelected()) {
					GUICoreUtils.setEnabled(contentPane, true);
				} else {
					GUICoreUtils.setEnabled(contentPane, false);
				}
			}
		});
		
		contentPane = new JPanel();
		this.add(contentPane, BorderLayout.CENTER);
		contentPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition")));
		contentPane.setLayout(LayoutFactory.createBorderLayout());
		
		toolBarPane = new ToolBarPane();
		contentPane.add(toolBarPane, BorderLayout.NORTH);

		// The panel starts disabled, matching the unticked box.
		GUICoreUtils.setEnabled(contentPane, definitionCheckBox.isSelected());
	}

	/**
	 * 填充面板。
	 * @param reportWebAttr 报表属性。
	 */
	public void populate(ReportWebAttr reportWebAttr) {
		
		if (reportWebAttr.isSpecifiedToolbar()) {
			definitionCheckBox.setSelected(true);
		} else {
			definitionCheckBox.setSelected(false);
		}
		toolBarPane.populate(reportWebAttr);

		// Needed because setSelected does not fire the ActionListener, so otherwise the enabled
		// state would not follow the newly loaded value.
		GUICoreUtils.setEnabled(contentPane, definitionCheckBox.isSelected());
	}

	/**
	 * 更新报表属性。
	 * @param reportWebAttr 报表属性。
	 */
	public void update(ReportWebAttr reportWebAttr) {
		
		// The flag is cleared first, so an unticked box always leaves the report on the default
		// toolbar, and toolBarPane's settings are then not written.
		reportWebAttr.setSpecifiedToolbar(false);

		if (!definitionCheckBox.isSelected()) {
			return;
		}
		
		reportWebAttr.setSpecifiedToolbar(true);
		toolBarPane.update(reportWebAttr);
	}
}
