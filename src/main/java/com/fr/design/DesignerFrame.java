/*
 * Builds and runs the report designer's main window: menus and toolbars come from the designer
 * configuration, data source and server panes dock on the left, a properties pane docks on the
 * right, and each report gets its own internal frame on a desktop pane owned by the docking
 * manager. Reports enter through openReport or newReport, which both end in createReport; it picks
 * an editing pane by report type, installs cell editors and listeners, and adds the frame. Pane
 * and frame events funnel into checkActionEnabled and checkInternalFrameChanged, which refresh
 * menus, actions, the properties pane and the data source pane. saveReport and closeReport act on
 * whichever report frame DesignerHelper reports as current. The frame registers itself in
 * DesignerContext early in construction, and several methods find it from there rather than
 * through this.
 */
package com.fr.design;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.Grid;
import com.fr.cell.JWorkBook;
import com.fr.cell.ReportPane;
import com.fr.cell.core.LayoutFactory;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.chart.Chart;
import com.fr.design.actions.ActionManager;
import com.fr.design.actions.file.ExitDesignerAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.core.WelcomeDialog;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.core.config.MenuDef;
import com.fr.design.core.config.ToolBarDef;
import com.fr.design.core.properties.PropertiesPane;
import com.fr.design.docking.ViewWindowAnchor;
import com.fr.design.docking.impl.FRDockingViewWindow;
import com.fr.design.docking.impl.FRDockingViewWindowManager;
import com.fr.design.docking.impl.ui.content.desktop.FRDockingDesktopContentManagerUI;
import com.fr.design.drag.ReportPaneDropTarget;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.ChooseFileFilter;
import com.fr.design.gui.StatusBar;
import com.fr.design.gui2.editor.BiasTextPainterCellEditor;
import com.fr.design.gui2.editor.ChartCellEditor;
import com.fr.design.gui2.editor.ChartFloatEditor;
import com.fr.design.gui2.editor.ExpandNumberCellEditor;
import com.fr.design.gui2.editor.FormulaCellEditor;
import com.fr.design.gui2.editor.FormulaFloatEditor;
import com.fr.design.gui2.editor.ImageCellEditor;
import com.fr.design.gui2.editor.ImageFloatEditor;
import com.fr.design.gui2.editor.LinearDSColumnCellEditor;
import com.fr.design.mdi.MDIButtonGroups;
import com.fr.design.mdi.MDIFramePropertyChangeListener;
import com.fr.design.mdi.MDIUtils;
import com.fr.design.server.WebServerPane;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.SubmitForm;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.io.TemplateExporter;
import com.fr.report.io.TemplateImporter;
import com.fr.report.painter.BiasTextPainter;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.core.ExpandSerial;
import com.fr.util.Consts;
import com.fr.util.OperatingSystem;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.logging.Level;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Title:DesignerFrame
 * Description: Main Frame Of Report Designer
 */

public class DesignerFrame extends JFrame {

	/**
	 * One shared listener instance: it is attached to every internal frame added to the desktop
	 * and detached again when that frame is removed.
	 */
	private MDIFramePropertyChangeListener mdiFramePropertyChangeListener = new MDIFramePropertyChangeListener();

	/**
	 * Docking manager that holds the view windows and the desktop content. It is created in the
	 * constructor before anything calls getDesktopPane, which reaches the desktop pane through it.
	 */
	private FRDockingViewWindowManager viewWindowManager;

	/**
	 * Created lazily by getDataTreePane or checkInternalFrameChanged; getOriginalDataTreePane
	 * returns it as is and can give null before either has run.
	 */
	private DatasourceTreePane datasourcePane;  //数据源面板
	private WebServerPane webServerPane;   //服务器管理
	/**
	 * Assigned in the constructor and then used without a null check by checkActionEnabled and the
	 * desktop container listener.
	 */
	private PropertiesPane propertiesPane;   //属性窗口

	/**
	 * Static, so every designer frame shares it, and each newReport call uses one number whatever
	 * the type: a new GroupReport then a new WorkSheet get GroupReport1 and WorkSheet2.
	 */
	private static int NewReportNameIndex = 1;  //新建的模板名称的序号

	/**
	 * Constructor.
	 *
	 * @param args 参数列表
	 */
	public DesignerFrame(String[] args) {
		setIconImage(BaseUtils.readImage("/com/fr/cell/images/logo.png"));

		final DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();
		setTitle(configManager.getProductName());

		//DesignerContext.getDesignerFrame()的值就在这里获得
		DesignerContext.setDesignerFrame(this);
		// The frame is already registered in DesignerContext above; checkActionEnabled and
		// checkInternalFrameChanged look the frame up there, so that registration must stay ahead
		// of the calls to them later in this constructor.
		DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();

		final String realPath = envManager.getWebinfLocation();
		// The WEB-INF location from the saved environment goes into the core context before any
		// pane or report is built here.
		FRCoreContext.getFRCoreContext().setRealPath(realPath);

		// Must exist before the view windows are registered and before getDesktopPane at 190,
		// which goes through this manager.
		viewWindowManager = new FRDockingViewWindowManager(this);

		// jpane
		JPanel pane = new JPanel();
		setContentPane(pane);
		// Border layout regions: menus and toolbars go north, the docking manager in the centre,
		// the status bar south.
		pane.setLayout(LayoutFactory.createBorderLayout());

		// JMenuBar
		JPanel menuToolbarPane = new JPanel();
		menuToolbarPane.setLayout(LayoutFactory.createBorderLayout());
		pane.add(menuToolbarPane, BorderLayout.NORTH);

		JMenuBar menubar = new DesignerFrameFileMenuBar(this);
		setJMenuBar(menubar);  //设置JFrame上置顶JMenuBar
		// The MDIButtonGroups for this menu bar is stored in DesignerContext, keyed by the menu
		// bar itself.
		DesignerContext.putValue(menubar, new MDIButtonGroups(menubar)); //把JMenuBar加入缓存

		final int menuNum = configManager.getMenuDefCount();

		// Each configured menu is appended after whatever DesignerFrameFileMenuBar adds itself.
		// updateMenu sets its first state, and checkActionEnabled calls it again on every refresh.
		for (int i = 0; i < menuNum; i++) {
			MenuDef menuDef = configManager.getMenuDef(i);
			JMenu menu = menuDef.createJMenu();
			menubar.add(menu);
			menuDef.updateMenu();
		}

		// ToolBar
		int cnt = configManager.getToolBarDefCount();
		// The toolbar panel is added only when at least one toolbar is defined. The grid has cnt
		// rows and one column, so two definitions stack as two full-width rows.
		if (cnt > 0) {
			JPanel toolbars = new JPanel();
			menuToolbarPane.add(toolbars, BorderLayout.CENTER);
			toolbars.setLayout(new GridLayout(cnt, 1, 0, 0));
			for (int i = 0; i < cnt; i++) {
				ToolBarDef toolBarDef = configManager.getToolBarDef(i);
				JToolBar toolBar = toolBarDef.createJToolBar();
				toolBarDef.updateToolBar(toolBar);
				toolbars.add(toolBar);
			}
		}

		// The Datasource window is registered under the localized "Datasource" text, and
		// openReport looks it up by that same text. The two keys must stay identical or the lookup
		// there fails.
		viewWindowManager.registerViewWindow(Inter.getLocText("Datasource"), Inter.getLocText("Datasource"),
											 BaseUtils.readIcon("/com/fr/design/images/data/datasourceVer.png"),getDataTreePane(),ViewWindowAnchor.LEFT);
		viewWindowManager.registerViewWindow(Inter.getLocText("Server"), Inter.getLocText("Server"),
											 BaseUtils.readIcon("/com/fr/design/images/dock/projectVer.png"),getWebServerPane(),ViewWindowAnchor.LEFT);
		propertiesPane = new PropertiesPane();
        // A zero minimum size puts no lower bound on the pane, so the docked split can shrink it
        // freely.
        propertiesPane.setMinimumSize(new Dimension(0,0));

		viewWindowManager.registerViewWindow(Inter.getLocText("Properties"), Inter.getLocText("Properties"),
                BaseUtils.readIcon("/com/fr/design/images/dock/properties.png"), propertiesPane, ViewWindowAnchor.RIGHT);

        FRDockingViewWindow[] vws = viewWindowManager.getViewWindows();

        // Every registered view window is marked available; this loop runs after all three
        // registrations so each one is covered.
        for(int i = 0; i < vws.length; i++ ){
            vws[i].setAvailable(true);
        }

		pane.add(viewWindowManager, BorderLayout.CENTER);

		JDesktopPane desktopPane = getDesktopPane();
		desktopPane.setBackground(new Color(163, 184, 204).darker());
		desktopPane.setMinimumSize(new Dimension(80, 80));
		// Tracks internal frames as they join or leave the desktop. On removal it also resets the
		// properties pane so it no longer shows the closed report.
		desktopPane.addContainerListener(new ContainerListener() {

			public void componentAdded(ContainerEvent evt) {
				Component c = evt.getChild();
				if (c instanceof JInternalFrame) {
					c.addPropertyChangeListener(mdiFramePropertyChangeListener);
				}
			}

			public void componentRemoved(ContainerEvent evt) {
				Component c = evt.getChild();
				if (c instanceof JInternalFrame) {
					c.removePropertyChangeListener(mdiFramePropertyChangeListener);
					propertiesPane.backToInitialState();
				}
			}
		});

		// StatusBar
		StatusBar statusBar = new StatusBar();
		pane.add(statusBar, BorderLayout.SOUTH);

		// Bounds are set before the frame becomes visible at the end of the constructor.
		adjustWindowBounds();

		// Because DO_NOTHING_ON_CLOSE is set below, this handler is the only path from the close
		// button: like File > Exit it offers to save modified reports, saves the environment and
		// configuration, then exits the JVM.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// If closeAllReports returns false, the window stays open and the JVM keeps
				// running.
				if (new ExitDesignerAction().closeAllReports()) {
					System.exit(0);
				}
			}
		});

		// open all report if command line has file names
		if (args != null && args.length > 0) {
			// Each argument is opened in turn. A path that is already open is only brought to the
			// front by openReport, so a repeated argument does not create a second frame.
			for (int i = 0; i < args.length; i++) {
				openReport(new File(args[i]));
			}
		} else if (envManager.isShowWelcomeDialogAtStartUp()) {
			// Deferred so the welcome dialog appears only after construction finishes. It shows
			// only when no file arguments were given and the environment setting allows it.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					WelcomeDialog.showWindow(DesignerFrame.this).setVisible(true);
				}
			});
		}

		// Runs after any command-line reports are opened, so the menus and actions reflect them.
		checkActionEnabled();

		final String productName = configManager.getProductName();
		// Deferred work: focus the current report pane if there is one, and run the version check
		// only when the configured product name equals Consts.APP_NAME.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerFrame.this);
				if (reportFrame != null) {
					reportFrame.getReportPane().requestFocus();
				}

				if (Consts.APP_NAME.equals(productName)) {
					checkNewVersion();
				}
			}
		});

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		setVisible(true);  //jframe是缺省隐藏的
	}

	/**
	 * Checks online whether a newer version is available.
	 */
	private void checkNewVersion() {
		//随机判断是否联网检查
		if (Math.random() * 10 < 5) {
			// Math.random() * 10 lies in [0, 10), so about half the calls return here without
			// touching the network.
			return;
		}

		// The network read runs on its own thread so the event thread is not blocked; any notice
		// is posted back with invokeLater.
		new Thread(new Runnable() {
			public void run() {
				String vertion;
				BufferedReader br = null;

				try {
					URL url = new URL("http://update.example/version.txt");
					br = new BufferedReader(new InputStreamReader(url.openStream()));
					// Only the first line is read; it is expected in the form major_minor.
					vertion = br.readLine();
					if (vertion != null) {
						int[] vertionIntArray = Utils.splitStringToIntArray(vertion, "_");

						// A notice is shown only when the line splits into exactly two numbers and
						// the remote major is higher, or the majors match and the remote minor is
						// higher. With a local 6_5 for example, "7_0" and "6_6" notify, "6_5" and
						// "5_9" do not, and "6_5_1" is ignored.
						if (vertionIntArray.length == 2 && (vertionIntArray[0] > Integer.parseInt(Consts.Main_Version) || (vertionIntArray[0] == Integer.parseInt(Consts.Main_Version) && vertionIntArray[1] > Integer.parseInt(Consts.Minor_Version)))) {
							DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();
							final String message = Consts.APP_NAME + " has new version " + vertion + ", may down it from " + configManager.getWebsiteURL() + " now.";
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), message);
								}
							});
						}
					}

				}

				catch (IOException uriE) {

				} finally {
					// IO failures are swallowed above, so the check fails silently offline. The
					// reader is closed whenever it was opened, whether or not the read succeeded.
					if (br != null) {
						try {
							br.close();
						} catch (IOException closeE) {
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Restores the saved window bounds. Off Windows, x and y are clamped to at least 1, so a saved
	 * (-8, -8) becomes (1, 1). The saved size is applied only when both sides exceed 100; 1200x50
	 * or missing bounds give a full-screen window instead.
	 */
	private void adjustWindowBounds() {
		DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
		final Rectangle bounds = envManager.getWindowBounds();
		if (bounds != null) {
			int x = (int) bounds.x;
			int y = (int) bounds.y;
			if (!OperatingSystem.isWindows()) {
				x = Math.max(1, x);
				y = Math.max(1, y);
			}
			setLocation(new Point(x, y));
			int w = (int) bounds.width;
			int h = (int) bounds.height;

			if (w > 100 && h > 100) {
				setSize(w, h);
			} else {
				GUICoreUtils.setWindowFullScreen(this);
			}
		} else {       //默认是最大化
			GUICoreUtils.setWindowFullScreen(this);
		}
	}

	/**
	 * Update all the actions's state.
	 */
	public void checkActionEnabled() {
		ActionManager actionManager = ActionManager.getActionManager();

		// Global actions are updated even when no report is open. The properties pane is updated
		// only for a report frame; the menus always, so they also follow the last frame closing.
		actionManager.update();

		// update depend on report's state
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		// The frame is looked up through DesignerContext rather than this; the result is null when
		// no report frame is current.
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);

		if (reportFrame != null) {
			// update the properties pane.
			propertiesPane.populate(reportFrame.getReportPane());
		}

		DesignerConfigManager menuBarManager = DesignerConfigManager.getDesignerConfigManager();

		final int menuNum = menuBarManager.getMenuDefCount();

		// Every configured menu is refreshed, whether or not a report frame is open.
		for (int i = 0; i < menuNum; i++) {
			MenuDef menuDef = menuBarManager.getMenuDef(i);
			menuDef.updateMenu();
		}
	}

	/**
	 * Finds the report pane of the selected desktop frame, or null when nothing is selected or the
	 * selection is not a report frame. It then refreshes the data source pane's private data
	 * sources for that pane, creating the pane first if needed.
	 */
	final void checkInternalFrameChanged() {
		ReportPane pane = null;
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		JDesktopPane desktop = frame.getDesktopPane();

		if (desktop != null
			&& desktop.getSelectedFrame() != null
			&& desktop.getSelectedFrame() instanceof JReportInternalFrame) {
			JReportInternalFrame reportFrame = (JReportInternalFrame) desktop.getSelectedFrame();
			pane = reportFrame.getReportPane();
		}

		if (datasourcePane == null) {
			datasourcePane = new DatasourceTreePane();
		}

		datasourcePane.refreshPrivateDatasource(pane);
	}

	/**
	 * 得到桌面板
	 *
	 * @return 得到桌面板
	 */
	public JDesktopPane getDesktopPane() {
		// Not cached: each call walks the chain down to the desktop pane, so it always returns the
		// docking content UI's current desktop.
		return viewWindowManager.getContentManager().getContentManagerUI().getDesktopPane();
	}

	/**
	 * 创建并且返回WebServerPane
	 *
	 * @return WebServerPane
	 */
	public WebServerPane getWebServerPane() {
		// Created on first request and reused after that; the constructor's first call registers
		// it as the Server window.
		if (webServerPane == null) {
			webServerPane = new WebServerPane();
		}

		return webServerPane;
	}

	/**
	 * 创建并且返回DatasourceTreePane
	 *
	 * @return DatasourceTreePane
	 */
	public DatasourceTreePane getDataTreePane() {
		// Same lazily created instance that checkInternalFrameChanged refreshes, so both always
		// work on one pane.
		if (datasourcePane == null) {
			datasourcePane = new DatasourceTreePane();
		}
		return datasourcePane;
	}

	/**
	 * 获取原始的数据源面板
	 *
	 * @return DatasourceTreePane
	 */
	public DatasourceTreePane getOriginalDataTreePane() {
		// Never creates the pane; it may return null.
		return datasourcePane;
	}

	/**
	 * 新建
	 *
	 * @param report 报表
	 */
	public void newReport(Report report) {
		// The type checks run in order and the first match wins. A null report keeps the WorkSheet
		// label, and createReport then substitutes a new WorkSheet. The counter goes up on every
		// call, even when createReport adds no frame.
		String userName = "WorkSheet";

		if (report != null) {
			if (report instanceof GroupReport) {
				userName = "GroupReport";
			} else if (report instanceof SubmitForm) {
				userName = "SubmitForm";
			} else if (report instanceof WorkSheet) {
				userName = "WorkSheet";
			} else if (report instanceof WorkBook) {
				userName = "WorkBook";
			}
		}
		createReport(report, userName + (NewReportNameIndex++));
	}

	/**
	 * open an existing report
	 *
	 * @param reportFile 报表文件
	 */
	public void openReport(File reportFile) {
		JDesktopPane desktopPane = getDesktopPane();
		JDesktopPane desktop = getDesktopPane();
		JInternalFrame frames[] = desktop.getAllFrames();
		// A report already open under the same absolute path is activated and selected instead of
		// being loaded again.
		for (int i = 0; i < frames.length; i++) {
			if (!(frames[i] instanceof JReportInternalFrame)) {
				continue;
			}
			JReportInternalFrame reportFrame = (JReportInternalFrame) frames[i];
			// Frames from newReport carry names such as WorkSheet1 as their path, so they never
			// match a file's absolute path.
			if (ComparatorUtils.equals(reportFrame.getReportPath(), reportFile.getAbsolutePath())) {
				desktopPane.getDesktopManager().activateFrame(reportFrame);
				try {
					// A vetoed selection is only logged; the method still returns without
					// reloading the file.
					reportFrame.setSelected(true);
				} catch (PropertyVetoException ex) {
					FRContext.getFRContext().getLogger().log(Level.WARNING, ex.getMessage());
				}
				return;
			}
		}
		try {
			TemplateImporter importer = new TemplateImporter(reportFile);
			Report report = importer.generateReport();
			// An import that yields no report opens a blank WorkSheet under the file's path
			// instead.
			if (report == null) {
				report = new WorkSheet();
			}
			// The Datasource window is activated for workbooks and worksheets and hidden for the
			// other report types.
			if (report instanceof WorkBook || report instanceof WorkSheet) {
				viewWindowManager.getViewWindow(Inter.getLocText("Datasource")).setActive(true);
			} else {
				viewWindowManager.getViewWindow(Inter.getLocText("Datasource")).setVisible(false);
			}
			// Storing the absolute path is what lets the duplicate check above find this frame
			// next time.
			createReport(report, reportFile.getAbsolutePath());
		} catch (Exception exp) {
			// Any import or frame-creation failure is logged and no frame is added.
			FRContext.getFRContext().getLogger().log(Level.SEVERE, "Failed to generate report from file: " + reportFile);
			exp.printStackTrace();
		}
	}

	/**
	 * 创建报表
	 *
	 * @param report 报表
	 * @param reportPath 报表路径
	 */
	public void createReport(Report report, String reportPath) {
		// A null report becomes a blank WorkSheet.
		if (report == null) {
			report = new WorkSheet();
		}
		String userName = "";
		ReportPane pane;
		// The editing pane and type label follow the report's class, checked in this order. Any
		// other Report type returns at 514 with nothing created.
		if (report instanceof GroupReport) {
			pane = new DesignGroupReportPane((GroupReport) report);
			userName = "GroupReport";
		} else if (report instanceof SubmitForm) {
			pane = new DesignJSubmitForm((SubmitForm) report);
			userName = "SubmitForm";
		} else if (report instanceof WorkSheet) {
			pane = new DesignJWorkSheet((WorkSheet) report);
			userName = "WorkSheet";
		} else if (report instanceof WorkBook) {
			pane = new DesignJWorkBook((WorkBook) report);
			userName = "WorkBook";
		} else {
			return;
		}
		// Registers which editor the grid uses for each kind of cell value, and for float elements
		// of formula, chart and image type.
		Grid grid = pane.getGrid();
		grid.setDefaultCellEditor(DSColumn.class, new LinearDSColumnCellEditor());
		grid.setDefaultCellEditor(ExpandSerial.class, new ExpandNumberCellEditor());
		grid.setDefaultCellEditor(Formula.class, new FormulaCellEditor());
		grid.setDefaultCellEditor(Chart.class, new ChartCellEditor());
		grid.setDefaultCellEditor(Image.class, new ImageCellEditor());
		grid.setDefaultCellEditor(BiasTextPainter.class, new BiasTextPainterCellEditor());
		grid.setDefaultFloatEditor(Formula.class, new FormulaFloatEditor());
		grid.setDefaultFloatEditor(Chart.class, new ChartFloatEditor());
		grid.setDefaultFloatEditor(Image.class, new ImageFloatEditor());

		new ReportPaneDropTarget(pane);

		// Refreshes only when the previous selection value was null. invokeLater defers the
		// refresh until the pane has finished handling the event.
		pane.addPropertyChangeListener("cellSelection", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// update the properties pane.
				if (evt.getOldValue() == null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							checkActionEnabled();
						}
					});
				}
			}
		});

		// Unlike cellSelection, every change of the edit selection triggers a deferred refresh.
		pane.addPropertyChangeListener("editCellSelection", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						checkActionEnabled();
					}
				});
			}
		});

		pane.addPropertyChangeListener("selectedFloatElement", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						checkActionEnabled();
					}
				});
			}
		});

		// Any data change in the report refreshes actions and menus, for example so save-related
		// items can follow the edit state.
		pane.addReportDataChangeListener(new ReportDataChangeListener() {
			public void reportDataChanged(ReportDataChangeEvent evt) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						checkActionEnabled();
					}
				});
			}
		});

		final JReportInternalFrame reportFrame = new JReportInternalFrame(pane);
		reportFrame.setReportType(userName);
		reportFrame.setReportPath(reportPath);
		// The title joins type and path, such as "GroupReport - GroupReport1" or "WorkSheet -
		// /reports/a.cpt".
		reportFrame.setTitle(userName + " - " + reportPath);

		final DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();
		setTitle(configManager.getProductName() + " - " + reportFrame.getTitle());

		// Opened, closed and activated events all run checkActionEnabled and then
		// checkInternalFrameChanged, keeping actions, properties and data sources in step with the
		// current frame.
		reportFrame.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameOpened(InternalFrameEvent evt) {
				checkActionEnabled();
				checkInternalFrameChanged();
			}

			public void internalFrameClosing(InternalFrameEvent evt) {
				// closeReport acts on the frame DesignerHelper reports as current, not on the
				// event's source.
				closeReport();
			}

			public void internalFrameClosed(InternalFrameEvent e) {
				JDesktopPane desktop = getDesktopPane();
				MDIUtils.firstWindow(desktop);

				JInternalFrame active = desktop.getSelectedFrame();
				// With no report frame left selected, the title falls back to the bare product
				// name.
				if (active == null || !(active instanceof JReportInternalFrame)) {
					final DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();
					setTitle(configManager.getProductName());
				}

				checkActionEnabled();
				checkInternalFrameChanged();
			}

			// Activation turns the maximize and close buttons back on, and deactivation turns them
			// off, so only the active frame offers them.
			public void internalFrameActivated(InternalFrameEvent evt) {
				JReportInternalFrame reportFrame = (JReportInternalFrame) evt.getSource();
				reportFrame.setMaximizable(true);
				reportFrame.setClosable(true);
				final DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();
				setTitle(configManager.getProductName() + " - " + reportFrame.getTitle());
				checkActionEnabled();
				checkInternalFrameChanged();

				final ReportPane reportPane = reportFrame.getReportPane();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						reportPane.requestFocus();
					}
				});
			}

			public void internalFrameDeactivated(InternalFrameEvent evt) {
				JReportInternalFrame reportFrame = (JReportInternalFrame) evt.getSource();
				reportFrame.setMaximizable(false);
				reportFrame.setClosable(false);
			}
		});

		// A starting size of 700x500 at (10, 10) is what the frame restores to if unmaximized
		// after setMaximum below.
		reportFrame.setBounds(10, 10, 700, 500);
		JDesktopPane desktopPane = getDesktopPane();
		desktopPane.setVisible(true);
		desktopPane.add(reportFrame);
		desktopPane.getDesktopManager().activateFrame(reportFrame);

		// A veto on show, select or maximize is ignored, and the frame stays on the desktop.
		try {
			reportFrame.setVisible(true);
			reportFrame.setSelected(true);
			reportFrame.setMaximum(true);
		} catch (PropertyVetoException ex) {
		}

		final ReportPane focusReportPane = pane;
		// Focus is requested after the events from adding and selecting the frame have been
		// handled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				focusReportPane.requestFocus();
			}
		});

		FRDockingDesktopContentManagerUI ui = viewWindowManager.getContentManager().getContentManagerUI();

		// The content UI is installed again on the docking manager after each new frame.
		ui.install(viewWindowManager);
	}

	/**
	 * 保存
	 *
	 * @return 是否保存成功
	 */
	public boolean saveReport() {
		return saveReport(false);
	}

	/**
	 * 另存为
	 *
	 * @return 是否另存为成功
	 */
	public boolean saveAsReport() {
		return saveReport(true);
	}

	/**
	 * Returns false when no report frame is current, the chooser is cancelled, the overwrite is
	 * declined or the export throws. It returns true only after a successful export.
	 */
	private boolean saveReport(boolean saveas) {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(this);
		if (reportFrame == null) {
			return false;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		String reportPath = reportFrame.getReportPath();

		// The chooser appears for Save As, for a missing path, or when the path is not an existing
		// file. New reports carry names like WorkSheet1, so their first plain save still asks for
		// a location.
		if (saveas || reportPath == null || !new File(reportPath).exists()) {
			ChooseFileFilter filter = new ChooseFileFilter(new String[]{"cpt"}, Inter.getLocText("Utils-FineReport_Template_File"));
			JFileChooser fileChooser = DesignerContext.getSaveFileChooser(filter);

			int retVal = fileChooser.showSaveDialog(this);
			if (retVal != JFileChooser.APPROVE_OPTION) {
				return false;
			}
			File selectedFile = fileChooser.getSelectedFile();
			// .cpt is appended when the name has no dot or only a leading one: "report" becomes
			// "report.cpt", ".x" becomes ".x.cpt", and "a.xls" is kept.
			if (selectedFile.getName().indexOf(".") <= 0) {
				selectedFile = new File(selectedFile.getAbsolutePath() + ".cpt");
			}

			// An existing file needs a YES to be overwritten. Otherwise parent folders and an
			// empty file are created, and a creation failure is only logged before the export is
			// tried.
			if (selectedFile.exists()) {
				final DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();
				int selVal = JOptionPane.showConfirmDialog(this, Inter.getLocText("Utils-Would_you_like_to_cover_the_current_file") + " ?",
														   configManager.getProductName(), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				if (selVal != JOptionPane.YES_OPTION) {
					return false;
				}
			} else {
				Utils.mkdirs(selectedFile.getParentFile());
				try {
					selectedFile.createNewFile();
				} catch (java.io.IOException ioe) {
					FRCoreContext.log(ioe);
				}
			}
			reportPath = selectedFile.getPath();
		}
		if (reportPath != null) {
			try {
				TemplateExporter exporter = new TemplateExporter(new FileOutputStream(reportPath));
				// Workbook panes export their whole workbook; other panes export their single
				// report.
				if (reportPane instanceof JWorkBook) {
					exporter.exportReport(((JWorkBook) reportPane).getWorkBook());
				} else {
					exporter.exportReport(reportPane.getReport());
				}

				DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
				// The path is added to the environment's recent-files list.
				envManager.addResentOpenedFilePath(reportPath);

				reportFrame.setReportPath(reportPath);
				// The frame title becomes the bare path, not the "type - path" form set by
				// createReport.
				reportFrame.setTitle(reportPath);
				// Clearing the changed flag stops closeReport from asking to save this frame
				// again.
				reportFrame.setDataChanged(false);

				final DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();
				setTitle(configManager.getProductName() + " - " + reportPath);

				return true;
			} catch (Exception exp) {
				// On failure the error is logged and shown, and false is returned, so a close that
				// asked for a save keeps the frame open.
				FRCoreContext.log(exp);
				JOptionPane.showMessageDialog(this, exp.getMessage(), "Save Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * @return 2: cancel, otherwise 0
	 */
	public int closeReport() {
		// Returns 0 when no report frame is open or after a close, and 2 when the user cancels.
		// YES saves and then closes (a save not done leaves it open), NO closes without saving, and
		// CANCEL leaves the frame open.
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(this);
		// With no current report frame there is nothing to close, and 0 is returned.
		if (reportFrame == null) {
			return 0;
		}
		if (reportFrame.isDataChanged()) {
			final DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();
			// Dismissing this dialog returns CLOSED_OPTION, which matches none of the branches
			// below, so the frame stays open and 0 is returned.
			int returnVal = JOptionPane.showConfirmDialog(this, Inter.getLocText("Utils-Would_you_like_to_save_the_report") + " \"" + reportFrame.getReportPath() + "\" ?",
														  configManager.getProductName(),
														  JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (returnVal == JOptionPane.YES_OPTION) {
				// A false saveReport result covers both a cancelled chooser and a failed export;
				// either way the frame stays open and 2 is returned.
				if (!saveReport()) {
					return 2;
				}
				reportFrame.setVisible(false);
				reportFrame.dispose();
			} else if (returnVal == JOptionPane.NO_OPTION) {
				reportFrame.setVisible(false);
				reportFrame.dispose();
			} else if (returnVal == JOptionPane.CANCEL_OPTION) {
				return 2;
			}
		} else {
			// An unchanged report closes without a prompt.
			reportFrame.setVisible(false);
			reportFrame.dispose();
		}
		return 0;
	}
}
