package com.fr.report.core;

import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.ReportPage;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.FloatPaintElement;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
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

	/**
	 * A cell in both the repeated rows and the repeated columns, neither starting at 0, is drawn
	 * once on every page.
	 */
	public void testRepeatedCornerCellOnEveryPage() {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(1, 1, "Corner"));
		sheet.addCellElement(new CellElement(30, 150, "Far"));
		sheet.setStartRepeatRow(1);
		sheet.setEndRepeatRow(1);
		sheet.setStartRepeatColumn(1);
		sheet.setEndRepeatColumn(1);

		int pageCount = 0;
		for (Iterator it = sheet.generateReportPageIterator(); it.hasNext(); pageCount++) {
			ReportPage page = (ReportPage) it.next();
			int corners = 0;
			for (int i = 0; i < page.getPaintElementCount(); i++) {
				if ("Corner".equals(((CellPaintElement) page.getPaintElement(i)).getValue())) {
					corners++;
				}
			}
			assertEquals(1, corners);
		}
		assertTrue(pageCount > 3);
	}

	/**
	 * With two report columns the rows that overflow the first column go on in a second column
	 * beside it on the same page.
	 */
	public void testTwoReportColumnsPutRowsSideBySide() {
		WorkSheet sheet = new WorkSheet();
		for (int row = 0; row < 60; row++) {
			sheet.addCellElement(new CellElement(0, row, new Integer(row)));
		}
		int onePage = new SheetIterator(sheet).size();
		sheet.setReportColumnCount(2);

		SheetIterator pages = new SheetIterator(sheet);
		assertEquals(2, onePage);
		assertEquals(1, pages.size());
		assertTrue(pages.hasNext());
		ReportPage page = (ReportPage) pages.next();
		CellPaintElement last = (CellPaintElement) page.getPaintElement(page.getPaintElementCount() - 1);
		assertEquals(new Integer(59), last.getValue());
		assertEquals(1, last.getColumn());
		assertEquals(2, page.getColumnWidthArray().length);
		assertTrue(page.getRowHeightArray().length < 60);
	}

	/**
	 * A float element in the rows of the second report column is drawn on the page, in that
	 * column.
	 */
	public void testFloatElementMovesWithItsReportColumn() {
		WorkSheet sheet = new WorkSheet();
		for (int row = 0; row < 60; row++) {
			sheet.addCellElement(new CellElement(0, row, new Integer(row)));
		}
		FloatElement floatElement = new FloatElement("F", "late");
		floatElement.setRow(55);
		floatElement.setSize(new Dimension(20, 10));
		sheet.addFloatElement(floatElement);
		sheet.setReportColumnCount(2);

		SheetIterator pages = new SheetIterator(sheet);
		assertTrue(pages.hasNext());
		ReportPage page = (ReportPage) pages.next();
		int floats = 0;
		for (int i = 0; i < page.getPaintElementCount(); i++) {
			floats += page.getPaintElement(i) instanceof FloatPaintElement ? 1 : 0;
		}
		assertEquals(1, floats);
		assertEquals(1, floatElement.getColumn());
	}

	/**
	 * A page number formula shows the page's number, and a float element right of every cell
	 * is on the last page.
	 */
	public void testPageNumberAndFloatBeyondCells() {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, new Formula("=\"Page \" + $$page_number + \"/\" + $$totalPage_number")));
		FloatElement floatElement = new FloatElement("F", "far");
		floatElement.setColumn(20);
		floatElement.setSize(new Dimension(50, 20));
		sheet.addFloatElement(floatElement);

		List pages = new ArrayList();
		for (Iterator it = sheet.generateReportPageIterator(); it.hasNext();) {
			pages.add(it.next());
		}
		assertTrue(pages.size() > 1);
		assertEquals("Page 1/" + pages.size(), ((Formula) ((CellPaintElement) ((ReportPage) pages.get(0)).getPaintElement(0)).getValue()).getResult());
		assertTrue(((ReportPage) pages.get(pages.size() - 1)).getPaintElement(0) instanceof FloatPaintElement);
	}
}
