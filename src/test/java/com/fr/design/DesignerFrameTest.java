/*
 * Starts one DesignerFrame for the whole class, on the Swing event thread, with user.home pointed
 * at a temporary folder, and puts user.home back afterwards. Each test runs real designer actions
 * on the event thread through runOnEdt and then checks frame state from the test thread. The frame
 * is shared, so a report a test leaves open is still open in the next test.
 */
package com.fr.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fr.design.actions.file.CloseReportAction;
import com.fr.design.actions.file.ExitDesignerAction;
import com.fr.design.actions.file.NewReportAction;
import com.fr.design.actions.file.SaveReportAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.core.config.menu.OpenResentReportMenuDef;
import com.fr.design.dialog.DialogDriver;
import com.fr.design.env.DesignerEnvManager;
import com.fr.report.WorkSheet;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the designer frame (under a display) and runs New, Save, Close and Open through the real
 * actions.
 */
public class DesignerFrameTest {
	private static String userHome;
	private static File home;
	private static DesignerFrame frame;

	@BeforeClass
	public static void startDesigner() throws Exception {
		home = Files.createTempDirectory("designer").toFile();
		userHome = System.getProperty("user.home");
		// user.home is swapped before DesignConstants.init and before the frame is built.
		System.setProperty("user.home", home.getPath());
		DesignConstants.init();
		// Turned off before the frame is built, so starting shows no welcome dialog.
		DesignerEnvManager.getEnvManager().setShowWelcomeDialogAtStartUp(false);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame = new DesignerFrame(new String[0]);
			}
		});
	}

	@AfterClass
	public static void stopDesigner() {
		frame.dispose();
		DesignerContext.setDesignerFrame(null);
		System.setProperty("user.home", userHome);
	}

	@Test
	public void startShowsTheMenusOfTheConfiguration() {
		JMenuBar menuBar = frame.getJMenuBar();
		// The expected order of the menu bar, left to right.
		String[] titles = {"File", "Edit", "Insert", "Format", "Report", "Server", "Window", "Help"};
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], menuBar.getMenu(i).getText());
		}
		JMenu fileMenu = menuBar.getMenu(0);
		assertTrue(fileMenu.getItemCount() > 15);
		assertSame(DesignerContext.getDesignerFrame(), frame);
	}

	@Test
	public void newSaveCloseAndOpenThroughTheActions() throws Exception {
		final File file = new File(home, "sheet.cpt");
		runOnEdt(new Runnable() {
			public void run() {
				new NewReportAction().actionPerformed(null);
			}
		});
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(frame);
		assertNotNull(reportFrame);
		assertTrue(reportFrame.getReportPane().getReport() instanceof WorkSheet);
		assertTrue(reportFrame.getTitle().startsWith("WorkSheet - WorkSheet"));

		// Save writes to the frame's path when its file exists, without a chooser.
		file.createNewFile();
		reportFrame.setReportPath(file.getPath());
		// Marking the frame changed lets the check below show that saving cleared the flag.
		reportFrame.setDataChanged(true);
		final SaveReportAction saveAction = new SaveReportAction();
		runOnEdt(new Runnable() {
			public void run() {
				saveAction.update();
				saveAction.actionPerformed(null);
			}
		});
		assertTrue(file.length() > 0);
		assertFalse(reportFrame.isDataChanged());
		// A successful save also puts the path first in the recent-files list, and the Open step
		// below relies on that.
		assertEquals(file.getPath(), DesignerEnvManager.getEnvManager().getResentOpenedFilePathList().get(0));

		runOnEdt(new Runnable() {
			public void run() {
				new CloseReportAction().actionPerformed(null);
			}
		});
		assertNull(DesignerHelper.getReportFrame(frame));
		// The Window menu no longer lists the closed frame: only its seven actions stay.
		assertEquals(7, frame.getJMenuBar().getMenu(6).getItemCount());

		// Open goes through the recent-files menu, which calls DesignerFrame.openReport.
		runOnEdt(new Runnable() {
			public void run() {
				OpenResentReportMenuDef recentMenuDef = new OpenResentReportMenuDef();
				recentMenuDef.updateMenu();
				// Item 0 is the most recent entry, the file just saved.
				JMenuItem item = recentMenuDef.createJMenu().getItem(0);
				item.getActionListeners()[0].actionPerformed(new ActionEvent(item, 0, null));
			}
		});
		reportFrame = DesignerHelper.getReportFrame(frame);
		assertNotNull(reportFrame);
		// The reopened frame holds the absolute path.
		assertEquals(file.getAbsolutePath(), reportFrame.getReportPath());
		assertTrue(reportFrame.getReportPane().getReport() instanceof WorkSheet);
	}

	@Test
	public void exitClosesTheReportsAndSavesEnvironmentAndConfiguration() throws Exception {
		// A one-element array lets the anonymous Runnable pass a result back, since a local it
		// uses must be final.
		final boolean[] closed = new boolean[1];
		runOnEdt(new Runnable() {
			public void run() {
				new NewReportAction().actionPerformed(null);
				new NewReportAction().actionPerformed(null);
				// Two new reports are opened first, so true here means both were closed.
				closed[0] = new ExitDesignerAction().closeAllReports();
			}
		});
		assertTrue(closed[0]);
		assertEquals(0, frame.getDesktopPane().getAllFrames().length);
		assertNull(DesignerHelper.getReportFrame(frame));
		// Closing all reports is checked alongside the files under DesignConstants.HOME, which the
		// assertions expect to be non-empty after the steps above.
		assertTrue(new File(DesignConstants.HOME, "DesignerEnv.xml").length() > 0);
		assertTrue(new File(DesignConstants.HOME, "bin" + File.separator + "DesginerConfig.xml").length() > 0);
	}

	@Test
	public void closingTheWindowAsksToSaveAModifiedReport() throws Throwable {
		runOnEdt(new Runnable() {
			public void run() {
				new NewReportAction().actionPerformed(null);
			}
		});
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(frame);
		// A changed report makes closing the window ask whether to save.
		reportFrame.setDataChanged(true);
		DialogDriver.whenShown(JOptionPane.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((AbstractButton) DialogDriver.find(dialog, AbstractButton.class, UIManager.getString("OptionPane.cancelButtonText"))).doClick();
			}
		});
		runOnEdt(new Runnable() {
			public void run() {
				// Closing is sent as a window event on the event thread; the dialog job clicks the
				// look and feel's Cancel button.
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			}
		});
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
		// cancelled: the designer goes on with the report open
		assertSame(reportFrame, DesignerHelper.getReportFrame(frame));
		// The flag is cleared so the close below does not ask again, and no report stays open.
		reportFrame.setDataChanged(false);
		runOnEdt(new Runnable() {
			public void run() {
				new CloseReportAction().actionPerformed(null);
			}
		});
	}

	/**
	 * The second, empty invokeAndWait returns only after anything the first runnable queued on the
	 * event thread has run, since that queue is served in order.
	 */
	private static void runOnEdt(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}
}
