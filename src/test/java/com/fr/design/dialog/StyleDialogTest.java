/*
 * Runs the style and border menu actions against a one-row worksheet whose first cell is
 * right-aligned and has a left border of 2. The DialogDriver.whenShown job is registered before
 * actionPerformed, because the dialog the action opens is answered from inside that job. After the
 * action returns, each test checks that DialogDriver.failure is null, then reads the styles of the
 * selected cells.
 */
package com.fr.design.dialog;

import com.fr.base.Style;
import com.fr.cell.CellSelection;
import com.fr.cell.JWorkSheet;
import com.fr.design.actions.format.BorderAction;
import com.fr.design.actions.format.StyleAction;
import com.fr.dialog.BorderDialog;
import com.fr.dialog.StyleDialog;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingConstants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StyleDialogTest {
	private static JWorkSheet createPane() {
		WorkSheet sheet = new WorkSheet();
		CellElement cell = new CellElement(0, 0, "a");
		Style style = new Style();
		style.setHorizontalAlignment(SwingConstants.RIGHT);
		style.setBorderLeft(2);
		cell.setStyle(style);
		sheet.addCellElement(cell);
		JWorkSheet pane = new JWorkSheet(sheet);
		// The selection is two columns wide and one row high, so column 1 of row 0 is edited too,
		// although it holds no cell before the action runs.
		pane.setCellSelection(new CellSelection(0, 0, 2, 1));
		return pane;
	}

	@Test
	public void styleActionShowsEditCellStyleAndWritesEditsToSelection() throws Throwable {
		JWorkSheet pane = createPane();
		// The job is an anonymous class, so it passes the index it read back to the test through a
		// one-element array.
		final int[] shown = new int[1];
		DialogDriver.whenShown(StyleDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				List combos = DialogDriver.findAll(dialog, JComboBox.class);
				// The index is read before any combo is changed; the assertion below expects 2,
				// which is taken while the cell is still right-aligned.
				shown[0] = ((JComboBox) combos.get(0)).getSelectedIndex();
				((JComboBox) combos.get(0)).setSelectedIndex(1);
				((JComboBox) combos.get(4)).setSelectedIndex(1);
				((JComboBox) combos.get(5)).setSelectedIndex(1);
			}
		});
		StyleAction action = new StyleAction();
		action.setReportPane(pane);
		action.actionPerformed(new ActionEvent(pane, 0, null));
		assertNull(DialogDriver.failure);
		assertEquals(2, shown[0]);
		// Both selected cells end up with the three edits, and column 1 also carries the left
		// border of 2 from column 0, so the dialog's starting style is written to the whole
		// selection.
		for (int column = 0; column < 2; column++) {
			Style style = pane.getReport().getCellElement(column, 0).getStyle();
			assertEquals(SwingConstants.CENTER, style.getHorizontalAlignment());
			assertEquals(Font.BOLD, style.getFRFont().getStyle());
			assertEquals(1, style.getBorderTop());
			assertEquals(2, style.getBorderLeft());
		}
	}

	@Test
	public void borderActionSetsSidesOfSelectedCells() throws Throwable {
		JWorkSheet pane = createPane();
		DialogDriver.whenShown(BorderDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				List combos = DialogDriver.findAll(dialog, JComboBox.class);
				// This assertion runs inside the open dialog and checks its initial state before
				// the bottom-side combo is changed.
				assertEquals(2, ((JComboBox) combos.get(1)).getSelectedIndex());
				((JComboBox) combos.get(2)).setSelectedIndex(6);
			}
		});
		BorderAction action = new BorderAction();
		action.setReportPane(pane);
		action.actionPerformed(new ActionEvent(pane, 0, null));
		assertNull(DialogDriver.failure);
		// Only the side chosen in the dialog changes: cell (1,0) gets bottom border 6 and the left
		// border 2 copied from the first cell, while cell (0,0) keeps its right alignment.
		assertEquals(6, pane.getReport().getCellElement(1, 0).getStyle().getBorderBottom());
		assertEquals(2, pane.getReport().getCellElement(1, 0).getStyle().getBorderLeft());
		assertEquals(SwingConstants.RIGHT, pane.getReport().getCellElement(0, 0).getStyle().getHorizontalAlignment());
	}
}
