/*
 * Panel of four SMTP mail settings (host, user, password and sender address), copied field by
 * field between a ReportWebAttr and the text fields; populate fills them, and update writes all
 * four back unconditionally.
 */
package com.fr.design.web;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.report.ReportWebAttr;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * 服务器电子邮件设置面板。
 */
public class EmailPane extends JPanel {

	// 组件。
	private JTextField mailHostTextField;
	private JTextField userTextField;
	private JPasswordField passwordTextField;
	private JTextField fromEmailAddressTextField;

	/**
	 * 构造组件面板。
	 */
	public EmailPane() {
		this.initComponents();
	}
	
	/**
	 * 初始化组件。
	 */
	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

		// Components must be added in row order, label then field, because makeCompactGrid below
		// places them in the grid by position.
		JPanel emailNorthPane = new JPanel();
			this.add(emailNorthPane, BorderLayout.NORTH);
			emailNorthPane.setLayout(new SpringLayout());

			emailNorthPane.add(new JLabel(Inter.getLocText("ReportServerP-Mail_Host") + "(SMTP):"));
			mailHostTextField = new JTextField(24);
			emailNorthPane.add(GUICoreUtils.createFlowPane(mailHostTextField, FlowLayout.LEFT));

			emailNorthPane.add(new JLabel(Inter.getLocText("User") + ":"));
			userTextField = new JTextField(12);
			emailNorthPane.add(GUICoreUtils.createFlowPane(userTextField, FlowLayout.LEFT));

			emailNorthPane.add(new JLabel(Inter.getLocText("Password") + ":"));
			passwordTextField = new JPasswordField(12);
			emailNorthPane.add(GUICoreUtils.createFlowPane(passwordTextField, FlowLayout.LEFT));

			emailNorthPane.add(new JLabel(Inter.getLocText("ReportServerP-From_Email_Address") + ":"));
			fromEmailAddressTextField = new JTextField(24);
			emailNorthPane.add(GUICoreUtils.createFlowPane(fromEmailAddressTextField, FlowLayout.LEFT));
			
			// Four rows by two columns matches the eight components added above; adding a row
			// means changing the row count here too.
			DesignUtils.makeCompactGrid(emailNorthPane, 4, 2, 6, 6, 2, 2);
	}

	/**
	 * 填充面板。
	 * @param reportWebAttr 报表属性。
	 */
	public void populate(ReportWebAttr reportWebAttr) {
			
		mailHostTextField.setText(reportWebAttr.getMailHost());
		userTextField.setText(reportWebAttr.getUser());
		passwordTextField.setText(reportWebAttr.getPassword());
		fromEmailAddressTextField.setText(reportWebAttr.getFromEmailAddress());
	}

	/**
	 * 更新报表属性。
	 * @param reportWebAttr 报表属性。
	 */
	public void update(ReportWebAttr reportWebAttr) {
			
		// Every field is written even when it is empty, so clearing a field also clears the
		// attribute.
		reportWebAttr.setMailHost(mailHostTextField.getText());
		reportWebAttr.setUser(userTextField.getText());
		// getPassword returns a char array, which is turned into a String for the attribute.
		reportWebAttr.setPassword(new String(passwordTextField.getPassword()));
		reportWebAttr.setFromEmailAddress(fromEmailAddressTextField.getText());
	}
}
