/*
 * Drives the Edit menu's actions (copy, cut, paste, undo, redo, clear, delete, merge, unmerge,
 * float-element order and insert) through ActionDriver against a sheet opened in the shared
 * designer. Each test builds a fresh WorkSheet, opens it, sets a cell or float-element selection
 * on the event thread, runs actions in order and checks the pane's report afterwards. Selections
 * and actions act on the pane's current state, so the order of calls inside a test is part of what
 * is checked.
 */
package com.fr.design.actions.edit;

import com.fr.base.Style;
import com.fr.cell.ReportPane;
import com.fr.design.actions.ActionDriver;
import com.fr.design.actions.edit.clear.ClearAllAction;
import com.fr.design.actions.edit.clear.ClearContentsAction;
import com.fr.design.actions.edit.clear.ClearFormatsAction;
import com.fr.design.actions.edit.order.BringFloatElementForwardAction;
import com.fr.design.actions.edit.order.SendFloatElementToBackAction;
import com.fr.design.dialog.DialogDriver;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.WorkSheet;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * Runs the Edit menu actions on a sheet opened in the designer.
 */
public class EditActionsTest {

	/**
	 * Builds a sheet with a1 at column 0, row 0 and b1 at column 1, row 0; only the first cell
	 * gets a style, and its alignment value 4 later shows whether a style was carried along or
	 * kept.
	 */
	private static WorkSheet sheet(String a1, String b1) {
		WorkSheet sheet = new WorkSheet();
		Style style = new Style();
		style.setHorizontalAlignment(4);
		sheet.addCellElement(new CellElement(0, 0, a1));
		sheet.getCellElement(0, 0).setStyle(style);
		sheet.addCellElement(new CellElement(1, 0, b1));
		return sheet;
	}

	@Test
	public void copyPasteMovesCellsWithStyleAndUndoRedoStepThroughIt() throws Exception {
		WorkSheet sheet = sheet("a", "b");
		// Adds a merged block to the copied area: after pasting at (3,5) a cell with column span 2
		// is expected at (3,6), i.e. a two-column merged cell at column 0, row 1.
		sheet.merge(0, 1, 2, 1);
		ReportPane pane = ActionDriver.open(sheet);
		// The 2x2 block from (0,0) covers both row-0 cells and the merged row-1 cell.
		ActionDriver.select(pane, 0, 0, 2, 2);
		ActionDriver.run(new CopyAction());
		// Pasting takes the single target cell as the block's top-left, so every cell moves by +3
		// columns and +5 rows: b1 at (1,0) lands at (4,5).
		ActionDriver.select(pane, 3, 5, 1, 1);
		ActionDriver.run(new PasteAction());
		assertEquals("b", pane.getReport().getCellValue(4, 5));
		assertEquals(4, pane.getReport().getCellElement(3, 5).getStyle().getHorizontalAlignment());
		assertEquals(2, pane.getReport().getCellElement(3, 6).getColumnSpan());

		// Undo must remove the whole paste, so the cell at (4,5) is gone; redo must put it back,
		// checked through A1's copy at (3,5).
		ActionDriver.run(new UndoAction());
		assertNull(pane.getReport().getCellElement(4, 5));
		ActionDriver.run(new RedoAction());
		assertEquals("a", pane.getReport().getCellValue(3, 5));
	}

	@Test
	public void cutAndPasteAFloatElementGivesItANewName() throws Exception {
		WorkSheet sheet = new WorkSheet();
		final FloatElement text = new FloatElement("Text1", "hello");
		text.setSize(new Dimension(80, 20));
		sheet.addFloatElement(text);
		final ReportPane pane = ActionDriver.open(sheet);
		// Cut acts on the selected float element, so the selection is set on the event thread
		// first, as ActionDriver does for cells.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane.setSelectedFloatElement(text);
			}
		});
		ActionDriver.run(new CutAction());
		assertEquals(0, pane.getReport().getFloatElementCount());
		ActionDriver.select(pane, 2, 3, 1, 1);
		// Pasting the cut element twice must give two elements; only the second, at index 1, is
		// checked: it keeps the value, sits at the selected cell (column 2, row 3) and is named
		// Text2 rather than Text1.
		ActionDriver.run(new PasteAction());
		ActionDriver.run(new PasteAction());
		assertEquals(2, pane.getReport().getFloatElementCount());
		FloatElement pasted = pane.getReport().getFloatElement(1);
		assertEquals("hello", pasted.getValue());
		assertEquals(2, pasted.getColumn());
		assertEquals(3, pasted.getRow());
		assertEquals("Text2", pasted.getName());
	}

	@Test
	public void deleteAndClearRemoveWhatTheyName() throws Exception {
		ReportPane pane = ActionDriver.open(sheet("a", "b"));
		ActionDriver.select(pane, 0, 0, 1, 1);
		// Clear Contents drops A1's value but keeps its style, checked by the alignment value 4
		// still being there.
		ActionDriver.run(new ClearContentsAction());
		assertNull(pane.getReport().getCellValue(0, 0));
		assertEquals(4, pane.getReport().getCellElement(0, 0).getStyle().getHorizontalAlignment());
		ActionDriver.run(new ClearFormatsAction());
		// Read through _getStyleWithoutClone so the null left by Clear Formats is seen directly.
		assertNull(pane.getReport().getCellElement(0, 0)._getStyleWithoutClone());
		ActionDriver.run(new ClearAllAction());
		assertNull(pane.getReport().getCellElement(0, 0));
		ActionDriver.select(pane, 1, 0, 1, 1);
		ActionDriver.run(new DeleteAction());
		// Delete on B1 after Clear All on A1 leaves the sheet with no cell elements.
		assertEquals(0, pane.getReport().getCellElementCount());
	}

	@Test
	public void mergeKeepsTheTopLeftCellAndUnmergeSplitsIt() throws Exception {
		ReportPane pane = ActionDriver.open(sheet("a", "b"));
		ActionDriver.select(pane, 0, 0, 2, 2);
		ActionDriver.run(new MergeCellAction());
		// The merged cell is looked up through (1,1), inside the span; its value is A1's "a" and
		// the count of 1 shows B1's "b" was dropped.
		CellElement merged = pane.getReport().getCellElement(1, 1);
		assertEquals("a", merged.getValue());
		assertEquals(2, merged.getColumnSpan());
		assertEquals(1, pane.getReport().getCellElementCount());
		ActionDriver.run(new UnmergeCellAction());
		// After unmerging, (1,1) no longer resolves to a cell and A1 spans one row again.
		assertNull(pane.getReport().getCellElement(1, 1));
		assertEquals(1, pane.getReport().getCellElement(0, 0).getRowSpan());
	}

	@Test
	public void orderActionsChangeThePaintOrder() throws Exception {
		WorkSheet sheet = new WorkSheet();
		final FloatElement[] fe = {new FloatElement("A", "a"), new FloatElement("B", "b"), new FloatElement("C", "c")};
		for (int i = 0; i < fe.length; i++) {
			sheet.addFloatElement(fe[i]);
		}
		// Elements sit at indices 0, 1, 2 in the order added, and the index is the paint order.
		final ReportPane pane = ActionDriver.open(sheet);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane.setSelectedFloatElement(fe[2]);
			}
		});
		// Send to back moves C from index 2 to 0, giving C, A, B; bring forward then swaps it one
		// step up, giving A, C, B, which both asserts check.
		ActionDriver.run(new SendFloatElementToBackAction());
		assertSame(fe[2], pane.getReport().getFloatElement(0));
		ActionDriver.run(new BringFloatElementForwardAction());
		assertSame(fe[2], pane.getReport().getFloatElement(1));
		assertSame(fe[1], pane.getReport().getFloatElement(2));
	}

	@Test
	public void insertAddsTheAskedColumnsAfterTheSelection() throws Throwable {
		ReportPane pane = ActionDriver.open(sheet("a", "b"));
		ActionDriver.select(pane, 0, 0, 1, 1);
		// Registered before the action runs, because the action opens the dialog itself and
		// ActionDriver.run waits until it returns; the job picks radio buttons 1 and 3 and sets
		// the count spinner to 2.
		DialogDriver.whenShown(JOptionPane.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JRadioButton) DialogDriver.findAll(dialog, JRadioButton.class).get(1)).setSelected(true);
				((JRadioButton) DialogDriver.findAll(dialog, JRadioButton.class).get(3)).setSelected(true);
				((JSpinner) DialogDriver.findAll(dialog, JSpinner.class).get(0)).setValue(new Integer(2));
			}
		});
		ActionDriver.run(new InsertAction());
		// An error DialogDriver recorded while driving the dialog is thrown here, so it fails the
		// test instead of surfacing as a confusing assert.
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
		assertEquals("a", pane.getReport().getCellValue(0, 0));
		assertNull(pane.getReport().getCellElement(1, 0));
		// Two columns were inserted after column 0: A1 stays, column 1 is empty and "b" moved from
		// column 1 to column 3.
		assertEquals("b", pane.getReport().getCellValue(3, 0));
		assertNotSame(null, pane.getReport().getCellElement(3, 0));
	}
}
