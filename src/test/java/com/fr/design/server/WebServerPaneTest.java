/*
 * The test builds a temporary WEB-INF holding a reportlets folder and one exported template,
 * points the environment manager at that folder, and then paints the frame's server pane once on
 * the event thread. Each step selects a file in the pane's tree and runs one of the pane's actions
 * through ActionDriver. When an action prompts through a JOptionPane, the answer helper fills in
 * the dialog, and the test then checks the result on disk or in the open report frame.
 */
package com.fr.design.server;

import com.fr.design.DesignerFrame;
import com.fr.design.actions.ActionDriver;
import com.fr.design.core.DesignerHelper;
import com.fr.design.dialog.DialogDriver;
import com.fr.design.env.DesignerEnvManager;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateExporter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Server window shows the WEB-INF of the environment: a template opens from it, and folders are
 * made, renamed and deleted on disk.
 */
public class WebServerPaneTest {

	/**
	 * The first, empty invokeAndWait returns only after the events already queued on the event
	 * thread have run. The selection and the checkEnabled call then run together in a single
	 * event, so the actions' enabled state matches the new selection before any action is
	 * triggered.
	 */
	private static void select(final WebServerPane pane, final File file) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane.webServerTree.selectFile(file);
				pane.checkEnabled();
			}
		});
	}

	/**
	 * The job fills in the first text field of the next JOptionPane, or leaves it untouched when
	 * text is null, as for the delete confirmation. Any failure that DialogDriver records is
	 * rethrown, so it fails this test.
	 */
	private static void answer(Action action, final String text) throws Throwable {
		DialogDriver.whenShown(JOptionPane.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				if (text != null) {
					((JTextField) DialogDriver.findAll(dialog, JTextField.class).get(0)).setText(text);
				}
			}
		});
		ActionDriver.run(action);
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
	}

	@Test
	public void templateOpensAndFoldersAreMadeRenamedDeleted() throws Throwable {
		DesignerFrame frame = ActionDriver.getFrame();
		File webInf = new File(Files.createTempDirectory("server").toFile(), "WEB-INF");
		File reportlets = new File(webInf, "reportlets");
		reportlets.mkdirs();
		File template = new File(reportlets, "sales.cpt");
		FileOutputStream out = new FileOutputStream(template);
		new TemplateExporter(out).exportReport(new WorkSheet());
		out.close();
		// The location must be set before the pane is fetched and painted, because the pane shows
		// this WEB-INF.
		DesignerEnvManager.getEnvManager().setWebinfLocation(webInf.getPath());
		WebServerPane pane = frame.getWebServerPane();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.getWebServerPane().paint(frame.getGraphics());
			}
		});

		select(pane, template);
		ActionDriver.run(pane.openFileAction);
		// Opening the selected template makes the report frame's path equal to the template's
		// absolute path.
		assertEquals(template.getAbsolutePath(), DesignerHelper.getReportFrame(frame).getReportPath());

		select(pane, reportlets);
		answer(pane.newDirAction, "2024");
		assertTrue(new File(reportlets, "2024").isDirectory());
		// Each action works on the current selection, so the new folder is selected before it is
		// renamed, and the renamed folder is selected before it is deleted.
		select(pane, new File(reportlets, "2024"));
		answer(pane.renameAction, "2025");
		assertTrue(new File(reportlets, "2025").isDirectory());
		select(pane, new File(reportlets, "2025"));
		answer(pane.deleteAction, null);
		assertFalse(new File(reportlets, "2025").exists());
	}
}
