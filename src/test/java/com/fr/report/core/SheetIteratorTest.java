package com.fr.report.core;

import com.fr.report.CellElement;
import com.fr.report.ReportPage;
import com.fr.report.WorkSheet;
import com.fr.report.core.paint.CellPaintElement;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class SheetIteratorTest extends TestCase {

	/**
	 * Rows taller than one paper are split into pages by the paper's height, and the repeated
	 * title row heads every page.
	 */
	public void testPagesByPaperHeightWithRepeatedTitle() {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, "Title"));
		for (int row = 1; row <= 120; row++) {
			sheet.addCellElement(new CellElement(0, row, new Integer(row)));
		}
		sheet.setStartRepeatRow(0);
		sheet.setEndRepeatRow(0);

		SheetIterator pages = new SheetIterator(sheet);
		int count = pages.size();
		List firstValues = new ArrayList();
		while (pages.hasNext()) {
			ReportPage page = (ReportPage) pages.next();
			firstValues.add(((CellPaintElement) page.getPaintElement(0)).getValue());
		}
		assertTrue(count > 1);
		assertEquals(count, firstValues.size());
		for (int i = 0; i < count; i++) {
			assertEquals("Title", firstValues.get(i));
		}
	}
}
