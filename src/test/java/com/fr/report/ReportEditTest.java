/*
 * Each test builds a small worksheet or group report, applies one edit, and checks cell positions,
 * spans, row and column sizes, or band row counts against hand-traced numbers.
 */
package com.fr.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.fr.report.cellElement.Formula;

import org.junit.Test;

/**
 * The grid rules edits rest on: merging, inserting and removing rows and columns, cloning.
 */
public class ReportEditTest {

	@Test
	public void mergeKeepsTopLeftCellAndCoversArea() {
		WorkSheet sheet = new WorkSheet();
		CellElement topLeft = new CellElement(1, 1, "keep");
		sheet.addCellElement(topLeft);
		sheet.addCellElement(new CellElement(2, 2, "dropped"));
		sheet.addCellElement(new CellElement(3, 1, "outside"));

		// The merge anchored at column 1, row 1 is two columns by two rows, covering (1..2, 1..2).
		// The "dropped" cell at (2,2) lies inside and is removed, leaving two cells; any covered
		// coordinate now returns the top-left cell.
		sheet.merge(1, 1, 2, 2);
		assertEquals(2, sheet.getCellElementCount());
		assertSame(topLeft, sheet.getCellElement(2, 2));
		// "outside" sits at column 3, so the last column is 3.
		assertEquals(2, sheet.getLastColumn() - 1);

		// Unmerging at a covered coordinate leaves (2,2) empty, because the cell removed by the
		// merge does not come back.
		sheet.unmerge(2, 2);
		assertNull(sheet.getCellElement(2, 2));
	}

	@Test
	public void insertAndRemoveRowShiftCellsAndSpans() {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, "above"));
		sheet.addCellElement(new CellElement(0, 2, "below"));
		// The span cell sits at column 1, row 0 and is 1 column by 3 rows, so it covers rows 0 to
		// 2.
		sheet.addCellElement(new CellElement(1, 0, 1, 3, "span"));
		sheet.setRowHeight(2, 40);

		// Rows from 1 down move one place: "below" goes from row 2 to 3, the height of 40 moves
		// from row 2 to 3, and the span crossing row 1 grows from 3 to 4 rows.
		sheet.insertRow(1);
		assertEquals("below", sheet.getCellValue(0, 3));
		assertEquals(4, sheet.getCellElement(1, 0).getRowSpan());
		assertEquals(40, sheet.getRowHeight(3));

		// Removing row 0 deletes "above" and moves "below" back to row 2. The span starting at row
		// 0 stays at (1,0) and shrinks to 3 rows.
		sheet.removeRow(0);
		assertNull(sheet.getCellElement(0, 0));
		assertEquals("below", sheet.getCellValue(0, 2));
		assertEquals(3, sheet.getCellElement(1, 0).getRowSpan());
		assertEquals(40, sheet.getRowHeight(2));
	}

	@Test
	public void insertAndRemoveColumnShiftCellsAndSpans() {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, "left"));
		sheet.addCellElement(new CellElement(2, 0, "right"));
		// The span is 3 columns by 1 row, covering columns 0 to 2 of row 1.
		sheet.addCellElement(new CellElement(0, 1, 3, 1, "span"));
		sheet.setColumnWidth(2, 100);

		// Column 1 opens a gap: "right" moves from column 2 to 3, the width of 100 moves with it,
		// and the span widens from 3 to 4 columns.
		sheet.insertColumn(1);
		assertEquals("right", sheet.getCellValue(3, 0));
		assertEquals(4, sheet.getCellElement(0, 1).getColumnSpan());
		assertEquals(100, sheet.getColumnWidth(3));

		// After the insert, column 3 holds "right" and is the last column of the span, so the span
		// shrinks to 3 columns and "left" stays in place.
		sheet.removeColumn(3);
		assertNull(sheet.getCellElement(3, 0));
		assertEquals(3, sheet.getCellElement(0, 1).getColumnSpan());
		assertEquals("left", sheet.getCellValue(0, 0));
	}

	@Test
	public void cloneCopiesCellsAndFormulas() throws Exception {
		WorkSheet sheet = new WorkSheet();
		Formula formula = new Formula("=1+1");
		sheet.addCellElement(new CellElement(0, 0, formula));

		// The clone gets its own Formula, so setting a result on the copy leaves the original's
		// result null.
		WorkSheet cloned = (WorkSheet) sheet.clone();
		Formula clonedFormula = (Formula) cloned.getCellValue(0, 0);
		assertNotSame(formula, clonedFormula);
		clonedFormula.setResult(new Integer(2));
		assertNull(formula.getResult());

		// Editing and inserting rows in the clone leave the original's cell and formula object in
		// place.
		cloned.getCellElement(0, 0).setValue("changed");
		cloned.insertRow(0);
		assertSame(formula, sheet.getCellValue(0, 0));
	}

	@Test
	public void groupReportRowsStayInTheirBands() {
		GroupReport report = new GroupReport();
		report.setGroupColumnIndexs(new int[] {0});
		report.addDetailRow();
		report.addPageHeaderRow();
		report.addGroupHeaderRow(0);
		report.addCellElement(new CellElement(0, 2, "detail"));

		// Bands are laid out as page header at row 0, group header at row 1, and detail at row 2.
		// Adding a row after row 0 grows the page header to 2 rows and pushes the detail to row 3.
		report.addRowAfter(0);
		assertEquals(2, report.getPageHeaderRowCount());
		assertEquals("detail", report.getCellValue(0, 3));
		// Row 2 is now the only group header row, so removing it empties that band and the detail
		// moves back to row 2.
		report.removeRow(2);
		assertEquals(0, report.getGroupHeaderRowCount(0));
		assertEquals("detail", report.getCellValue(0, 2));
	}
}
