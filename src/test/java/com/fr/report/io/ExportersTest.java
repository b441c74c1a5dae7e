/*
 * Builds one sheet with a spanned title, headers, a listed data set and a SUM total, exports it
 * through each export action into a temporary folder, and reads the file back with a format
 * library. PDF is read with iText, SVG with the JDK DOM parser, .xls and .docx with POI, and CSV
 * and text as plain bytes. Every expected position assumes the three records expand template row 2
 * into rows 2 to 4, moving the total to row 5. The last test swaps the embedded data for an H2
 * query to check that an exported template carries its rows.
 */
package com.fr.report.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.JDBCDatabase;
import com.fr.design.actions.file.export.AbstractExportAction;
import com.fr.design.actions.file.export.CSVExportAction;
import com.fr.design.actions.file.export.EmbeddedExportExportAction;
import com.fr.design.actions.file.export.ExcelExportAction;
import com.fr.design.actions.file.export.PDFExportAction;
import com.fr.design.actions.file.export.SVGExportAction;
import com.fr.design.actions.file.export.TextExportAction;
import com.fr.design.actions.file.export.WordExportAction;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.NodeList;

/**
 * The File > Export actions write an executed report with data to each format; each file is read
 * back with a reader of that format.
 */
public class ExportersTest {
	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards, so exported files never
	 * clash between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static TableData createTableData() {
		EmbeddedTableData tableData = new EmbeddedTableData();
		tableData.addColumn("region", String.class);
		tableData.addColumn("amount", Integer.class);
		tableData.addRow(Arrays.asList(new Object[]{"East", new Integer(10)}));
		tableData.addRow(Arrays.asList(new Object[]{"West", new Integer(20)}));
		// The comma in this region lets the CSV test check quoting and the text test check that no
		// quoting is added.
		tableData.addRow(Arrays.asList(new Object[]{"North, far", new Integer(30)}));
		return tableData;
	}

	/**
	 * A title over both columns, a header row, a list of the table data and a total below it.
	 */
	private static WorkSheet createSheet(TableData tableData) {
		WorkSheet sheet = new WorkSheet();
		sheet.putTableData("ds", tableData);
		// The four-argument constructor spans the title over two columns and one row, which the
		// .xls and .docx tests read back as a merge.
		sheet.addCellElement(new CellElement(0, 0, 2, 1, "Sales"));
		sheet.addCellElement(new CellElement(0, 1, "Region"));
		sheet.addCellElement(new CellElement(1, 1, "Amount"));
		// Column names come from the table data by index, so the same sheet works both for the
		// embedded rows and for the database query.
		for (int c = 0; c < 2; c++) {
			DSColumn dsColumn = new DSColumn();
			dsColumn.setDSName("ds");
			dsColumn.setColumn(Column.createColumn(tableData.getColumnName(c)));
			dsColumn.setType(DSColumn.SELECT);
			sheet.addCellElement(new CellElement(c, 2, dsColumn));
		}
		sheet.addCellElement(new CellElement(0, 3, "Total"));
		// =SUM(B3) names template row 2's amount cell, so after expansion it sums all three
		// copies: 10 + 20 + 30 = 60.
		sheet.addCellElement(new CellElement(1, 3, new Formula("=SUM(B3)")));
		// The .xls test expects this width back as 120 pixels.
		sheet.setColumnWidth(0, 120);
		return sheet;
	}

	/**
	 * Each export writes to a new empty file of the given name; reusing a name within one test
	 * would make newFile throw.
	 */
	private File export(AbstractExportAction action, Report report, String fileName) throws Exception {
		File file = folder.newFile(fileName);
		action.export(report, file);
		return file;
	}

	/**
	 * Reads the whole file as UTF-8, because the CSV and text assertions compare exact strings,
	 * CRLF line ends included.
	 */
	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void pdfHasThePageWithTheExpandedValues() throws Exception {
		File file = export(new PDFExportAction(), createSheet(createTableData()), "r.pdf");
		PdfReader reader = new PdfReader(file.getPath());
		// Six short rows fit on a single page.
		assertEquals(1, reader.getNumberOfPages());
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		reader.close();
		// The extracted text is passed as the failure message; the checks compare positions in the
		// text, so they hold whatever spacing falls between cells.
		assertTrue(text, text.indexOf("West") > text.indexOf("East") && text.indexOf("North, far") > 0);
		assertTrue(text, text.indexOf("60") > text.indexOf("Total"));
	}

	@Test
	public void svgHasTheTextsOfAllCells() throws Exception {
		File file = export(new SVGExportAction(), createSheet(createTableData()), "r.svg");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// This Xerces feature stops the parser from loading any external DTD the SVG declares, so
		// parsing needs no lookup of that file.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		NodeList texts = factory.newDocumentBuilder().parse(file).getElementsByTagName("text");
		List textList = new ArrayList();
		for (int i = 0; i < texts.getLength(); i++) {
			textList.add(texts.item(i).getTextContent());
		}
		// Sorting makes the check independent of drawing order; digits sort before letters, and
		// North, far is a single text even though the list's string form shows a comma inside it.
		Collections.sort(textList);
		assertEquals("[10, 20, 30, 60, Amount, East, North, far, Region, Sales, Total, West]", textList.toString());
	}

	@Test
	public void excelHasValuesMergesAndWidths() throws Exception {
		File file = export(new ExcelExportAction(), createSheet(createTableData()), "r.xls");
		HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(file));
		Sheet sheet = workbook.getSheetAt(0);
		assertEquals("Sales", sheet.getRow(0).getCell(0).getStringCellValue());
		// The spanned title is the first merged region, A1 to B1.
		assertEquals("A1:B1", sheet.getMergedRegion(0).formatAsString());
		assertEquals("North, far", sheet.getRow(4).getCell(0).getStringCellValue());
		// Row 4 holds the third record's copy and row 5 the total, 60, compared as a number with
		// zero tolerance.
		assertEquals(60, sheet.getRow(5).getCell(1).getNumericCellValue(), 0);
		// Pixel widths pass through unit conversion, so one pixel of tolerance is allowed.
		assertEquals(120, sheet.getColumnWidthInPixels(0), 1);
		workbook.close();
	}

	@Test
	public void wordHasATableOfTheCells() throws Exception {
		File file = export(new WordExportAction(), createSheet(createTableData()), "r.docx");
		XWPFDocument document = new XWPFDocument(new FileInputStream(file));
		XWPFTable table = document.getTables().get(0);
		// The title, the header, three records and the total make 6 table rows.
		assertEquals(6, table.getNumberOfRows());
		assertEquals("Sales", table.getRow(0).getCell(0).getText());
		// The title's second cell stays in the table, marked as a horizontal merge.
		assertTrue(table.getRow(0).getCell(1).getCTTc().getTcPr().isSetHMerge());
		assertEquals("West", table.getRow(3).getCell(0).getText());
		assertEquals("60", table.getRow(5).getCell(1).getText());
		document.close();
	}

	@Test
	public void csvQuotesTextsHoldingTheSeparator() throws Exception {
		File file = export(new CSVExportAction(), createSheet(createTableData()), "r.csv");
		// Each row ends in CRLF; the title row keeps an empty second field from its span, and only
		// the text that contains the separator is quoted.
		assertEquals("Sales,\r\nRegion,Amount\r\nEast,10\r\nWest,20\r\n\"North, far\",30\r\nTotal,60\r\n", read(file));
	}

	@Test
	public void textHasTabSeparatedLines() throws Exception {
		File file = export(new TextExportAction(), createSheet(createTableData()), "r.txt");
		// The same rows with tabs between fields; the comma needs no quoting here.
		assertEquals("Sales\t\r\nRegion\tAmount\r\nEast\t10\r\nWest\t20\r\nNorth, far\t30\r\nTotal\t60\r\n", read(file));
	}

	/**
	 * A database query is written as embedded rows: the template read back runs without the database.
	 */
	@Test
	public void embeddedTemplateCarriesTheRowsOfItsQuery() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database until the JVM ends, even when every
		// connection to it is closed.
		String url = "jdbc:h2:mem:embeddedexport;DB_CLOSE_DELAY=-1";
		Connection connection = DriverManager.getConnection(url, "sa", "");
		Statement st = connection.createStatement();
		st.execute("CREATE TABLE SALES(REGION VARCHAR(20), AMOUNT INT)");
		st.execute("INSERT INTO SALES VALUES ('East', 10), ('West', 20), ('North, far', 30)");
		// The export runs while the table exists, so the query's three rows are written into the
		// template file.
		File file = export(new EmbeddedExportExportAction(),
				createSheet(new DBTableData(new JDBCDatabase("org.h2.Driver", url, "sa", ""), 0, "SELECT REGION, AMOUNT FROM SALES")), "r.cpt");
		// The table is dropped before reading back, so any data the imported report shows must
		// come from the file.
		st.execute("DROP TABLE SALES");
		connection.close();

		// The imported data set under ds is embedded table data, and the query's column types are
		// kept.
		Report report = new TemplateImporter(file).generateReport();
		EmbeddedTableData tableData = (EmbeddedTableData) report.getTableData("ds");
		assertEquals(3, tableData.getRowCount());
		assertEquals(Integer.class, tableData.getColumnClass(1));
		// Cell (1, 5) is the total once the three records have expanded.
		Object total = report.execute().getCellValue(1, 5);
		assertEquals(60, ((Number) ((Formula) total).getResult()).intValue());
	}
}
