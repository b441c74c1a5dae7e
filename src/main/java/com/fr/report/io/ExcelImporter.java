/*
 * Opens a workbook with WorkbookFactory and turns each sheet into a WorkSheet in the same order,
 * under the sheet's name. Each sheet is read in three passes: the cells row by row, then the
 * merged regions, then the widths of all columns used. Values become report values, and cell
 * styles become Style objects with colours resolved through the palette. The POI workbook is
 * always closed, and the input stream is closed only if this importer opened it.
 */
package com.fr.report.io;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.ExtendedColor;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

/**
 * Reads an Excel workbook (.xls or .xlsx) as a WorkBook, a WorkSheet per sheet: values and
 * formulas, merged cells, column widths, row heights, fonts, alignment, borders and fill colours.
 */
public class ExcelImporter extends AbstractImporter {

	/**
	 * True only when the importer opened the stream itself from a File. A stream passed in by the
	 * caller is left open.
	 */
	private boolean ownsStream;

	public ExcelImporter(File file) throws FileNotFoundException {
		this(new FileInputStream(file));
		// This is set after this(...) returns, because the delegated constructor only stores the
		// stream.
		ownsStream = true;
	}

	public ExcelImporter(InputStream inputStream) {
		super(inputStream);
	}

	public Report generateReport() throws Exception {
		try {
			// WorkbookFactory detects .xls or .xlsx from the stream's content.
			Workbook workbook = WorkbookFactory.create(getInputStream());
			try {
				WorkBook workBook = new WorkBook();
				for (int s = 0; s < workbook.getNumberOfSheets(); s++) {
					Sheet sheet = workbook.getSheetAt(s);
					workBook.addReport(sheet.getSheetName(), readSheet(workbook, sheet));
				}
				return workBook;
			} finally {
				workbook.close();
			}
		} finally {
			// Runs even when reading fails, so a file opened by this importer is not left open.
			if (ownsStream) {
				getInputStream().close();
			}
		}
	}

	/**
	 * lastColumn starts at -1, so a sheet with no cells and no merges gets no column widths set.
	 */
	private static WorkSheet readSheet(Workbook workbook, Sheet sheet) {
		WorkSheet workSheet = new WorkSheet();
		int lastColumn = -1;
		// The r >= 0 test ends the loop at once when POI reports a negative first row number.
		for (int r = sheet.getFirstRowNum(); r >= 0 && r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			// Only rows whose height differs from the sheet default get a height, converted from
			// points to 96-dpi pixels: 15 pt gives 20 px.
			if (row.getHeight() != sheet.getDefaultRowHeight()) {
				workSheet.setRowHeight(r, row.getHeightInPoints() * 96 / 72);
			}
			// getLastCellNum is one past the last cell. For a row with no cells, getFirstCellNum
			// is -1, which is clamped to 0.
			for (int c = Math.max(0, row.getFirstCellNum()); c < row.getLastCellNum(); c++) {
				Cell cell = row.getCell(c);
				if (cell == null) {
					continue;
				}
				Object value = readValue(cell);
				// A blank cell that uses the workbook's default style (index 0) adds nothing, so
				// empty padding cells do not become cell elements.
				if (value == null && cell.getCellStyle().getIndex() == 0) {
					continue;
				}
				CellElement cellElement = new CellElement(c, r, value);
				// Each cell gets a new Style, even cells that share one POI style.
				cellElement.setStyle(readStyle(workbook, cell.getCellStyle()));
				workSheet.addCellElement(cellElement);
				lastColumn = Math.max(lastColumn, c);
			}
		}
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			CellRangeAddress region = sheet.getMergedRegion(i);
			// Merges are passed as column, row, column span, row span. Rows 2–3 and columns 1–4
			// give merge(1, 2, 4, 2).
			workSheet.merge(region.getFirstColumn(), region.getFirstRow(),
					region.getLastColumn() - region.getFirstColumn() + 1, region.getLastRow() - region.getFirstRow() + 1);
			// A merge reaching past the last filled cell still widens the range of columns sized
			// below.
			lastColumn = Math.max(lastColumn, region.getLastColumn());
		}
		for (int c = 0; c <= lastColumn; c++) {
			// Widths are set for every column up to lastColumn, including columns without cells.
			// The pixel width is rounded to an int.
			workSheet.setColumnWidth(c, Math.round(sheet.getColumnWidthInPixels(c)));
		}
		return workSheet;
	}

	/**
	 * The cell's value: a Formula for a formula cell, a Date for a date-formatted number, an
	 * Integer for a whole number, else the Double, String or Boolean; null when blank.
	 */
	private static Object readValue(Cell cell) {
		CellType cellType = cell.getCellType();
		if (cellType == CellType.FORMULA) {
			// POI returns the formula without its leading "=", so one is added before it becomes a
			// Formula.
			return new Formula("=" + cell.getCellFormula());
		} else if (cellType == CellType.NUMERIC) {
			// The date test comes first because Excel stores dates as numbers.
			if (DateUtil.isCellDateFormatted(cell)) {
				return cell.getDateCellValue();
			}
			double number = cell.getNumericCellValue();
			// 3.0 becomes Integer 3, while 3.5 and 3e10 stay Double. -2147483648 also stays
			// Double, since its absolute value exceeds Integer.MAX_VALUE.
			if (number == Math.rint(number) && Math.abs(number) <= Integer.MAX_VALUE) {
				return new Integer((int) number);
			}
			return new Double(number);
		} else if (cellType == CellType.STRING) {
			return cell.getStringCellValue();
		} else if (cellType == CellType.BOOLEAN) {
			return Boolean.valueOf(cell.getBooleanCellValue());
		}
		return null;
	}

	/**
	 * Builds the inverse of ExcelExporter's mapping. Alignments with no matching code (left,
	 * general, justified and so on) keep Style's defaults.
	 */
	private static Style readStyle(Workbook workbook, CellStyle cellStyle) {
		Style style = new Style();
		HorizontalAlignment horizontal = cellStyle.getAlignment();
		// A centre-across-selection alignment is read as plain centre.
		if (horizontal == HorizontalAlignment.CENTER || horizontal == HorizontalAlignment.CENTER_SELECTION) {
			style.setHorizontalAlignment(0);
		} else if (horizontal == HorizontalAlignment.RIGHT) {
			style.setHorizontalAlignment(4);
		}
		VerticalAlignment vertical = cellStyle.getVerticalAlignment();
		if (vertical == VerticalAlignment.TOP) {
			style.setVerticalAlignment(1);
		} else if (vertical == VerticalAlignment.BOTTOM) {
			style.setVerticalAlignment(3);
		}
		style.setTextStyle(cellStyle.getWrapText() ? 0 : 1);
		org.apache.poi.ss.usermodel.Font font = workbook.getFontAt(cellStyle.getFontIndex());
		// Bold and italic are combined as AWT font style bits, e.g. BOLD | ITALIC for a bold
		// italic font.
		FRFont frFont = new FRFont(font.getFontName(), (font.getBold() ? Font.BOLD : 0) | (font.getItalic() ? Font.ITALIC : 0),
				font.getFontHeightInPoints());
		// Every underline kind other than none is read as underline 1.
		if (font.getUnderline() != org.apache.poi.ss.usermodel.Font.U_NONE) {
			frFont.setUnderline(1);
		}
		// Passing null as the default means an automatic or unknown colour leaves the FRFont's own
		// foreground unchanged.
		Color fontColor = toColor(workbook, font.getColor(), null);
		if (fontColor != null) {
			frFont.setForeground(fontColor);
		}
		style.setFRFont(frFont);
		style.setBorderTop(cellStyle.getBorderTop().getCode());
		style.setBorderLeft(cellStyle.getBorderLeft().getCode());
		style.setBorderBottom(cellStyle.getBorderBottom().getCode());
		style.setBorderRight(cellStyle.getBorderRight().getCode());
		// An automatic border colour becomes black.
		style.setBorderTopColor(toColor(workbook, cellStyle.getTopBorderColor(), Color.black));
		style.setBorderLeftColor(toColor(workbook, cellStyle.getLeftBorderColor(), Color.black));
		style.setBorderBottomColor(toColor(workbook, cellStyle.getBottomBorderColor(), Color.black));
		style.setBorderRightColor(toColor(workbook, cellStyle.getRightBorderColor(), Color.black));
		if (cellStyle.getFillPattern() == FillPatternType.SOLID_FOREGROUND) {
			// An .xlsx fill colour is an ExtendedColor with its own RGB. Other fills are looked up
			// by palette index.
			Color fill = cellStyle.getFillForegroundColorColor() instanceof ExtendedColor
					? toColor(((ExtendedColor) cellStyle.getFillForegroundColorColor()).getRGB())
					: toColor(workbook, cellStyle.getFillForegroundColor(), null);
			if (fill != null) {
				style.setBackground(new ColorBackground(fill));
			}
		}
		return style;
	}

	/**
	 * The colour of an indexed colour, from the workbook's palette for .xls; the given default for
	 * the automatic colour.
	 */
	private static Color toColor(Workbook workbook, short index, Color defaultColor) {
		// The automatic colour index carries no RGB of its own, so the caller's default is used.
		if (index == HSSFColor.HSSFColorPredefined.AUTOMATIC.getIndex()) {
			return defaultColor;
		}
		// An .xls workbook may redefine palette entries, so its custom palette is asked first.
		if (workbook instanceof HSSFWorkbook) {
			HSSFColor color = ((HSSFWorkbook) workbook).getCustomPalette().getColor(index);
			if (color != null) {
				short[] rgb = color.getTriplet();
				return new Color(rgb[0], rgb[1], rgb[2]);
			}
		}
		// Otherwise the built-in indexed colour table is used. An index found in neither place
		// gives the default.
		HSSFColor color = HSSFColor.getIndexHash().get(new Integer(index));
		if (color == null) {
			return defaultColor;
		}
		short[] rgb = color.getTriplet();
		return new Color(rgb[0], rgb[1], rgb[2]);
	}

	private static Color toColor(byte[] rgb) {
		// & 0xFF turns Java's signed bytes into 0–255: byte -1 becomes 255. A null RGB gives null,
		// so the fill is skipped.
		return rgb == null ? null : new Color(rgb[0] & 0xFF, rgb[1] & 0xFF, rgb[2] & 0xFF);
	}
}
