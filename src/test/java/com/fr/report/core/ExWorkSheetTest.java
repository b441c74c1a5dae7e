/*
 * Each test builds a WorkSheet, executes it into an ExWorkSheet, changes cell values on the
 * result, and then calls the result's entry method. That call is appendSons with the value
 * verifiers, or writeData. The database tests create an in-memory H2 database over a plain JDBC
 * connection, then register a JDBCDatabase under a name through FRContext's datasource manager.
 * The write attributes refer to the database by that name, and the test queries the table through
 * the same connection to see what was written.
 */
package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.data.UpdateInsertRow;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.JDBCDatabase;
import com.fr.report.ReportWriteAttr;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellWriteAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.write.ValueVerifier;
import com.fr.report.write.WriteSQLAttr;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;

import junit.framework.TestCase;

public class ExWorkSheetTest extends TestCase {

	/**
	 * An appendable listed cell gets an empty row after its last copy, the sum below is widened
	 * to the new cell, and a value entered before keeps its place. A value check on the sum
	 * follows it to its new place.
	 */
	public void testAppendSons() {
		EmbeddedTableData tableData = new EmbeddedTableData();
		tableData.addColumn("amount", Integer.class);
		tableData.addRow(Arrays.asList(new Object[]{new Integer(1)}));
		tableData.addRow(Arrays.asList(new Object[]{new Integer(2)}));
		WorkSheet sheet = new WorkSheet();
		sheet.putTableData("ds", tableData);
		DSColumn dsColumn = new DSColumn();
		dsColumn.setDSName("ds");
		dsColumn.setColumn(Column.createColumn("amount"));
		dsColumn.setType(DSColumn.SELECT);
		// Executing the two data rows fills copies at (0,0) and (0,1), which pushes the sum from
		// template row 1 down to row 2.
		CellElement list = new CellElement(0, 0, dsColumn);
		list.getCellExpandAttr().setDirection(0);
		CellWriteAttr writeAttr = new CellWriteAttr();
		writeAttr.setAppendable(true);
		writeAttr.setType(CellWriteAttr.APPEND_CURRENT);
		list.setCellWriteAttr(writeAttr);
		sheet.addCellElement(list);
		// The sum is template cell A2, the cell the verifier "A2<12" names.
		sheet.addCellElement(new CellElement(0, 1, new Formula("=SUM(A1)")));
		sheet.setReportWriteAttr(new ReportWriteAttr());
		sheet.getReportWriteAttr().addValueVerifier(new ValueVerifier("A2<12", "too much"));

		ExWorkSheet result = (ExWorkSheet) sheet.execute();
		// The value is entered before appending, so the test can check that it keeps its place.
		result.setCellValue(0, 0, new Integer(7));
		// (0,2) holds the sum, not a listed copy, so nothing is appended there; (0,1) is the last
		// copy, so an empty row opens at (0,2) and the sum moves to (0,3).
		assertFalse(result.appendSons(new ColumnRow(0, 2)));
		assertTrue(result.appendSons(new ColumnRow(0, 1)));
		assertEquals(new Integer(7), result.getCellValue(0, 0));
		assertEquals("", result.getCellValue(0, 2));
		assertEquals("=SUM(A1, A2, A3)", ((Formula) result.getCellValue(0, 3)).getContent());
		// The sum is 7 + 2 + an empty cell = 9, which is below 12, so no verifier fails.
		assertEquals(0, result.checkFailedValueVerifiers().length);
		result.setCellValue(0, 2, new Integer(5));
		// After 5 is entered, 7 + 2 + 5 = 14, which fails "A2<12" at the sum's new place.
		assertEquals("too much", result.checkFailedValueVerifiers()[0].getMessage());
	}

	/**
	 * Each expanded row, with a value edited after execution, is written to the database table
	 * the write attributes name.
	 */
	public void testWriteDataToDatabase() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after connections close, so the
		// registered JDBCDatabase sees the same table.
		String url = "jdbc:h2:mem:exworksheet;DB_CLOSE_DELAY=-1";
		Connection connection = DriverManager.getConnection(url, "sa", "");
		connection.createStatement().execute("create table target(name varchar(10), amount int)");
		JDBCDatabase database = new JDBCDatabase("org.h2.Driver", url, "sa", "");
		database.setName("exworksheet");
		// The registered name must match the name set on WriteSQLAttr; that is how writeData finds
		// this connection.
		FRContext.getFRContext().getDatasourceManager().addDatabase(database);
		EmbeddedTableData tableData = new EmbeddedTableData();
		tableData.addColumn("name", String.class);
		tableData.addColumn("amount", Integer.class);
		tableData.addRow(Arrays.asList(new Object[]{"a", new Integer(1)}));
		tableData.addRow(Arrays.asList(new Object[]{"b", new Integer(2)}));
		WorkSheet sheet = new WorkSheet();
		sheet.putTableData("ds", tableData);
		for (int i = 0; i < 2; i++) {
			DSColumn dsColumn = new DSColumn();
			dsColumn.setDSName("ds");
			dsColumn.setColumn(Column.createColumn(i));
			dsColumn.setType(DSColumn.SELECT);
			CellElement ce = new CellElement(i, 0, dsColumn);
			ce.getCellExpandAttr().setDirection(0);
			sheet.addCellElement(ce);
		}
		UpdateInsertRow row = new UpdateInsertRow();
		// H2 stores unquoted identifiers in upper case, so the keys are NAME and AMOUNT. The
		// template coordinates (0,0) and (1,0) stand for every row they expand into.
		row.putColumnNameValue("NAME", new ColumnRow(0, 0));
		row.putColumnNameValue("AMOUNT", new ColumnRow(1, 0));
		WriteSQLAttr writeSQLAttr = new WriteSQLAttr();
		writeSQLAttr.setDSName("exworksheet");
		writeSQLAttr.setTableName("target");
		writeSQLAttr.setUpdateInsertRow(row);
		ReportWriteAttr reportWriteAttr = new ReportWriteAttr();
		reportWriteAttr.addWriteSQLAttr(writeSQLAttr);
		sheet.setReportWriteAttr(reportWriteAttr);

		ExWorkSheet result = (ExWorkSheet) sheet.execute();
		// (1,1) is the amount of the second expanded row, changed from 2 to 5, so the table should
		// hold a1 and b5.
		result.setCellValue(1, 1, new Integer(5));
		assertTrue(result.writeData());
		ResultSet rs = connection.createStatement().executeQuery("select name, amount from target order by name");
		StringBuffer rows = new StringBuffer();
		while (rs.next()) {
			// Each row becomes its name followed by its amount and a space, which gives "a1 b5 "
			// in name order.
			rows.append(rs.getString(1)).append(rs.getInt(2)).append(' ');
		}
		assertEquals("a1 b5 ", rows.toString());
		connection.close();
	}

	/**
	 * A write attribute naming no configured database is skipped, and the rows for the other
	 * table are still written.
	 */
	public void testWriteDataSkipsUnknownDatabase() throws Exception {
		String url = "jdbc:h2:mem:exworksheetskip;DB_CLOSE_DELAY=-1";
		Connection connection = DriverManager.getConnection(url, "sa", "");
		connection.createStatement().execute("create table target(name varchar(10))");
		JDBCDatabase database = new JDBCDatabase("org.h2.Driver", url, "sa", "");
		database.setName("exworksheetskip");
		FRContext.getFRContext().getDatasourceManager().addDatabase(database);
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, "a"));
		ReportWriteAttr reportWriteAttr = new ReportWriteAttr();
		// The first write attribute names a database that was never registered, while the second
		// names the one registered above.
		String[] dsNames = {"nosuchdatabase", "exworksheetskip"};
		for (int i = 0; i < dsNames.length; i++) {
			UpdateInsertRow row = new UpdateInsertRow();
			row.putColumnNameValue("NAME", new ColumnRow(0, 0));
			WriteSQLAttr writeSQLAttr = new WriteSQLAttr();
			writeSQLAttr.setDSName(dsNames[i]);
			writeSQLAttr.setTableName("target");
			writeSQLAttr.setUpdateInsertRow(row);
			reportWriteAttr.addWriteSQLAttr(writeSQLAttr);
		}
		sheet.setReportWriteAttr(reportWriteAttr);

		// writeData still returns true, and the single row "a" reaches the known database.
		assertTrue(((ExWorkSheet) sheet.execute()).writeData());
		ResultSet rs = connection.createStatement().executeQuery("select name from target");
		assertTrue(rs.next());
		assertEquals("a", rs.getString(1));
		connection.close();
	}
}
