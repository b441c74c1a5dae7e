/*
 * createReport builds a group report on three records: a region group header in template row 0, an
 * amount detail in row 1, and a sum in the report footer in row 2. Each test either executes the
 * report into a flat sheet and reads cells through value, or walks generateReportPageIterator and
 * collects each page's painted values through pageValues. Records are sorted into groups, so East
 * (10, 30) comes before West (20) in both outputs.
 */
package com.fr.report.core;

import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.paint.CellPaintElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

public class GroupReportExecuterTest extends TestCase {

	/**
	 * Region header, one detail row per record (rows sorted into groups), report footer sum.
	 */
	private GroupReport createReport() {
		EmbeddedTableData tableData = new EmbeddedTableData();
		tableData.addColumn("region", String.class);
		tableData.addColumn("amount", Integer.class);
		tableData.addRow(Arrays.asList(new Object[]{"West", new Integer(20)}));
		tableData.addRow(Arrays.asList(new Object[]{"East", new Integer(10)}));
		tableData.addRow(Arrays.asList(new Object[]{"East", new Integer(30)}));
		GroupReport report = new GroupReport();
		report.setTableData(tableData);
		report.setGroupColumnIndexs(new int[]{0});
		report.setSummaryColumnIndexs(new int[]{1});
		report.addGroupHeaderRow(0);
		report.addDetailRow();
		report.addReportFooterRow();
		report.addCellElement(new CellElement(0, 0, new Formula("=region")));
		report.addCellElement(new CellElement(1, 1, new Formula("=amount")));
		report.addCellElement(new CellElement(1, 2, new Formula("=SumOfamount")));
		return report;
	}

	/**
	 * A formula cell gives its computed result; any other value is returned unchanged.
	 */
	private Object value(Report report, int column, int row) {
		Object value = report.getCellValue(column, row);
		return value instanceof Formula ? ((Formula) value).getResult() : value;
	}

	public void testExecuteIntoSheet() {
		Report sheet = createReport().execute();
		// The flat layout is East at row 0, details 10 and 30 at rows 1–2, West at row 3, 20 at
		// row 4, and the footer at row 5.
		assertEquals("East", value(sheet, 0, 0));
		assertEquals(new Integer(10), value(sheet, 1, 1));
		assertEquals(new Integer(30), value(sheet, 1, 2));
		assertEquals("West", value(sheet, 0, 3));
		assertEquals(new Integer(20), value(sheet, 1, 4));
		// The footer adds 10 + 30 + 20 = 60. It is compared as an int because only its Number type
		// is relied on.
		assertEquals(60, ((Number) value(sheet, 1, 5)).intValue());
	}

	public void testPagesOfGroupReport() {
		Iterator pages = createReport().generateReportPageIterator();
		List values = new ArrayList();
		while (pages.hasNext()) {
			values.addAll(pageValues((ReportPage) pages.next()));
		}
		assertEquals(Arrays.asList(new Object[]{"East", "10", "30", "West", "20", "60"}), values);
	}

	/**
	 * Group footer sums by name and the number of each detail within its group, in the flat sheet
	 * and in the pages alike.
	 */
	public void testGroupSummaryByName() {
		GroupReport report = createReport();
		// The group footer takes template row 2 and pushes the report footer down, so the new cell
		// at (1,2) belongs to the group footer.
		report.addGroupFooterRow(0);
		// The number counts details within their group: 1 and 2 for East, and 1 for West.
		report.addCellElement(new CellElement(2, 1, new Formula("=$$groupDetail_number")));
		report.addCellElement(new CellElement(1, 2, new Formula("=SumOfamount(G:region)")));
		Report sheet = report.execute();
		assertEquals(new Integer(2), value(sheet, 2, 2));
		// The East footer sums 10 + 30 = 40 at row 3, and the West footer sums 20 at row 6,
		// because each group's rows are followed by its footer.
		assertEquals(40, ((Number) value(sheet, 1, 3)).intValue());
		assertEquals(20, ((Number) value(sheet, 1, 6)).intValue());
		List values = new ArrayList();
		for (Iterator it = report.generateReportPageIterator(); it.hasNext();) {
			values.addAll(pageValues((ReportPage) it.next()));
		}
		assertEquals("[East, 10, 1, 30, 2, 40, West, 20, 1, 20, 60]", values.toString());
	}

	/**
	 * An old-style sub function sum ($$amount) in the inner group's footer starts again for each
	 * inner group, in the flat sheet and in the pages alike.
	 */
	public void testOldSubFunctionSumPerInnerGroup() {
		EmbeddedTableData tableData = new EmbeddedTableData();
		tableData.addColumn("region", String.class);
		tableData.addColumn("city", String.class);
		tableData.addColumn("amount", Integer.class);
		tableData.addRow(Arrays.asList(new Object[]{"East", "A", new Integer(10)}));
		tableData.addRow(Arrays.asList(new Object[]{"East", "B", new Integer(30)}));
		GroupReport report = new GroupReport();
		report.setTableData(tableData);
		// Grouping by region and then by city puts each record in its own inner group, so each
		// footer follows a single detail.
		report.setGroupColumnIndexs(new int[]{0, 1});
		report.setSummaryColumnIndexs(new int[]{2});
		report.setSubDataFunctions(new DataFunction[]{new SumFunction()});
		report.addDetailRow();
		report.addGroupFooterRow(1);
		report.addCellElement(new CellElement(0, 0, new Formula("=amount")));
		report.addCellElement(new CellElement(0, 1, new Formula("=$$amount")));
		Report sheet = report.execute();
		// Row 3 is the footer of city B, so it holds 30 rather than 10 + 30 = 40.
		assertEquals(30, ((Number) value(sheet, 0, 3)).intValue());
		List values = new ArrayList();
		for (Iterator it = report.generateReportPageIterator(); it.hasNext();) {
			values.addAll(pageValues((ReportPage) it.next()));
		}
		assertEquals("[10, 10, 30, 30]", values.toString());
	}

	/**
	 * Values are taken in paint-element order, formulas are unwrapped to their results, and each
	 * value is turned into a string with String.valueOf.
	 */
	private List pageValues(ReportPage page) {
		List values = new ArrayList();
		for (int i = 0; i < page.getPaintElementCount(); i++) {
			Object value = ((CellPaintElement) page.getPaintElement(i)).getValue();
			values.add(String.valueOf(value instanceof Formula ? ((Formula) value).getResult() : value));
		}
		return values;
	}

	/**
	 * A page per group, padded with blank details up to the repeat count; the padding must not
	 * blank the details of later groups.
	 */
	public void testPagePerGroupWithBlankPadding() {
		GroupReport report = createReport();
		report.setGroupPages(new int[]{PageUtils.PAGE});
		report.setGroupCounts(new int[]{1});
		report.getGroupReportAttr().setMakeUpBlankDetail(true);
		// Each group's page is padded to 3 detail rows. The detail doubles the amount: East shows
		// 20 and 60 plus one blank row, and West shows 40 plus two blank rows.
		report.getGroupReportAttr().setPageBreakAfterDetailRepeatTimes(3);
		report.getCellElement(1, 1).setValue(new Formula("=amount*2"));
		List pages = new ArrayList();
		for (Iterator it = report.generateReportPageIterator(); it.hasNext();) {
			pages.add(pageValues((ReportPage) it.next()));
		}
		assertEquals("[East, 20, 60, ]", pages.get(0).toString());
		assertEquals("[West, 40, , ]", pages.get(1).toString());
		// The report footer still sums the raw amounts, 10 + 30 + 20 = 60, and appears on a page
		// of its own.
		assertEquals("[60]", pages.get(2).toString());
	}

	/**
	 * A page per group with no detail count set starts no empty page after a group.
	 */
	public void testPagePerGroupWithoutDetailCount() {
		GroupReport report = createReport();
		report.setGroupPages(new int[]{PageUtils.PAGE});
		report.setGroupCounts(new int[]{1});
		List pages = new ArrayList();
		for (Iterator it = report.generateReportPageIterator(); it.hasNext();) {
			pages.add(pageValues((ReportPage) it.next()));
		}
		// Without a repeat count, no blank details are added and no empty page appears between the
		// two group pages and the footer page.
		assertEquals("[[East, 10, 30], [West, 20], [60]]", pages.toString());
	}
}
