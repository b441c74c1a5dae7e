/*
 * Opens three sheets in the designer and runs the Window menu actions on them. It checks tiling
 * geometry, the cascade offset and the order in which Next and Previous select frames. It then
 * freezes panes at a selected cell and checks that frozen cells stay aligned against scrolled
 * ones.
 */
package com.fr.design.actions.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fr.cell.Grid;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.ActionDriver;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;

import java.awt.geom.Rectangle2D;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Arranges and selects three report frames, and freezes panes, through the Window menu's actions.
 */
public class WindowActionsTest {

	private static WorkSheet sheet() {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, "x"));
		return sheet;
	}

	@Test
	public void windowItemsArrangeAndSelectTheFrames() throws Exception {
		DesignerFrame frame = ActionDriver.getFrame();
		ActionDriver.open(sheet());
		ActionDriver.open(sheet());
		ActionDriver.open(sheet());
		JDesktopPane desktop = frame.getDesktopPane();

		// Tiling stacks the frames: each one is full width and its y is a multiple of desktop
		// height / count, for example 600 / 3 = 200 giving 0, 200, 400. rowTaken checks that every
		// slot is used.
		ActionDriver.run(new TitleVerticalAction());
		JInternalFrame[] frames = desktop.getAllFrames();
		int height = desktop.getHeight() / frames.length;
		boolean[] rowTaken = new boolean[frames.length];
		for (int i = 0; i < frames.length; i++) {
			assertEquals(0, frames[i].getY() % height);
			rowTaken[frames[i].getY() / height] = true;
			assertEquals(desktop.getWidth(), frames[i].getWidth());
		}
		for (int i = 0; i < rowTaken.length; i++) {
			assertTrue(rowTaken[i]);
		}
		// Side by side: full height, and width = desktop width / count; only the first frame is
		// checked.
		ActionDriver.run(new TitleHorizontalAction());
		assertEquals(desktop.getHeight(), frames[0].getHeight());
		assertEquals(desktop.getWidth() / frames.length, frames[0].getWidth());
		frames = desktop.getAllFrames();
		// Cascade is expected to place frame 0 24 pixels right of frame 1 and select it.
		ActionDriver.run(new CascadeAction());
		assertEquals(frames[1].getX() + 24, frames[0].getX());
		assertSame(frames[0], desktop.getSelectedFrame());

		// Next goes through every frame, Previous back again
		for (int i = 1; i < frames.length; i++) {
			ActionDriver.run(new NextWindowAction());
			assertSame(frames[i], desktop.getSelectedFrame());
		}
		ActionDriver.run(new PreviousWindowAction());
		assertSame(frames[frames.length - 2], desktop.getSelectedFrame());
		JInternalFrame third = desktop.getAllFrames()[2];
		// The frame at index 2 is captured before the action, which must select that same frame.
		ActionDriver.run(new FrameSelectAction(2, "x"));
		assertSame(third, desktop.getSelectedFrame());
	}

	@Test
	public void frozenRowsAndColumnsStayWhileTheGridScrolls() throws Exception {
		ReportPane pane = ActionDriver.open(sheet());
		// Selecting column 2, row 3 freezes columns 0–1 and rows 0–2.
		ActionDriver.select(pane, 2, 3, 1, 1);
		ActionDriver.run(new FrozenWindowAction());
		assertEquals(2, pane.getFrozenColumn());
		assertEquals(3, pane.getFrozenRow());
		final Grid grid = pane.getGrid();
		final Rectangle2D[] bounds = new Rectangle2D[2];
		// on the event thread, where the grid also paints its frozen panes
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// After scrolling by 20 rows and 5 columns, the first visible scrolled cell is
				// column 2 + 5 = 7, row 3 + 20 = 23. Its top-left must meet the bottom-right of
				// cell (1, 2), the last frozen column and row.
				grid.setVerticalValue(20);
				grid.setHorizontalValue(5);
				bounds[0] = grid.cellBounds(1, 2, 1, 1);
				bounds[1] = grid.cellBounds(7, 23, 1, 1);
			}
		});
		assertEquals(bounds[0].getMaxX(), bounds[1].getX(), 0.01);
		assertEquals(bounds[0].getMaxY(), bounds[1].getY(), 0.01);

		// After unfreezing, the frozen row is 0 and cell (0, 0) is expected at the grid's top.
		ActionDriver.run(new UnFrozenWindowAction());
		assertEquals(0, pane.getFrozenRow());
		assertEquals(0, pane.getGrid().cellBounds(0, 0, 1, 1).getY(), 0.01);
	}
}
