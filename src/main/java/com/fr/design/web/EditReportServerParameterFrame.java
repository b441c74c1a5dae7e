/*
 * Modal dialog that edits the report server parameter file, with one tab per settings group.
 * populate reads the file into a ServerConfigManager kept in a field. Only the basic tab is built
 * up front; the other four start as plain JPanel placeholders, which the tab listener swaps for
 * real panes, filled from that stored manager, on first selection. update rereads the file, lets
 * each existing pane copy its values in, and writes the file back, so populate must run before the
 * user opens other tabs.
 */
package com.fr.design.web;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.FlowTableLayoutHelper;
import com.fr.web.config.BasicManager;
import com.fr.web.config.ServerConfigManager;
import com.fr.web.core.ServerConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 设置报表服务器参数面板。
 */
public class EditReportServerParameterFrame extends BaseDialog {

	/**
	 * Set by populate and read by the tab listener when it fills a pane it has just created; null
	 * until populate runs.
	 */
	private ServerConfigManager reportServerManager;

	// 组件。
	private JTextField configFileTextField;
	private JTabbedPane tabbedPane;
	private BasicPane basicPane;
	/**
	 * These four stay null until their tab is first selected, which is why populate and update
	 * check each one before use.
	 */
	private SessionPane sessionPane;
	private ServerPrinterPane serverPrintPane;
	private EmailPane emailPane;
	private ToolBarPane toolBarPane;

	/**
	 * 显示对话框。
	 * 
	 * @param parent
	 *            父级框架或对话框。
	 * @return 创建的对话框。
	 */
	public static EditReportServerParameterFrame showWindow(Window parent) {

		// A parent that is not a Frame is cast to Dialog, so it must be one of the two.
		if (parent instanceof Frame) {
			return new EditReportServerParameterFrame((Frame) parent);
		}
		return new EditReportServerParameterFrame((Dialog) parent);
	}

	/**
	 * 构造指定父级框架的对话框。
	 * 
	 * @param parent
	 *            父级框架。
	 */
	private EditReportServerParameterFrame(Frame parent) {
		super(parent);

		this.initComponents();
	}

	/**
	 * 构造指定父级对话框的对话框。
	 * 
	 * @param parent
	 *            父级对话框。
	 */
	private EditReportServerParameterFrame(Dialog parent) {
		super(parent);

		this.initComponents();
	}

	/**
	 * 初始化组件。
	 */
	@Override
	protected void initComponents() {
		super.initComponents();
		
		// The content pane is cast to JPanel, and the path row, the tabs and the button row are
		// added to its north, center and south regions.
		JPanel defaultPane = (JPanel) this.getContentPane();

			JPanel datasourcePathPane = new JPanel();
			defaultPane.add(datasourcePathPane, BorderLayout.NORTH);
			datasourcePathPane.setLayout(new BorderLayout(4, 2));
			datasourcePathPane.setBorder(BorderFactory.createEmptyBorder(6, 2, 2, 2));
			
			datasourcePathPane.add(new JLabel(Inter.getLocText("ReportServerP-Report_server_parameter") + ":"), BorderLayout.WEST);
			configFileTextField = new JTextField();
			datasourcePathPane.add(configFileTextField, BorderLayout.CENTER);
			configFileTextField.setEditable(false);
		
			tabbedPane = new JTabbedPane();
			defaultPane.add(tabbedPane, BorderLayout.CENTER);
			// Any change event fired while the tabs are being added lands on the BasicPane, which
			// is not a plain JPanel, so the listener returns early.
			tabbedPane.addChangeListener(sourceTabChangeListener);

				basicPane = new BasicPane(this);
				tabbedPane.addTab(Inter.getLocText("ReportServerP-Basic"), basicPane);
				// Placeholders at indices 1 to 4 must line up with the cases in the tab listener's
				// switch.
				tabbedPane.addTab(Inter.getLocText("Session"), new JPanel());
				tabbedPane.addTab(Inter.getLocText("ReportServerP-Printers(Server)"), new JPanel());
				tabbedPane.addTab(Inter.getLocText("Email"), new JPanel());
				tabbedPane.addTab(Inter.getLocText("ReportServerP-Toolbar"), new JPanel());
		
		defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

		this.setModal(true);
		this.setTitle(Inter.getLocText("ReportServerP-Report_server_parameter"));
		// The size is set before centering so the window is centered at its final size.
		this.setSize(800, 500);
		GUIUtils.centerWindow(this);
	}
	
	/**
	 * 填充对话框。
	 * @param serverParameterFile 服务器参数配置文件。
	 */
	public void populate(File serverParameterFile) {
		
		configFileTextField.setText(serverParameterFile.getPath());

		// The manager is kept in the field so that tabs opened later fill from the same parsed
		// file.
		reportServerManager = new ServerConfigManager();
		reportServerManager.readXMLFile(serverParameterFile);

		// Only panes already built are filled; on the first call only basicPane exists, and the
		// rest are filled when their tab is first selected.
		if (basicPane != null) {
			basicPane.populate(reportServerManager.getBasicManager());
		}
		
		if (sessionPane != null) {
			sessionPane.populate(reportServerManager.getSessionManager());
		}
		if (serverPrintPane != null) {
			serverPrintPane.populate(reportServerManager.getReportWebAttr());
			serverPrintPane.populateDefinedGroup(reportServerManager.getPrinterGroupListMap());
		}
		
		if (emailPane != null) {
			emailPane.populate(reportServerManager.getReportWebAttr());
		}
		
		if (toolBarPane != null) {
			toolBarPane.populate(reportServerManager.getReportWebAttr());
		}
	}
	
	/**
	 * 更新对话框。
	 * @param serverParameterFile 服务器参数配置文件。
	 */
	public void update(File serverParameterFile) {

		// A fresh manager is read from the file here instead of the field, so settings that no
		// built pane touches are written back as the file currently holds them.
		ServerConfigManager reportServerManager = new ServerConfigManager();
		reportServerManager.readXMLFile(serverParameterFile);

		if (basicPane != null) {
			basicPane.update(reportServerManager.getBasicManager());
		}

		if (sessionPane != null) {
			sessionPane.update(reportServerManager.getSessionManager());
		}

		if (serverPrintPane != null) {
			serverPrintPane.update(reportServerManager.getReportWebAttr());
		}

		if (emailPane != null) {
			emailPane.update(reportServerManager.getReportWebAttr());
		}
		
		if (toolBarPane != null) {
			toolBarPane.update(reportServerManager.getReportWebAttr());
		}
		
		// Written last, after every existing pane has copied its values, so one save carries all
		// the tabs the user opened.
		reportServerManager.writeXMLFile(serverParameterFile);
	}
	
	// 首次切换到占位面板时才创建并填充对应的设置面板。
	private ChangeListener sourceTabChangeListener = new ChangeListener() {

		@Override
		public void stateChanged(ChangeEvent e) {
			// An exact class check: a tab whose placeholder was already replaced holds a JPanel
			// subclass and is skipped, so each pane is built at most once.
			Component selectedComponent = tabbedPane.getSelectedComponent();
			if (selectedComponent.getClass() != JPanel.class) {
				return;
			}
			
			// Example: the first selection of tab 2 finds the placeholder, builds a
			// ServerPrinterPane, fills its settings and printer groups from reportServerManager,
			// and swaps it in; selecting tab 2 again then stops at the class check.
			// reportServerManager is read here, so populate must have run first.
			switch (tabbedPane.getSelectedIndex()) {

				case 1 :
					if (sessionPane == null) {
						sessionPane = new SessionPane();
						sessionPane.populate(reportServerManager.getSessionManager());
						tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), sessionPane);
					}
					break;
				case 2 :
					if (serverPrintPane == null) {
						serverPrintPane = new ServerPrinterPane();
						
						serverPrintPane.populate(reportServerManager.getReportWebAttr());
						
						serverPrintPane.populateDefinedGroup(reportServerManager.getPrinterGroupListMap());
						tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), serverPrintPane);
					}
					break;
				case 3 :
					if (emailPane == null) {
						emailPane = new EmailPane();
						emailPane.populate(reportServerManager.getReportWebAttr());
						tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), emailPane);
					}
					break;
				case 4 :
					if (toolBarPane == null) {
						toolBarPane = new ToolBarPane();
						toolBarPane.populate(reportServerManager.getReportWebAttr());
						tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), toolBarPane);
					}
					break;
				default :
					break;
			}
		}
	};

	/**
	 * 基本设置面板。
	 */
	static class BasicPane extends JPanel {

		private JTextField reportletRootDirectoryNameTextField;
		private JTextField resourcesDirectoryNameTextField;
		private JComboBox serverCharacterEncodingComboBox;

		private final EditReportServerParameterFrame frame;

		/**
		 * 构造组件面板。
		 *
		 * @param frame 框架或对话框。
		 */
		public BasicPane(EditReportServerParameterFrame frame) {
			this.frame = frame;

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
			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
			
			FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();
			
			// The two directory fields are read-only and show fixed names set in populate, not
			// values taken from the manager.
			reportletRootDirectoryNameTextField = new JTextField(16);
			
			reportletRootDirectoryNameTextField.setEditable(false);
			northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("ReportServerP-Reportlets_root_directory_name") + ":", reportletRootDirectoryNameTextField));
			
			resourcesDirectoryNameTextField = new JTextField(16);
			resourcesDirectoryNameTextField.setEditable(false);
			northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("ReportServerP-Resources_root_directory_name") + ":", resourcesDirectoryNameTextField));
			
			// Editable so a charset not in the preset list can be typed; populate and update go
			// through the editor rather than the selected item, so typed text is kept.
			serverCharacterEncodingComboBox = new JComboBox<String>(ServerConstants.ENCODING_ARRAY);
			serverCharacterEncodingComboBox.setEditable(true);
			northPane.add(flowTableLayoutHelper.createLabelFlowPane(Inter.getLocText("ReportServerP-Server_character_encoding") + ":", serverCharacterEncodingComboBox));
			flowTableLayoutHelper.adjustLabelWidth();
		}

		/**
		 * 填充组件。
		 * 
		 * @param basicManager 基本设置管理器。
		 */
		public void populate(BasicManager basicManager) {

			// Both names are constants; only the charset comes from basicManager.
			reportletRootDirectoryNameTextField.setText("reportlets");
			resourcesDirectoryNameTextField.setText("resources");
			serverCharacterEncodingComboBox.getEditor().setItem(basicManager.getServerCharset());
		}

		/**
		 * 更新组件。
		 * 
		 * @param basicManager 基本设置管理器。
		 */
		public void update(BasicManager basicManager) {

			// Only the charset is written back; the editor item is cast to String.
			basicManager.setServerCharset((String) serverCharacterEncodingComboBox.getEditor().getItem());
		}
	}
}
