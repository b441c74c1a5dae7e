/*
 * Runs small templates against one embedded data set and checks the expanded report that execute
 * returns: list and group expansion, subtotals, cross tables, custom groups with highlights,
 * offset references, parameters and dictionaries. Each test builds its sheet with createSheet,
 * adds data set cells made by dsCell, executes, and reads result cells through value, which
 * unwraps formula results. Assertions index the result, whose row and column numbers move away
 * from the template's once cells expand.
 */
package com.fr.report.core;

import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.FRCoreContext;
import com.fr.data.condition.FormulaCondition;
import com.fr.data.impl.CustomMap;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.util.function.CountFunction;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.ReportParameterAttr;
import com.fr.report.ReportPage;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.core.DefaultGroupCalculator;
import com.fr.report.painter.core.GroupAttr;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.web.config.ServerConfigManager;

import java.awt.Color;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.TestCase;

import org.xml.sax.InputSource;

public class SheetExecuterTest extends TestCase {

	/**
	 * Gives every test the same data set, named ds, with region and amount columns holding East
	 * 10, West 20 and East 30 in that order. A header row sits at template row 0, so data set
	 * cells start at row 1.
	 */
	private WorkSheet createSheet() {
		EmbeddedTableData tableData = new EmbeddedTableData();
		tableData.addColumn("region", String.class);
		tableData.addColumn("amount", Integer.class);
		tableData.addRow(Arrays.asList(new Object[]{"East", new Integer(10)}));
		tableData.addRow(Arrays.asList(new Object[]{"West", new Integer(20)}));
		tableData.addRow(Arrays.asList(new Object[]{"East", new Integer(30)}));
		WorkSheet sheet = new WorkSheet();
		sheet.putTableData("ds", tableData);
		sheet.addCellElement(new CellElement(0, 0, "Region"));
		sheet.addCellElement(new CellElement(1, 0, "Amount"));
		return sheet;
	}

	/**
	 * Makes a cell that pulls the named column of data set ds with the given type, such as list,
	 * group or function.
	 */
	private CellElement dsCell(int column, int row, String columnName, int type) {
		DSColumn dsColumn = new DSColumn();
		dsColumn.setDSName("ds");
		dsColumn.setColumn(Column.createColumn(columnName));
		dsColumn.setType(type);
		CellElement ce = new CellElement(column, row, dsColumn);
		// Direction 0 is the one under which the list tests see copies grow down the rows; the
		// cross table test changes it after the call.
		ce.getCellExpandAttr().setDirection(0);
		return ce;
	}

	/**
	 * Cells holding a Formula are compared by their computed result and other values as they are,
	 * so assertions see numbers and texts either way.
	 */
	private Object value(Report report, int column, int row) {
		Object value = report.getCellValue(column, row);
		return value instanceof Formula ? ((Formula) value).getResult() : value;
	}

	/**
	 * A listed column expands into one row per record, the sum below covers all of them, and the
	 * result is paged.
	 */
	public void testListExpandsDownWithSumAndPages() {
		WorkSheet sheet = createSheet();
		sheet.addCellElement(dsCell(0, 1, "region", DSColumn.SELECT));
		sheet.addCellElement(dsCell(1, 1, "amount", DSColumn.SELECT));
		sheet.addCellElement(new CellElement(0, 2, "Total"));
		sheet.addCellElement(new CellElement(1, 2, new Formula("=SUM(B2)")));

		// The three records expand template row 1 into result rows 1 to 3, which pushes the Total
		// row from template row 2 down to row 4.
		Report result = sheet.execute();
		assertEquals("East", value(result, 0, 1));
		assertEquals("West", value(result, 0, 2));
		assertEquals("East", value(result, 0, 3));
		assertEquals(new Integer(30), value(result, 1, 3));
		assertEquals("Total", value(result, 0, 4));
		// SUM(B2) covers every copy of B2: 10 + 20 + 30 = 60. intValue is compared because the
		// test does not pin the sum's numeric type.
		assertEquals(60, ((Number) value(result, 1, 4)).intValue());

		Iterator pages = result.generateReportPageIterator();
		assertTrue(pages.hasNext());
		ReportPage page = (ReportPage) pages.next();
		// Two header cells, six list cells and the two Total cells make the 10 paint elements, all
		// on one page.
		assertEquals(10, page.getPaintElementCount());
		assertFalse(pages.hasNext());
	}

	/**
	 * A group spanning two template rows repeats both rows per group: its listed children, then a
	 * subtotal that sums only that group. A grand total below sums the subtotals.
	 */
	public void testGroupBlockWithSubtotals() {
		WorkSheet sheet = createSheet();
		CellElement group = dsCell(0, 1, "region", DSColumn.GROUP);
		// Spanning template rows 1 and 2 makes row 2, the subtotal, part of each group's repeated
		// block.
		group.setRowSpan(2);
		sheet.addCellElement(group);
		sheet.addCellElement(dsCell(1, 1, "amount", DSColumn.SELECT));
		sheet.addCellElement(new CellElement(1, 2, new Formula("=SUM(B2)")));
		sheet.addCellElement(new CellElement(1, 3, new Formula("=SUM(B3)")));

		Report result = sheet.execute();
		CellElement east = result.getCellElement(0, 1);
		assertEquals("East", east.getValue());
		// East has two records, so its block is two detail rows plus the subtotal row, a span of
		// 3.
		assertEquals(3, east.getRowSpan());
		assertEquals(new Integer(30), value(result, 1, 2));
		// The East subtotal sums only the East copies: 10 + 30 = 40.
		assertEquals(40, ((Number) value(result, 1, 3)).intValue());
		// West's block starts at row 4, after East's three rows; its subtotal at row 5 is 20, and
		// the grand total at row 6 sums the two subtotal copies, 40 + 20 = 60.
		assertEquals("West", value(result, 0, 4));
		assertEquals(20, ((Number) value(result, 1, 5)).intValue());
		assertEquals(60, ((Number) value(result, 1, 6)).intValue());
	}

	/**
	 * A cross table: a sum cell under a column expanding across and beside a column expanding
	 * down takes both as its default parents, so each copy sums its own region and year.
	 */
	public void testCrossTableByDefaultParents() {
		WorkSheet sheet = createSheet();
		EmbeddedTableData tableData = (EmbeddedTableData) sheet.getTableData("ds");
		// A fourth record, West 5, gives West two distinct amounts, so some region and amount
		// crossings have records and others have none.
		tableData.addRow(Arrays.asList(new Object[]{"West", new Integer(5)}));
		CellElement across = dsCell(1, 0, "amount", DSColumn.GROUP);
		// Direction 1 lays the amount groups across the columns; the assertions expect amount 5 to
		// land in column 4.
		across.getCellExpandAttr().setDirection(1);
		sheet.addCellElement(across);
		sheet.addCellElement(dsCell(0, 1, "region", DSColumn.GROUP));
		CellElement count = dsCell(1, 1, "amount", DSColumn.FUNCTION);
		((DSColumn) count.getValue()).setDataFunction(new CountFunction());
		// The count cell gets a CountFunction and direction 2 in place of 0; with the amount cell
		// above it and the region cell to its left, each copy counts the records of one region and
		// amount pair.
		count.getCellExpandAttr().setDirection(2);
		sheet.addCellElement(count);

		Report result = sheet.execute();
		assertEquals(new Integer(5), value(result, 4, 0));
		assertEquals("West", value(result, 0, 2));
		// Row 2 is West, whose records are 20 and 5: the copies in columns 2 and 4 count one
		// record each, and the copy in column 1 counts none.
		assertEquals(1, ((Number) value(result, 2, 2)).intValue());
		assertEquals(0, ((Number) value(result, 1, 2)).intValue());
		assertEquals(1, ((Number) value(result, 4, 2)).intValue());
	}

	/**
	 * Custom groups by a formula on the value ($$$), other rows in the other group; a highlight on
	 * the value restyles the matching copy only.
	 */
	public void testCustomGroupsAndHighlight() throws Exception {
		WorkSheet sheet = createSheet();
		// The group attribute is read from XML: one custom group shown as Small for values below
		// 15, tested through $$$, and the remaining values gathered under the display text Big.
		String xml = "<GA other=\"0\" odisplay=\"Big\"><CG display=\"Small\"><Condition class=\"com.fr.data.condition.FormulaCondition\">"
				+ "<Formula><![CDATA[=$$$ < 15]]></Formula></Condition></CG></GA>";
		GroupAttr attr = new GroupAttr();
		// readXML takes the root element of the text parsed by the JDK's DOM parser.
		attr.readXML(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement());
		CellElement group = dsCell(0, 1, "amount", DSColumn.GROUP);
		((DSColumn) group.getValue()).setGroupCalculator(new DefaultGroupCalculator(attr));
		// Starts from the default style so that only the background sets the highlighted copy
		// apart.
		Style red = (Style) Style.DEFAULT_STYLE.clone();
		red.setBackground(new ColorBackground(Color.RED));
		group.setHighlightGroup(new HighlightGroup());
		// The highlight tests the group's shown value, so it matches the Big copy and not the
		// Small one.
		group.getHighlightGroup().addHighlight(new Highlight("big", new FormulaCondition(new Formula("=$$$ = \"Big\"")), red));
		sheet.addCellElement(group);

		Report result = sheet.execute();
		// Amount 10 goes to Small, while 20 and 30 fall into the Big group that follows it.
		assertEquals("Small", value(result, 0, 1));
		assertEquals("Big", value(result, 0, 2));
		assertNull(result.getCellElement(0, 1).getStyle().getBackground());
		assertNotNull(result.getCellElement(0, 2).getStyle().getBackground());
	}

	/**
	 * A location reference with an offset reads the copy before the current one.
	 */
	public void testPreviousCopyByLocation() {
		WorkSheet sheet = createSheet();
		sheet.addCellElement(dsCell(0, 1, "amount", DSColumn.SELECT));
		sheet.addCellElement(new CellElement(1, 1, new Formula("=A2[A2:-1]")));

		Report result = sheet.execute();
		// Row 2's copy of the formula reads row 1's amount 10 and row 3's copy reads 20; row 1 has
		// no earlier copy and is not asserted.
		assertEquals(new Integer(10), value(result, 1, 2));
		assertEquals(new Integer(20), value(result, 1, 3));
	}
	/**
	 * Formula parameters are offered with the others and, like the global parameters, set as
	 * $name when the sheet runs; the sheet's own parameter wins over a global one.
	 */
	public void testFormulaAndGlobalParameters() throws Exception {
		// The configuration file goes into a resources folder inside a fresh temporary directory,
		// so the test does not depend on any configuration that already exists.
		File resources = new File(Files.createTempDirectory("webinf").toFile(), "resources");
		resources.mkdirs();
		ServerConfigManager config = new ServerConfigManager();
		config.getGlobeParameters().add(new DefaultParameter("gp1", new Formula("=40+2")));
		config.getGlobeParameters().add(new DefaultParameter("p", "global"));
		config.writeXMLFile(new File(resources, "ReportServerParameter.rxml"));
		String realPath = FRCoreContext.getFRCoreContext().getRealPath();
		// The context's real path is pointed at the directory that holds resources, and the old
		// value is kept so the finally block can restore it for later tests.
		FRCoreContext.getFRCoreContext().setRealPath(resources.getParent());
		try {
			WorkSheet sheet = new WorkSheet();
			sheet.setReportParameterAttr(new ReportParameterAttr());
			sheet.getReportParameterAttr().addParameter(new DefaultParameter("region", "East"));
			sheet.setFormulaParameters(new Parameter[]{new DefaultParameter("p", new Formula("=5")),
					new DefaultParameter("title", new Formula("=\"Sales of \" + $region"))});
			// $p comes from the sheet's formula parameter =5 and not from the global text value,
			// so 5 * 3 + 1 = 16.
			sheet.addCellElement(new CellElement(0, 0, new Formula("=$p*3+1")));
			// $title is computed from the report parameter region, giving Sales of East, so
			// formula parameters can use other parameters.
			sheet.addCellElement(new CellElement(1, 0, new Formula("=$title")));
			// $gp1 is only a global parameter; its formula 40 + 2 gives 42.
			sheet.addCellElement(new CellElement(2, 0, new Formula("=$gp1")));
			assertEquals(3, sheet.getParameters().length);
			Report result = sheet.execute();
			assertEquals(16, ((Number) value(result, 0, 0)).intValue());
			assertEquals("Sales of East", value(result, 1, 0));
			assertEquals(42, ((Number) value(result, 2, 0)).intValue());
		} finally {
			FRCoreContext.getFRCoreContext().setRealPath(realPath);
		}
	}

	/**
	 * A data dictionary shows its text for a value it holds; other values stay.
	 */
	public void testDictionaryText() {
		WorkSheet sheet = createSheet();
		CellElement region = dsCell(0, 1, "region", DSColumn.SELECT);
		// The map holds only East, so West has no text and keeps its raw value at row 2.
		region.setMap(new CustomMap(Collections.singletonMap("East", "E-Region")));
		sheet.addCellElement(region);

		Report result = sheet.execute();
		assertEquals("E-Region", value(result, 0, 1));
		assertEquals("West", value(result, 0, 2));
	}
}
