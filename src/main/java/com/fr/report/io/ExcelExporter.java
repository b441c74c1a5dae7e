/*
 * Builds an .xls workbook in memory, one sheet per sheet of the report. It first sizes every
 * column and creates every row, then fills a cell for each cell element and adds merged regions
 * for spans. A map shared across all sheets turns each distinct Style into a single POI cell
 * style. Colours are matched to the nearest colour in the .xls palette. The workbook is written to
 * the output stream only after all sheets are built.
 */
package com.fr.report.io;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.cellElement.Formula;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Exports an executed report as an Excel (.xls) workbook, a sheet per report sheet: values,
 * merged cells, column widths, row heights, fonts, alignment, borders and background colours.
 */
public class ExcelExporter extends AbstractExporter {

	public ExcelExporter(java.io.OutputStream output) {
		super(output);
	}

	/**
	 * The given report's cell values are written as they stand. exportReport does not execute the
	 * report here.
	 */
	public void exportReport(Report report) throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		Map cellStyleMap = new HashMap();
		List sheetList = listSheets(report);
		for (int s = 0; s < sheetList.size(); s++) {
			Report sheetReport = (Report) sheetList.get(s);
			// Only a WorkBook supplies sheet names. A missing or empty name becomes "Sheet" plus
			// the 1-based index, e.g. "Sheet2" for the second sheet.
			String sheetName = report instanceof WorkBook ? ((WorkBook) report).getSheetName(s) : null;
			Sheet sheet = workbook.createSheet(sheetName == null || sheetName.length() == 0 ? "Sheet" + (s + 1) : sheetName);
			for (int c = 0; c <= sheetReport.getLastColumn(); c++) {
				// Converts pixels to 1/256ths of a character, taking a character as 7 pixels: 70
				// px gives 70 * 256 / 7 = 2560, which is 10 characters. The result is capped at
				// 255 * 256, the widest column POI accepts.
				sheet.setColumnWidth(c, Math.min(255 * 256, sheetReport.getColumnWidth(c) * 256 / 7));
			}
			for (int r = 0; r <= sheetReport.getLastRow(); r++) {
				// Every row from 0 to getLastRow is created here so that cells can look up their
				// row below. The height goes from 96-dpi pixels to points: 20 px gives 15 pt.
				sheet.createRow(r).setHeightInPoints(sheetReport.getRowHeight(r) * 72f / 96f);
			}
			for (int i = 0; i < sheetReport.getCellElementCount(); i++) {
				CellElement cellElement = sheetReport.getCellElement(i);
				// Assumes each cell's row is within 0..getLastRow; otherwise getRow finds no row.
				Row row = sheet.getRow(cellElement.getRow());
				Cell cell = row.createCell(cellElement.getColumn());
				setValue(cell, cellElement);
				Style style = cellElement._getStyleWithoutClone();
				// A cell with no style is exported with Style.DEFAULT_STYLE, so it still shares a
				// cached cell style.
				cell.setCellStyle(toCellStyle(workbook, style == null ? Style.DEFAULT_STYLE : style, cellStyleMap));
				if (cellElement.getColumnSpan() > 1 || cellElement.getRowSpan() > 1) {
					// The last row and column are inclusive. A cell at row 3 column 1 spanning 3
					// rows and 2 columns covers rows 3–5 and columns 1–2.
					sheet.addMergedRegion(new CellRangeAddress(cellElement.getRow(), cellElement.getRow() + cellElement.getRowSpan() - 1,
							cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan() - 1));
				}
			}
		}
		// The stream is flushed but not closed, so the caller keeps ownership of it.
		workbook.write(output);
		output.flush();
	}

	/**
	 * Pages hold painted cells, not a grid of values, so they are not exported to Excel.
	 */
	public void exportReport(Iterator reportPages) throws Exception {
		throw new UnsupportedOperationException("Excel export takes a report, not pages.");
	}

	/**
	 * Numbers and booleans keep their type in Excel. Any other non-null value is stored as the
	 * formatted text from cellText, and a null value leaves the cell blank.
	 */
	private static void setValue(Cell cell, CellElement cellElement) {
		Object value = cellElement.getValue();
		if (value instanceof Formula) {
			// A formula is exported as its computed result, not as a formula.
			value = ((Formula) value).getResult();
		}
		if (value instanceof Number) {
			cell.setCellValue(((Number) value).doubleValue());
		} else if (value instanceof Boolean) {
			cell.setCellValue(((Boolean) value).booleanValue());
		} else if (value != null) {
			cell.setCellValue(cellText(cellElement));
		}
	}

	/**
	 * Styles equal as map keys share one POI cell style, so a workbook does not get a new style
	 * per cell. Only values the code maps are set; anything else keeps POI's default.
	 */
	private static CellStyle toCellStyle(HSSFWorkbook workbook, Style style, Map cellStyleMap) {
		CellStyle cellStyle = (CellStyle) cellStyleMap.get(style);
		if (cellStyle != null) {
			return cellStyle;
		}
		cellStyle = workbook.createCellStyle();
		// Horizontal codes 2, 4 and 0 map to left, right and centre. Any other code keeps POI's
		// general alignment.
		switch (style.getHorizontalAlignment()) {
			case 2: cellStyle.setAlignment(HorizontalAlignment.LEFT); break;
			case 4: cellStyle.setAlignment(HorizontalAlignment.RIGHT); break;
			case 0: cellStyle.setAlignment(HorizontalAlignment.CENTER); break;
			default: break;
		}
		switch (style.getVerticalAlignment()) {
			case 1: cellStyle.setVerticalAlignment(VerticalAlignment.TOP); break;
			case 3: cellStyle.setVerticalAlignment(VerticalAlignment.BOTTOM); break;
			// Every vertical code other than 1 and 3 is exported as centred.
			default: cellStyle.setVerticalAlignment(VerticalAlignment.CENTER); break;
		}
		// Text style 0 means wrapped text. ExcelImporter maps wrapping back to 0 and no wrapping
		// to 1.
		cellStyle.setWrapText(style.getTextStyle() == 0);
		// Border codes are passed through as POI BorderStyle codes, the same codes ExcelImporter
		// reads with getCode.
		cellStyle.setBorderTop(BorderStyle.valueOf((short) style.getBorderTop()));
		cellStyle.setBorderLeft(BorderStyle.valueOf((short) style.getBorderLeft()));
		cellStyle.setBorderBottom(BorderStyle.valueOf((short) style.getBorderBottom()));
		cellStyle.setBorderRight(BorderStyle.valueOf((short) style.getBorderRight()));
		cellStyle.setTopBorderColor(colorIndex(workbook, style.getBorderTopColor()));
		cellStyle.setLeftBorderColor(colorIndex(workbook, style.getBorderLeftColor()));
		cellStyle.setBottomBorderColor(colorIndex(workbook, style.getBorderBottomColor()));
		cellStyle.setRightBorderColor(colorIndex(workbook, style.getBorderRightColor()));
		// Only a plain colour background becomes a solid fill. Other background kinds are not
		// exported.
		if (style.getBackground() instanceof ColorBackground) {
			cellStyle.setFillForegroundColor(colorIndex(workbook, ((ColorBackground) style.getBackground()).getColor()));
			cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}
		FRFont frFont = style.getFRFont();
		if (frFont != null) {
			// A new font is created for each new cell style, so the style cache also limits how
			// many fonts the workbook gets.
			org.apache.poi.ss.usermodel.Font font = workbook.createFont();
			font.setFontName(frFont.getFamily());
			// The size is cast to short, so any fraction of a point is dropped.
			font.setFontHeightInPoints((short) frFont.getSize());
			font.setBold((frFont.getStyle() & Font.BOLD) != 0);
			font.setItalic((frFont.getStyle() & Font.ITALIC) != 0);
			if (frFont.getUnderline() != 0) {
				font.setUnderline(org.apache.poi.ss.usermodel.Font.U_SINGLE);
			}
			font.setColor(colorIndex(workbook, frFont.getForeground()));
			cellStyle.setFont(font);
		}
		// The new style is cached under the report Style so that later equal styles reuse it.
		cellStyleMap.put(style, cellStyle);
		return cellStyle;
	}

	/**
	 * The index of the .xls palette colour nearest to the given one (black when null).
	 */
	private static short colorIndex(HSSFWorkbook workbook, Color color) {
		if (color == null) {
			color = Color.black;
		}
		// findSimilarColor picks the palette entry closest to the colour's red, green and blue
		// values. Colours not in the palette therefore come out approximated.
		return workbook.getCustomPalette().findSimilarColor(color.getRed(), color.getGreen(), color.getBlue()).getIndex();
	}
}
