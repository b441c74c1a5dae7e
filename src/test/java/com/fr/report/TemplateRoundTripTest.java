/*
 * Each test builds one report type, and roundTrip exports it to a template string, imports it,
 * checks that the class is the same, and exports the imported report again, expecting identical
 * text. The tests then read individual values from the imported copy to show that the content came
 * through, not just the layout. createSheet and createTableData supply the shared content, so the
 * table data has 2 rows everywhere.
 */
package com.fr.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fr.base.ColumnRow;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.data.condition.FormulaCondition;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.ComboBoxCellEditorDef;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.NumberCellEditorDef;
import com.fr.report.cellElement.TextFormat;
import com.fr.report.io.TemplateExporter;
import com.fr.report.hyperlink.WebHyperlink;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.io.TemplateImporter;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.form.FormDefinition;
import com.fr.report.painter.shape.OvalShapePainter;
import com.fr.report.parameter.DefaultParameter;

import java.awt.Color;
import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * Each report type is saved as a template, read back and saved again: both files must be the same.
 */
public class TemplateRoundTripTest {

	@Test
	public void workSheetKeepsItsContent() throws Exception {
		WorkSheet sheet = createSheet();
		WorkSheet read = (WorkSheet) roundTrip(sheet);

		assertEquals("Name", read.getCellValue(0, 0));
		// assertSame shows that reading yields the shared TextFormat instance rather than a new
		// object.
		assertSame(TextFormat.getInstance(), read.getCellElement(0, 0).getStyle().getFormat());
		assertEquals(new Integer(42), read.getCellValue(1, 0));
		assertEquals(new Double(3.5), read.getCellValue(2, 0));
		// The formula is created as "A1+B1", but its content comes back with a leading "=".
		assertEquals("=A1+B1", ((Formula) read.getCellValue(0, 1)).getContent());
		// merge(3,3,2,1) in createSheet makes the cell at (3,3) two columns wide, and its style
		// survives on the merged cell.
		CellElement merged = read.getCellElement(3, 3);
		assertEquals(2, merged.getColumnSpan());
		assertEquals(new ColorBackground(Color.yellow), merged.getStyle().getBackground());
		assertEquals("sales", ((DSColumn) read.getCellValue(0, 2)).getDSName());
		// The delta of 0 requires the maximum to come back as exactly 100.
		assertEquals(100, ((NumberCellEditorDef) read.getCellElement(0, 2).getCellGUIAttr().getCellEditorDef()).getMaxValue(), 0);
		assertTrue(read.getFloatElement(0).getValue() instanceof OvalShapePainter);
		assertEquals(120, read.getColumnWidth(1));
		assertEquals(30, read.getRowHeight(2));
		assertEquals(2, read.getReportColumnCount());
		assertEquals(2, read.getTableData("sales").getRowCount());
		assertEquals("region", read.getParameters()[0].getName());
		assertTrue(read.getParameters()[0].getCellEditorDef() instanceof ComboBoxCellEditorDef);
	}

	@Test
	public void workBookKeepsBothSheets() throws Exception {
		WorkBook book = new WorkBook();
		book.addReport("First", createSheet());
		WorkSheet second = new WorkSheet();
		second.addCellElement(new CellElement(0, 0, "second"));
		book.addReport("Second", second);
		book.putTableData("shared", createTableData());

		// Sheet order and names are kept, so index 1 is still "Second", and the table data stored
		// on the book itself is read back with its 2 rows.
		WorkBook read = (WorkBook) roundTrip(book);
		assertEquals(2, read.getReportCount());
		assertEquals("Second", read.getSheetName(1));
		assertEquals("second", read.getReport(1).getCellValue(0, 0));
		assertEquals(2, read.getTableData("shared").getRowCount());
	}

	@Test
	public void groupReportKeepsItsGroups() throws Exception {
		GroupReport report = new GroupReport();
		report.setTableData(createTableData());
		report.setGroupColumnIndexs(new int[] {0});
		report.setSummaryColumnIndexs(new int[] {1});
		// generateTagElements builds the bands from the group and summary columns; the imported
		// copy has one group header, one group footer and one detail row.
		report.generateTagElements();
		report.getGroupReportAttr().setHideDetail(true);

		GroupReport read = (GroupReport) roundTrip(report);
		assertEquals(Arrays.toString(new int[] {0}), Arrays.toString(read.getGroupColumnIndexs()));
		assertEquals(1, read.getGroupHeaderRowCount(0));
		assertEquals(1, read.getGroupFooterRowCount(0));
		assertEquals(1, read.getDetailRowCount());
		assertTrue(read.getGroupReportAttr().isHideDetail());
	}

	@Test
	public void submitFormKeepsItsFormDefinition() throws Exception {
		SubmitForm form = new SubmitForm();
		FormDefinition definition = new FormDefinition();
		definition.setName("order");
		definition.setAction("/save");
		form.setFormDefinition(definition);
		form.addCellElement(new CellElement(0, 0, "Amount"));

		SubmitForm read = (SubmitForm) roundTrip(form);
		assertEquals("/save", read.getFormDefinition().getAction());
		assertEquals("Amount", read.getCellValue(0, 0));
	}

	/**
	 * Puts one of each kind of content the template format carries into a single sheet, so one
	 * round trip covers them all.
	 */
	private static WorkSheet createSheet() {
		WorkSheet sheet = new WorkSheet();
		CellElement title = new CellElement(0, 0, "Name");
		Style style = new Style();
		style.setFRFont(new FRFont("Serif", java.awt.Font.BOLD, 14));
		style.setFormat(TextFormat.getInstance());
		title.setStyle(style);
		sheet.addCellElement(title);
		sheet.addCellElement(new CellElement(1, 0, new Integer(42)));
		sheet.addCellElement(new CellElement(2, 0, new Double(3.5)));
		sheet.addCellElement(new CellElement(0, 1, new Formula("A1+B1")));
		DSColumn dsColumn = new DSColumn();
		dsColumn.setDSName("sales");
		dsColumn.setColumn(Column.createColumn("amount"));
		CellElement dsCell = new CellElement(0, 2, dsColumn);
		// The data column cell is given (0,0) as its upper parent cell.
		dsCell.getCellExpandAttr().setUpParentColumnRow(new ColumnRow(0, 0));
		dsCell.setHyperlink(new WebHyperlink("http://localhost/"));
		CellGUIAttr guiAttr = new CellGUIAttr();
		NumberCellEditorDef editor = new NumberCellEditorDef();
		editor.setMaxValue(100);
		guiAttr.setCellEditorDef(editor);
		dsCell.setCellGUIAttr(guiAttr);
		sheet.addCellElement(dsCell);
		CellElement merged = new CellElement(3, 3, "merged");
		Style mergedStyle = new Style();
		mergedStyle.setBackground(new ColorBackground(Color.yellow));
		mergedStyle.setBorderBottom(6);
		merged.setStyle(mergedStyle);
		merged.setHighlightGroup(new HighlightGroup());
		// The highlight reuses the title's style object, so that style is written a second time
		// inside the highlight.
		merged.getHighlightGroup().addHighlight(new Highlight("big", new FormulaCondition(new Formula("=$$$ > 100")), style));
		sheet.addCellElement(merged);
		sheet.merge(3, 3, 2, 1);
		FloatElement floatElement = new FloatElement("Oval1", new OvalShapePainter());
		floatElement.setSize(new Dimension(80, 40));
		sheet.addFloatElement(floatElement);
		sheet.setColumnWidth(1, 120);
		sheet.setRowHeight(2, 30);
		sheet.setReportColumnCount(2);
		sheet.putTableData("sales", createTableData());
		ReportParameterAttr parameterAttr = new ReportParameterAttr();
		DefaultParameter parameter = new DefaultParameter("region", "north");
		parameter.setCellEditorDef(new ComboBoxCellEditorDef());
		parameterAttr.addParameter(parameter);
		sheet.setReportParameterAttr(parameterAttr);
		return sheet;
	}

	/**
	 * Two rows and two columns, which is where the row counts of 2 asserted in the tests come
	 * from.
	 */
	private static EmbeddedTableData createTableData() {
		EmbeddedTableData tableData = new EmbeddedTableData();
		tableData.addColumn("region", String.class);
		tableData.addColumn("amount", Integer.class);
		tableData.addRow(Arrays.asList(new Object[] {"north", new Integer(10)}));
		tableData.addRow(Arrays.asList(new Object[] {"south", new Integer(20)}));
		return tableData;
	}

	/**
	 * Saves, reads back and checks that saving the read report gives the same template.
	 */
	private static Report roundTrip(Report report) throws Exception {
		String saved = export(report);
		// The saved string is decoded from UTF-8 bytes, the same charset export used to produce
		// it.
		Report read = new TemplateImporter(new ByteArrayInputStream(saved.getBytes("UTF-8"))).generateReport();
		assertEquals(report.getClass(), read.getClass());
		// Equal second export text means that everything export writes survived the import
		// unchanged.
		assertEquals(saved, export(read));
		return read;
	}

	private static String export(Report report) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new TemplateExporter(out).exportReport(report);
		// The bytes are decoded as UTF-8 so the text compares exactly with the next export.
		return out.toString("UTF-8");
	}
}
