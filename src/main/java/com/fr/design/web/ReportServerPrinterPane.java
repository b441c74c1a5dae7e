/*
 * Report-level printer panel that wraps a ServerPrinterPane in a titled border. populate fills it
 * from the ReportWebAttr and also reads the server parameter file to offer its defined printer
 * groups; update only passes the ReportWebAttr on.
 */
package com.fr.design.web;

import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.core.LayoutFactory;
import com.fr.report.ReportWebAttr;
import com.fr.web.config.ServerConfigManager;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 报表打印机设置面板。
 */
public class ReportServerPrinterPane extends JPanel {

	// 组件。
	private ServerPrinterPane serverPrinterPane;
	

	/**
	 * 构造组件面板。
	 */
	public ReportServerPrinterPane() {
		this.initComponents();
	}

	/**
	 * 初始化组件。
	 */
	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));

		JPanel contentPane = new JPanel();
		this.add(contentPane, BorderLayout.CENTER);
		contentPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition")));
		contentPane.setLayout(LayoutFactory.createBorderLayout());
		
		serverPrinterPane = new ServerPrinterPane();
		contentPane.add(serverPrinterPane);
	}

	/**
	 * 填充组件。
	 * @param reportWebAttr 报表属性。
	 */
	public void populate(ReportWebAttr reportWebAttr) {

		serverPrinterPane.populate(reportWebAttr);
		
		// 查找服务器参数配置文件
		File configFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + File.separator + "resources" + File.separator + "ReportServerParameter.rxml");
		// When resources/ReportServerParameter.rxml is missing under the real path, a Resources
		// folder one level above is tried, and that second path is read as is.
		if (!configFile.exists()) {
			configFile = new File(FRCoreContext.getFRCoreContext().getRealPath() + File.separator + "../Resources" + File.separator + "ReportServerParameter.rxml");
		}
		// A separate manager is read here, so the groups shown come from the file on disk and are
		// independent of any other manager instance.
		ServerConfigManager reportServerManager = new ServerConfigManager();
		reportServerManager.readXMLFile(configFile);
		serverPrinterPane.populateDefinedGroup(reportServerManager.getPrinterGroupListMap());
	}

	/**
	 * 更新组件。
	 * @param reportWebAttr 报表属性。
	 */
	public void update(ReportWebAttr reportWebAttr) {
			
		serverPrinterPane.update(reportWebAttr);
	}
}
