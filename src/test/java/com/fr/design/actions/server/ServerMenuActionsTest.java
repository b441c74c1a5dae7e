/*
 * Each test points the designer at a fresh temporary WEB-INF folder with an empty resources
 * directory, sometimes seeds a resource file there, and runs a Server menu action whose dialog a
 * job edits. It then checks what the managers reached through FRContext read back. useNewWebInf
 * must come first in each test so that both the action's writes and the managers' reads use the
 * new folder.
 */
package com.fr.design.actions.server;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.CustomMap;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.ActionDriver;
import com.fr.design.actions.file.MergeDataSourcecFilesAction;
import com.fr.design.core.gui.ListTableModel;
import com.fr.design.data.source.MapManagerDialog;
import com.fr.design.dialog.DialogDriver;
import com.fr.design.dialog.FormulaParameterDialog;
import com.fr.design.dialog.WebInfDirectoryDialog;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.web.EditReportServerParameterFrame;
import com.fr.design.web.schedule.ScheduleTaskListDialog;
import com.fr.report.cellElement.Formula;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;
import com.fr.web.schedule.ScheduleManager;
import com.fr.web.schedule.ScheduleTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs the Server menu actions in the designer: each edit lands in a WEB-INF resources file and
 * the web module's managers (through FRContext) read it back.
 */
public class ServerMenuActionsTest {
	/**
	 * Shared by every test; fetched once before any of them runs.
	 */
	private static DesignerFrame frame;

	@BeforeClass
	public static void startDesigner() throws Exception {
		frame = ActionDriver.getFrame();
	}

	/**
	 * A new WEB-INF folder, made the one the designer works against.
	 */
	private static File useNewWebInf() throws Exception {
		// A new temporary directory each time, so no test sees files another one wrote.
		File webInf = new File(Files.createTempDirectory("server").toFile(), "WEB-INF");
		new File(webInf, "resources").mkdirs();
		// Both the designer's setting and the core context's real path are set, so the designer
		// writes and FRContext reads into the same folder.
		DesignerEnvManager.getEnvManager().setWebinfLocation(webInf.getPath());
		FRCoreContext.getFRCoreContext().setRealPath(webInf.getPath());
		return webInf;
	}

	private static void run(Action action, Class dialogClass, DialogDriver.Job job) throws Throwable {
		DialogDriver.whenShown(dialogClass, job);
		ActionDriver.run(action);
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
	}

	private static JTable table(JDialog dialog) {
		return (JTable) DialogDriver.findAll(dialog, JTable.class).get(0);
	}

	@Test
	public void webInfDirectoryIsStoredAndItsDatasourcesRead() throws Throwable {
		useNewWebInf();
		// A second WEB-INF, apart from the one just set, seeded with a datasource file holding the
		// map "sex". Selecting it must switch both paths to it and load that map.
		final File webInf = new File(Files.createTempDirectory("other").toFile(), "WEB-INF");
		DatasourceManager datasourceManager = new DatasourceManager();
		datasourceManager.putMap("sex", new CustomMap());
		datasourceManager.writeXMLFile(new File(webInf, "resources/datasource.xml"));
		run(new WebInfDirectoryAction(), WebInfDirectoryDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((WebInfDirectoryDialog) dialog).selectFile(webInf);
			}
		});
		assertEquals(webInf.getAbsolutePath(), DesignerEnvManager.getEnvManager().getWebinfLocation());
		assertEquals(webInf.getAbsolutePath(), FRCoreContext.getFRCoreContext().getRealPath());
		assertTrue(FRContext.getFRContext().getDatasourceManager().getMap("sex") != null);
	}

	@Test
	public void serverConfigIsWrittenAndReRead() throws Throwable {
		useNewWebInf();
		// Precondition: the charset is not already GBK, so the final assert shows a real change.
		assertEquals("GBK".equals(FRContext.getFRContext().getServerConfigManager().getBasicManager().getServerCharset()), false);
		run(new ServerConfigManagerAction(), EditReportServerParameterFrame.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JComboBox) DialogDriver.findAll(dialog, JComboBox.class).get(0)).getEditor().setItem("GBK");
			}
		});
		assertEquals("GBK", FRContext.getFRContext().getServerConfigManager().getBasicManager().getServerCharset());
	}

	@Test
	public void customFunctionIsUsedByFormulas() throws Throwable {
		useNewWebInf();
		run(new FunctionManagerAction(), NameTableDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				ListTableModel model = (ListTableModel) table(dialog).getModel();
				// Adds a function row ADDUP backed by the SUM class. The lookup below uses "addup"
				// in lower case, and ADDUP(2,3) is expected to evaluate through SUM to 5.
				model.getList().add(new String[] { "ADDUP", "com.fr.report.script.function.SUM", "ADDUP(n1,n2)", "adds" });
			}
		});
		assertEquals("com.fr.report.script.function.SUM", FRContext.getFRContext().getFunctionManager().getDefinedFunction("addup").getClassName());
		assertEquals(new Integer(5), new Calculator().eval("ADDUP(2,3)"));
	}

	@Test
	public void printerGroupsAndGlobalParametersGoToTheServerConfig() throws Throwable {
		useNewWebInf();
		run(new EditPrinterGroupAction(), NameTableDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((ListTableModel) table(dialog).getModel()).getList().add(new String[] { "floor2", "A, B" });
			}
		});
		run(new GlobeParameterAction(), FormulaParameterDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((ListTableModel) table(dialog).getModel()).getList().add(new DefaultParameter("rate", new Formula("=0.1")));
			}
		});
		assertEquals(Arrays.asList(new String[] { "A", "B" }), FRContext.getFRContext().getServerConfigManager().getPrinterGroupListMap().get("floor2"));
		Parameter parameter = (Parameter) FRContext.getFRContext().getServerConfigManager().getGlobeParameters().get(0);
		assertEquals("rate", parameter.getName());
	}

	@Test
	public void scheduledTaskIsEditedForTheScheduler() throws Throwable {
		File webInf = useNewWebInf();
		// schedule.xml is seeded with one task, "nightly", and the job sets the first combo box to
		// 4, which is expected to become that task's type.
		ScheduleManager written = new ScheduleManager();
		ScheduleTask task = new ScheduleTask();
		task.setName("nightly");
		written.addScheduleTask(task);
		written.writeXMLFile(new File(webInf, "resources/schedule.xml"));
		run(new ScheduledReportAction(), ScheduleTaskListDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JComboBox) DialogDriver.findAll(dialog, JComboBox.class).get(0)).setSelectedItem(new Integer(4));
			}
		});
		ScheduleManager scheduleManager = FRContext.getFRContext().getScheduleManager();
		assertEquals("nightly", scheduleManager.getScheduleTask(0).getName());
		assertEquals(4, scheduleManager.getScheduleTask(0).getType());
	}

	@Test
	public void mergedDatasourceFileJoinsThePublicOne() throws Throwable {
		useNewWebInf();
		final File other = File.createTempFile("datasource", ".xml");
		DatasourceManager merged = new DatasourceManager();
		Map map = new CustomMap();
		map.put("1", "male");
		merged.putMap("sex", map);
		merged.writeXMLFile(other);
		// The file chooser is looked up inside a plain JDialog. approveSelection accepts the file,
		// as pressing the approve button would.
		run(new MergeDataSourcecFilesAction(), JDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				JFileChooser chooser = (JFileChooser) DialogDriver.findAll(dialog, JFileChooser.class).get(0);
				chooser.setSelectedFile(other);
				chooser.approveSelection();
			}
		});
		// A new manager reads the public file straight from the resources path, to check the
		// merged map was written to disk.
		DatasourceManager read = new DatasourceManager();
		read.readXMLFile(new File(FRContext.getFRContext().getResourcePath("datasource.xml")));
		assertEquals("male", read.getMap("sex").get("1"));
	}

	@Test
	public void removedDataDictionaryLeavesThePublicFile() throws Throwable {
		File webInf = useNewWebInf();
		DatasourceManager written = new DatasourceManager();
		written.putMap("sex", new CustomMap());
		written.putMap("grade", new CustomMap());
		written.writeXMLFile(new File(webInf, "resources/datasource.xml"));
		run(new MapManagerAction(), MapManagerDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((DefaultListModel) ((JList) DialogDriver.findAll(dialog, JList.class).get(0)).getModel()).remove(1);
			}
		});
		assertTrue(FRContext.getFRContext().getDatasourceManager().getMap("sex") != null);
		assertNull(FRContext.getFRContext().getDatasourceManager().getMap("grade"));
	}

	@Test
	public void addedDataDictionaryStartsEmpty() throws Throwable {
		File webInf = useNewWebInf();
		DatasourceManager written = new DatasourceManager();
		Map sex = new CustomMap();
		sex.put("1", "male");
		written.putMap("sex", sex);
		written.writeXMLFile(new File(webInf, "resources/datasource.xml"));
		run(new MapManagerAction(), MapManagerDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				// Registered before Add is clicked because Add asks for the new name in an option
				// pane. The new map "grade" must start empty while "sex" keeps its one entry.
				DialogDriver.whenShown(JOptionPane.class, new DialogDriver.Job() {
					public void run(JDialog nameDialog) {
						((JTextField) DialogDriver.findAll(nameDialog, JTextField.class).get(0)).setText("grade");
					}
				});
				((AbstractButton) DialogDriver.find(dialog, AbstractButton.class, Inter.getLocText("Add"))).doClick();
			}
		});
		assertEquals(1, FRContext.getFRContext().getDatasourceManager().getMap("sex").size());
		assertEquals(0, FRContext.getFRContext().getDatasourceManager().getMap("grade").size());
	}
}
