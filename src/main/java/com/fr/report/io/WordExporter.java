/*
 * Builds a Word document with Apache POI from the report's sheets and writes it to the output
 * stream. exportReport walks the sheets in order and makes one table for each sheet that has rows,
 * sized to the sheet's last row and column. It sets column widths and row heights in twips, then
 * fills each cell element: writeCell handles text, font, alignment, background and borders, and
 * merge handles spans. Every table after the first is preceded by a page-break paragraph, and the
 * page-iterator overload refuses to export.
 */
package com.fr.report.io;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.awt.Color;
import java.awt.Font;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBorder;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTcBorders;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTcPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STBorder;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STMerge;

/**
 * Exports an executed report as a Word (.docx) document, a table per sheet: cell texts, merged
 * cells, column widths, fonts, alignment, borders and background colours.
 */
public class WordExporter extends AbstractExporter {

	/**
	 * Twips (1/1440 inch) per report pixel (96 per inch).
	 */
	private static final int TWIPS_PER_PIXEL = 15;

	public WordExporter(OutputStream output) {
		super(output);
	}

	public void exportReport(Report report) throws Exception {
		XWPFDocument document = new XWPFDocument();
		List sheetList = listSheets(report);
		for (int s = 0; s < sheetList.size(); s++) {
			Report sheet = (Report) sheetList.get(s);
			// The break comes before the empty-sheet check, so an empty sheet after the first
			// still adds a page break.
			if (s > 0) {
				document.createParagraph().setPageBreak(true);
			}
			int rowCount = sheet.getLastRow() + 1;
			int columnCount = sheet.getLastColumn() + 1;
			// A last row of -1 gives a rowCount of 0, and the sheet is skipped without a table.
			if (rowCount == 0) {
				continue;
			}
			XWPFTable table = document.createTable(rowCount, columnCount);
			// Table-wide borders are cleared so that only the per-cell borders from each style
			// show.
			table.removeBorders();
			for (int c = 0; c < columnCount; c++) {
				// Example: a 64-pixel column becomes 960 twips, and that width is set on the
				// column's cell in every row.
				int width = sheet.getColumnWidth(c) * TWIPS_PER_PIXEL;
				for (int r = 0; r < rowCount; r++) {
					table.getRow(r).getCell(c).setWidth(String.valueOf(width));
				}
			}
			for (int r = 0; r < rowCount; r++) {
				// Row heights use the same factor, so a 20-pixel row gets 300 twips.
				table.getRow(r).setHeight(sheet.getRowHeight(r) * TWIPS_PER_PIXEL);
			}
			for (int i = 0; i < sheet.getCellElementCount(); i++) {
				CellElement cellElement = sheet.getCellElement(i);
				// Grid cells that no cell element covers stay empty with default formatting.
				XWPFTableCell cell = table.getRow(cellElement.getRow()).getCell(cellElement.getColumn());
				writeCell(cell, cellText(cellElement), cellElement._getStyleWithoutClone());
				// merge runs for every element; when both spans are 1 it changes nothing.
				merge(table, cellElement);
			}
		}
		// The stream is flushed but not closed, so closing it is left to the caller.
		document.write(output);
		output.flush();
	}

	/**
	 * Pages hold painted cells, not a grid of values, so they are not exported to Word.
	 */
	public void exportReport(Iterator reportPages) throws Exception {
		throw new UnsupportedOperationException("Word export takes a report, not pages.");
	}

	/**
	 * The text goes into a new run in the cell's first paragraph, and a null style falls back to
	 * Style.DEFAULT_STYLE before any formatting is read.
	 */
	private static void writeCell(XWPFTableCell cell, String text, Style style) {
		XWPFParagraph paragraph = cell.getParagraphs().get(0);
		XWPFRun run = paragraph.createRun();
		run.setText(text);
		if (style == null) {
			style = Style.DEFAULT_STYLE;
		}
		// Alignment code 0 centres the text and 4 right-aligns it; any other code leaves the
		// paragraph's default alignment.
		if (style.getHorizontalAlignment() == 0) {
			paragraph.setAlignment(ParagraphAlignment.CENTER);
		} else if (style.getHorizontalAlignment() == 4) {
			paragraph.setAlignment(ParagraphAlignment.RIGHT);
		}
		FRFont frFont = style.getFRFont();
		if (frFont != null) {
			run.setFontFamily(frFont.getFamily());
			run.setFontSize(frFont.getSize());
			// Bold and italic are read from the java.awt.Font style bits, so a style of
			// BOLD|ITALIC sets both.
			run.setBold((frFont.getStyle() & Font.BOLD) != 0);
			run.setItalic((frFont.getStyle() & Font.ITALIC) != 0);
			run.setColor(hex(frFont.getForeground()));
		}
		// Only a plain colour background is exported; any other background kind leaves the cell
		// unshaded.
		if (style.getBackground() instanceof ColorBackground) {
			cell.setColor(hex(((ColorBackground) style.getBackground()).getColor()));
		}
		// All four sides are written explicitly, so a side with line code 0 gets an explicit NIL
		// border rather than none.
		CTTcBorders borders = cell.getCTTc().getTcPr().addNewTcBorders();
		setBorder(borders.addNewTop(), style.getBorderTop(), style.getBorderTopColor());
		setBorder(borders.addNewLeft(), style.getBorderLeft(), style.getBorderLeftColor());
		setBorder(borders.addNewBottom(), style.getBorderBottom(), style.getBorderBottomColor());
		setBorder(borders.addNewRight(), style.getBorderRight(), style.getBorderRightColor());
	}

	/**
	 * A border of the Excel-numbered line code: none (0), double (6), dashed (3, 8), dotted (7) or
	 * single; medium (2, 8) and thick (5) lines are wider.
	 */
	private static void setBorder(CTBorder border, int lineCode, Color color) {
		// Code 0 sets only NIL and returns, with no size or colour.
		if (lineCode == 0) {
			border.setVal(STBorder.NIL);
			return;
		}
		border.setVal(lineCode == 6 ? STBorder.DOUBLE : lineCode == 3 || lineCode == 8 ? STBorder.DASHED
				: lineCode == 7 ? STBorder.DOTTED : STBorder.SINGLE);
		// Word border sizes are in eighths of a point: 4 is half a point, 12 is 1.5 and 18 is
		// 2.25. Example: code 8 gives a dashed 1.5-point line, and code 5 gives a single
		// 2.25-point line.
		border.setSz(BigInteger.valueOf(lineCode == 5 ? 18 : lineCode == 2 || lineCode == 8 ? 12 : 4));
		// A missing colour draws the border in black.
		border.setColor(hex(color == null ? Color.black : color));
	}

	/**
	 * Marks the cells a merged cell covers: the first of each row and column restarts the merge,
	 * the others continue it.
	 */
	private static void merge(XWPFTable table, CellElement cellElement) {
		// Example: an element at row 2, column 1 with a row span of 2 and a column span of 3 marks
		// row 2, columns 1 to 3 with hMerge restart, continue, continue and vMerge restart. Row 3
		// then gets the same hMerge marks and vMerge continue.
		for (int r = 0; r < cellElement.getRowSpan(); r++) {
			for (int c = 0; c < cellElement.getColumnSpan(); c++) {
				CTTcPr tcPr = table.getRow(cellElement.getRow() + r).getCell(cellElement.getColumn() + c).getCTTc().getTcPr();
				if (cellElement.getColumnSpan() > 1) {
					tcPr.addNewHMerge().setVal(c == 0 ? STMerge.RESTART : STMerge.CONTINUE);
				}
				if (cellElement.getRowSpan() > 1) {
					tcPr.addNewVMerge().setVal(r == 0 ? STMerge.RESTART : STMerge.CONTINUE);
				}
			}
		}
	}

	/**
	 * The alpha byte is masked off: red, with getRGB 0xFFFF0000, becomes "FF0000".
	 */
	private static String hex(Color color) {
		return String.format("%06X", new Integer(color.getRGB() & 0xFFFFFF));
	}
}
