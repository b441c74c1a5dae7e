/*
 * Panel with one integer field for the server session timeout, shown with a millisecond unit
 * label; populate copies the SessionManager's timeout in, and update writes the field's value
 * back.
 */
package com.fr.design.web;

import com.fr.base.Inter;
import com.fr.cell.core.JNumberField;
import com.fr.cell.core.LayoutFactory;
import com.fr.web.config.SessionManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 服务器会话设置面板。
 */
public class SessionPane extends JPanel {

	// 组件。
	private JNumberField sessionTimeoutTextField;

	/**
	 * 构造组件面板。
	 */
	public SessionPane() {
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
		northPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		northPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
		
		northPane.add(new JLabel(Inter.getLocText("ReportServerP-Session_Timeout") + ":"));
		
		// The field and its unit label share an inner FlowLayout with 1-pixel gaps so the unit
		// stays beside the number.
		JPanel typePane = new JPanel();
		northPane.add(typePane);
		typePane.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
		sessionTimeoutTextField = new JNumberField();
		sessionTimeoutTextField.setColumns(12);
		typePane.add(sessionTimeoutTextField);
		sessionTimeoutTextField.setInteger(true);
		typePane.add(new JLabel(Inter.getLocText("ReportServerP-ms")));
	}

	/**
	 * 填充面板。
	 * @param sessionManager 会话管理器。
	 */
	public void populate(SessionManager sessionManager) {
			
		sessionTimeoutTextField.setValue(sessionManager.getSessionTimeout());
	}

	/**
	 * 更新会话管理器。
	 * @param sessionManager 会话管理器。
	 */
	public void update(SessionManager sessionManager) {

		// Whatever number is in the field is saved as a long with no range check, so zero or a
		// negative entry reaches the manager as it is.
		sessionManager.setSessionTimeout((long) sessionTimeoutTextField.getValue());
	}
}
