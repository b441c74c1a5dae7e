package com.fr.design.actions;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignConstants;
import com.fr.design.DesignerFrame;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.env.DesignerEnvManager;
import com.fr.report.Report;

import java.io.File;
import java.nio.file.Files;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Starts the designer once for the action tests, opens reports in it and runs actions on the
 * event thread as the menus do.
 */
public final class ActionDriver {
	private static DesignerFrame frame;

	private ActionDriver() {
	}

	/**
	 * The designer these tests run in; a new one when another test has started its own since.
	 */
	public static synchronized DesignerFrame getFrame() throws Exception {
		if (frame == null || DesignerContext.getDesignerFrame() != frame) {
			if (frame == null) {
				File home = Files.createTempDirectory("designer").toFile();
				System.setProperty("user.home", home.getPath());
				DesignConstants.init();
				DesignerEnvManager.getEnvManager().setShowWelcomeDialogAtStartUp(false);
			}
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					frame = new DesignerFrame(new String[0]);
				}
			});
		}
		return frame;
	}

	/**
	 * Opens the report in a new frame; the frame's pane.
	 */
	public static ReportPane open(final Report report) throws Exception {
		final DesignerFrame designerFrame = getFrame();
		final ReportPane[] pane = new ReportPane[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				designerFrame.newReport(report);
				pane[0] = DesignerHelper.getReportFrame(designerFrame).getReportPane();
			}
		});
		return pane[0];
	}

	/**
	 * Selects the block of cells (the edit cell at its top-left).
	 */
	public static void select(final ReportPane pane, final int column, final int row, final int columnSpan, final int rowSpan) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane.setCellSelection(new CellSelection(column, row, columnSpan, rowSpan));
			}
		});
	}

	public static void run(final Action action) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				action.actionPerformed(null);
			}
		});
	}
}
