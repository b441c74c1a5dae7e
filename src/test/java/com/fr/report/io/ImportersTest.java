/*
 * Writes input files into a temporary folder, imports each with its importer, and checks the cell
 * values, spans, styles, sizes and data sets of the resulting report, then executes it to check
 * formulas. The workbook is built with POI's XSSF classes; the other input is a key=value text
 * file written as bytes. The helper result unwraps formula cells to their computed value.
 */
package com.fr.report.io;

import static org.junit.Assert.assertEquals;

import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.core.DSColumn;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > Import: an Excel workbook and a stand-in report definition become reports.
 */
public class ImportersTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static Object result(Report report, int column, int row) {
		Object value = report.getCellValue(column, row);
		return value instanceof Formula ? ((Formula) value).getResult() : value;
	}

	/**
	 * A bold centred yellow title merged over two columns, typed values, a formula, a column width
	 * and a row height.
	 */
	@Test
	public void excelWorkbookBecomesAWorkBook() throws Exception {
		// Each cell, style, merge and size set below has a matching assertion after the import.
		XSSFWorkbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("Stock");
		CellStyle titleStyle = workbook.createCellStyle();
		org.apache.poi.ss.usermodel.Font font = workbook.createFont();
		font.setBold(true);
		titleStyle.setFont(font);
		titleStyle.setAlignment(HorizontalAlignment.CENTER);
		titleStyle.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
		titleStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		sheet.createRow(0).createCell(0).setCellValue("Fruit stock");
		sheet.getRow(0).getCell(0).setCellStyle(titleStyle);
		// Merging row 0 over columns 0 to 1 is expected to come back as a column span of 2 on the
		// title cell.
		sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 1));
		Row row = sheet.createRow(1);
		row.createCell(0).setCellValue("Apple");
		// A whole number comes back as an Integer, while 2.5 below comes back as a Double.
		row.createCell(1).setCellValue(3);
		// 30 points is expected back as 40 pixels: 30 × 96 / 72 = 40.
		row.setHeightInPoints(30);
		sheet.createRow(2).createCell(1).setCellValue(2.5);
		sheet.createRow(3).createCell(1).setCellFormula("SUM(B2:B3)");
		// POI widths count 1/256 of a character, so this is 30 characters; the import is expected
		// to give 210 pixels, 7 per character.
		sheet.setColumnWidth(0, 30 * 256);
		File file = folder.newFile("stock.xlsx");
		OutputStream output = new FileOutputStream(file);
		workbook.write(output);
		output.close();

		// The workbook imports as a WorkBook whose sheet names come from the file.
		WorkBook workBook = (WorkBook) new ExcelImporter(file).generateReport();
		assertEquals("Stock", workBook.getSheetName(0));
		Report report = workBook.getReport(0);
		CellElement title = report.getCellElement(0, 0);
		assertEquals("Fruit stock", title.getValue());
		assertEquals(2, title.getColumnSpan());
		Style style = title.getStyle();
		assertEquals(Font.BOLD, style.getFRFont().getStyle());
		assertEquals(0, style.getHorizontalAlignment());
		assertEquals(Color.YELLOW, ((ColorBackground) style.getBackground()).getColor());
		assertEquals(new Integer(3), report.getCellValue(1, 1));
		assertEquals(new Double(2.5), report.getCellValue(1, 2));
		assertEquals(210, report.getColumnWidth(0));
		assertEquals(40, report.getRowHeight(1));
		// Executing the book evaluates the imported SUM(B2:B3): 3 + 2.5 = 5.5.
		assertEquals(5.5, ((Number) result(workBook.execute(), 1, 3)).doubleValue(), 0);
	}

	/**
	 * The stand-in file's built-in data set, merged styled title, data set cells and formula.
	 */
	@Test
	public void standInDefinitionBecomesAWorkSheet() throws Exception {
		File file = folder.newFile("stock.raq");
		// The definition declares 4 rows, 2 columns and one data set, ds1, with embedded rows
		// Apple 3 and Pear 5 in columns fruit and qty; cells refer to it as ds1.select(fruit),
		// ds1.qty and sum(B3).
		Files.write(file.toPath(), ("rows=4\ncolumns=2\ndatasets=ds1\ndataset.ds1.sqlType=8\n"
				+ "dataset.ds1.sql=types=\"19\\\\t19\",data=\"Apple\\\\t3\\\\nPear\\\\t5\",names=\"fruit\\\\tqty\"\n"
				+ "default.4301=Dialog\ncell.1.1=Fruit stock\ncell.1.1.4103=1,1-1,2\ncell.1.1.4304=true\n"
				+ "cell.1.1.4201=1\ncell.1.1.4413=#FFFF00\ncell.2.1=Fruit\ncell.2.2=Qty\n"
				+ "cell.3.1.4102=ds1.select(fruit)\ncell.3.1.4501=1\ncell.3.2.4102=ds1.qty\n"
				+ "cell.4.1=Sum\ncell.4.2.4102=sum(B3)\ncolumn.1.2101=150\n").getBytes("UTF-8"));

		// Rows and columns in the file count from 1 and land at 0-based positions: cell.1.1
		// becomes (0, 0) and cell.3.1 becomes (0, 2).
		Report report = new RQImporter(file).generateReport();
		CellElement title = report.getCellElement(0, 0);
		assertEquals("Fruit stock", title.getValue());
		assertEquals(2, title.getColumnSpan());
		assertEquals(Font.BOLD, title.getStyle().getFRFont().getStyle());
		assertEquals(0, title.getStyle().getHorizontalAlignment());
		assertEquals(Color.YELLOW, ((ColorBackground) title.getStyle().getBackground()).getColor());
		// The select expression is read as a listed data set cell.
		DSColumn fruit = (DSColumn) report.getCellValue(0, 2);
		assertEquals(DSColumn.SELECT, fruit.getType());
		assertEquals(0, report.getCellElement(0, 2).getCellExpandAttr().getDirection());
		assertEquals(150, report.getColumnWidth(0));
		// The data set is imported as embedded data holding both rows.
		assertEquals(2, ((EmbeddedTableData) report.getTableData("ds1")).getRowCount());

		Report result = report.execute();
		// After execution Apple and Pear fill rows 2 and 3, which pushes the Sum row to row 4,
		// where sum(B3) gives 3 + 5 = 8.
		assertEquals("Pear", result(result, 0, 3));
		assertEquals(8, ((Number) result(result, 1, 4)).intValue());
	}
}
