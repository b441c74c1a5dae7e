/*
 * Runs File > New Report actions on the event thread against the shared designer frame and reads
 * the report that the current report frame shows afterwards. The workbook test first turns on the
 * environment flag that asks for the private data dialog and checks that it appears; the
 * group-report test fills the wizard's data, group and summary tabs and clicks Finish. Both answer
 * their dialogs through DialogDriver jobs registered before the action starts.
 */
package com.fr.design.actions.file.newReport;

import com.fr.base.Inter;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.ActionDriver;
import com.fr.design.core.DesignerHelper;
import com.fr.design.data.GroupReportDialog;
import com.fr.design.data.TableDataListDialog;
import com.fr.design.dialog.DialogDriver;
import com.fr.design.env.DesignerEnvManager;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.awt.Container;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * File > New Report: a workbook (through the private data dialog when the environment asks for
 * it) and a group report made by the wizard, each opened in the designer.
 */
public class NewReportActionsTest {
	/**
	 * Fetched once for the class; run reads the newly opened report from it.
	 */
	private static DesignerFrame frame;

	@BeforeClass
	public static void startDesigner() throws Exception {
		frame = ActionDriver.getFrame();
	}

	/**
	 * Runs the action on the event thread and waits, rethrows any DialogDriver failure, and then
	 * returns the report in the frame's current report pane.
	 */
	private static Report run(final Runnable action) throws Throwable {
		SwingUtilities.invokeAndWait(action);
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
		return DesignerHelper.getReportFrame(frame).getReportPane().getReport();
	}

	@Test
	public void workBookOpensAfterThePrivateDataDialog() throws Throwable {
		// Builds an in-memory Env element carrying the flag and feeds it to the environment
		// manager, turning on the private data dialog for new reports.
		Element env = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("Env");
		env.setAttribute("showPrivateDataDialogAtCreatingNewLinearReport", "true");
		DesignerEnvManager.getEnvManager().readXML(env);
		// An array so the dialog job, an inner class, can record that it ran.
		final boolean[] shown = new boolean[1];
		DialogDriver.whenShown(TableDataListDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				shown[0] = true;
			}
		});
		Report report = run(new Runnable() {
			public void run() {
				new WorkBookAction().actionPerformed(null);
			}
		});
		assertTrue(shown[0]);
		assertTrue(report instanceof WorkBook);
		assertTrue(((WorkBook) report).getReport(0) instanceof WorkSheet);
	}

	@Test
	public void groupReportWizardSetsDataGroupsAndSummaries() throws Throwable {
		final EmbeddedTableData tableData = new EmbeddedTableData();
		tableData.addColumn("region", String.class);
		tableData.addColumn("amount", Integer.class);
		DialogDriver.whenShown(GroupReportDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				GroupReportDialog wizard = (GroupReportDialog) dialog;
				wizard.getTableDataSelectPane().populate(tableData);
				JTabbedPane tabs = wizard.getWizardTabbedPane();
				// group by the first column, sum the second
				tabs.setSelectedIndex(1);
				Container groupPane = (Container) tabs.getComponentAt(1);
				((AbstractButton) DialogDriver.find(groupPane, AbstractButton.class, ">")).doClick();
				// The summary tab's first list, index 1, is the second column, "amount".
				tabs.setSelectedIndex(2);
				Container summaryPane = (Container) tabs.getComponentAt(2);
				((JList) DialogDriver.findAll(summaryPane, JList.class).get(0)).setSelectedIndex(1);
				((AbstractButton) DialogDriver.find(summaryPane, AbstractButton.class, ">")).doClick();
				((AbstractButton) DialogDriver.find(dialog, AbstractButton.class, Inter.getLocText("Finish"))).doClick();
			}
		});
		Report report = run(new Runnable() {
			public void run() {
				new GroupReportAction().actionPerformed(null);
			}
		});
		GroupReport groupReport = (GroupReport) report;
		assertSame(tableData, groupReport.getTableData());
		// The wizard is expected to store column indexes: group by column 0 (region), summarise
		// column 1 (amount).
		assertEquals("[0]", Arrays.toString(groupReport.getGroupColumnIndexs()));
		assertEquals("[1]", Arrays.toString(groupReport.getSummaryColumnIndexs()));
		assertTrue(groupReport.getDetailRowCount() > 0);
	}
}
