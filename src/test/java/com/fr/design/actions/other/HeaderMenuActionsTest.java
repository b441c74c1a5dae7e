/*
 * Checks header menu actions that are aimed through setIndex. Inserting and deleting rows and
 * columns moves a single cell as expected, and the column width action applies a width typed into
 * a number dialog to each selected column.
 */
package com.fr.design.actions.other;

import com.fr.cell.ReportPane;
import com.fr.design.actions.ActionDriver;
import com.fr.design.core.NumberInputDialog;
import com.fr.design.dialog.DialogDriver;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;

import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JSpinner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Runs the row and column header menu actions on a sheet opened in the designer.
 */
public class HeaderMenuActionsTest {

	@Test
	public void rowsAndColumnsAreInsertedAndDeletedAtTheHeaderIndex() throws Exception {
		WorkSheet sheet = new WorkSheet();
		// Cell arguments are column then row, as the later reads show.
		sheet.addCellElement(new CellElement(1, 1, "x"));
		ReportPane pane = ActionDriver.open(sheet);
		InsertRowAction insertRow = new InsertRowAction();
		insertRow.setIndex(0);
		ActionDriver.run(insertRow);
		// Inserting a row at index 0 pushes row 1 down, so the value is now at column 1, row 2.
		assertEquals("x", pane.getReport().getCellValue(1, 2));
		DeleteColumnAction deleteColumn = new DeleteColumnAction();
		deleteColumn.setIndex(0);
		ActionDriver.run(deleteColumn);
		// Deleting column 0 shifts column 1 left, so the value moves from column 1 to column 0 and
		// stays on row 2.
		assertEquals("x", pane.getReport().getCellValue(0, 2));
		DeleteRowAction deleteRow = new DeleteRowAction();
		deleteRow.setIndex(2);
		ActionDriver.run(deleteRow);
		// Row 2 holds the cell, so deleting it leaves no element there.
		assertNull(pane.getReport().getCellElement(0, 2));
	}

	@Test
	public void columnWidthSetsEverySelectedColumn() throws Throwable {
		ReportPane pane = ActionDriver.open(new WorkSheet());
		// Selects columns 1 and 2 on row 0, the two columns whose widths are checked below.
		ActionDriver.select(pane, 1, 0, 2, 1);
		ColumnWidthAction action = new ColumnWidthAction();
		action.setIndex(1);
		action.setLocation(new Point(50, 50));
		// The dialog's first spinner gets 120, and every selected column, not only the header's
		// index, is expected to take that width.
		DialogDriver.whenShown(NumberInputDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JSpinner) DialogDriver.findAll(dialog, JSpinner.class).get(0)).setValue(new Double(120));
			}
		});
		ActionDriver.run(action);
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
		assertEquals(120, pane.getReport().getColumnWidth(1));
		assertEquals(120, pane.getReport().getColumnWidth(2));
	}
}
