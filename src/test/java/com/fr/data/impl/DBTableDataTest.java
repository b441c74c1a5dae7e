/*
 * Runs DBTableData against an in-memory H2 database in which setUp recreates the EMP table with
 * three rows before each test. The tests use parameters written into SQL as [?name|default?],
 * commit key-based updates and inserts, save a DatasourceManager to an XML file and read it back,
 * and check which database becomes the default. A direct JDBC connection is opened in setUp and
 * closed in tearDown; the test uses it both to build the fixture and to check what commits wrote.
 */
package com.fr.data.impl;

import static org.junit.Assert.assertEquals;

import com.fr.data.DatasourceManager;
import com.fr.data.condition.CommonCondition;
import com.fr.data.core.Compare;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.UpdateInsertRow;
import com.fr.data.core.DataUtils;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.ReportParameterAttr;
import com.fr.report.WorkSheet;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.parameter.DefaultParameter;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DBTableDataTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the named H2 in-memory database for as long as the JVM runs, so
	 * connections opened by DBTableData see the tables built here.
	 */
	private static final String URL = "jdbc:h2:mem:dbtabledata;DB_CLOSE_DELAY=-1";
	private JDBCDatabase database;
	private Connection connection;

	@Before
	public void setUp() throws Exception {
		connection = DriverManager.getConnection(URL, "sa", "");
		Statement st = connection.createStatement();
		// The table is dropped first because the database outlives each test, and rows committed
		// by an earlier test would otherwise remain.
		st.execute("DROP TABLE IF EXISTS EMP");
		st.execute("CREATE TABLE EMP(ID INT PRIMARY KEY, NAME VARCHAR(20), AGE INT)");
		st.execute("INSERT INTO EMP VALUES (1, 'Ann', 25), (2, 'Bob', 35), (3, 'Cid', 45)");
		st.close();
		database = new JDBCDatabase("org.h2.Driver", URL, "sa", "");
		database.setName("h2");
	}

	@After
	public void tearDown() throws Exception {
		connection.close();
	}

	@Test
	public void queryWithParameterGivesColumnsAndRows() throws Exception {
		// With the default of 30, AGE > 30 leaves Bob and Cid, in ID order.
		DBTableData td = new DBTableData(database, 0, "SELECT NAME, AGE FROM EMP WHERE AGE > [?minAge|30?] ORDER BY ID");
		assertEquals(1, td.getParameters().length);
		assertEquals("minAge", td.getParameters()[0].getName());
		assertEquals(2, td.getColumnCount());
		assertEquals("NAME", td.getColumnName(0));
		assertEquals(2, td.getRowCount());
		assertEquals("Bob", td.getValueAt(0, 0));
		// Row 1 is Cid, and column 1 is AGE, which is 45.
		assertEquals(new Integer(45), td.getValueAt(1, 1));
		td.release();

		td.getParameters()[0].setValue("20");
		// The clone runs with the new value 20, so all three ages pass.
		DBTableData all = (DBTableData) td.clone();
		assertEquals(3, all.getRowCount());
		all.release();
	}

	/**
	 * The value asked for a report parameter reaches the query of the copy that runs, also where
	 * the parameter interface keeps its own parameter of that name.
	 */
	@Test
	public void reportParameterValueReachesTheQuery() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.putTableData("ds", new DBTableData(database, 0, "SELECT NAME FROM EMP WHERE NAME = '[?who|Ann?]'"));
		sheet.setReportParameterAttr(new ReportParameterAttr());
		sheet.getReportParameterAttr().addParameter(new DefaultParameter("who", "Ann"));
		DSColumn name = new DSColumn();
		name.setDSName("ds");
		name.setColumn(Column.createColumn("NAME"));
		sheet.addCellElement(new CellElement(0, 0, name));
		// Only the copy gets the value "Bob", and its executed cell shows that this value, not the
		// default "Ann", reached the query.
		Report copy = (Report) sheet.clone();
		copy.getParameters()[0].setValue("Bob");
		assertEquals("Bob", copy.execute().getCellValue(0, 0));
	}

	@Test
	public void commitUpdatesExistingKeyAndInsertsNewOne() throws Exception {
		DBTableData td = new DBTableData(database, 0, DataUtils.createSelectSQLFromTableName("EMP"));
		// ID is the key column: ID 1 exists and is updated, while ID 9 does not exist and is
		// inserted.
		td.addUpdateInsertRow(row(1, "Anna", 26));
		td.addUpdateInsertRow(row(9, "Zed", 50));
		td.commit();
		td.release();

		Statement st = connection.createStatement();
		ResultSet rs = st.executeQuery("SELECT ID, NAME, AGE FROM EMP ORDER BY ID");
		StringBuffer sb = new StringBuffer();
		while (rs.next()) {
			sb.append(rs.getInt(1)).append(rs.getString(2)).append(rs.getInt(3)).append(';');
		}
		st.close();
		// Each row is written as ID, NAME and AGE followed by ";". Ann's row became Anna 26, Bob
		// and Cid are unchanged, and Zed is added last.
		assertEquals("1Anna26;2Bob35;3Cid45;9Zed50;", sb.toString());
	}

	/**
	 * The table written is the one after FROM, also where a WHERE clause follows, and a time of
	 * day written into a TIMESTAMP column is kept.
	 */
	@Test
	public void commitFindsTableBeforeWhereAndKeepsTimeOfDay() throws Exception {
		Statement st = connection.createStatement();
		st.execute("DROP TABLE IF EXISTS LOG");
		st.execute("CREATE TABLE LOG(ID INT PRIMARY KEY, AT TIMESTAMP)");
		DBTableData td = new DBTableData(database, 0, "SELECT * FROM LOG WHERE ID > 0");
		UpdateInsertRow row = new UpdateInsertRow();
		row.addKeyColumnName("ID");
		row.putColumnNameValue("ID", new Integer(1));
		// The instant is compared to the millisecond below, so a value cut down to a date would
		// fail the check.
		java.util.Date at = new java.util.Date(1797676200000L);
		row.putColumnNameValue("AT", at);
		td.addUpdateInsertRow(row);
		td.commit();
		td.release();

		ResultSet rs = st.executeQuery("SELECT AT FROM LOG WHERE ID = 1");
		rs.next();
		assertEquals(at.getTime(), rs.getTimestamp(1).getTime());
		st.close();
	}

	/**
	 * A parameter value is a value, not SQL: a quote in it is matched as it is, also where the
	 * parameter is part of a quoted pattern.
	 */
	@Test
	public void parameterValueWithQuoteIsMatchedAsItIs() throws Exception {
		Statement st = connection.createStatement();
		// In SQL a doubled quote inside a literal stands for one quote, so the stored name is
		// D'Arcy.
		st.execute("INSERT INTO EMP VALUES (4, 'D''Arcy', 50)");
		st.close();
		DBTableData td = new DBTableData(database, 0, "SELECT AGE FROM EMP WHERE NAME LIKE '%[?part|x?]'");
		// Taken as a value, the pattern becomes "%'Arcy", which matches only D'Arcy, age 50.
		td.getParameters()[0].setValue("'Arcy");
		assertEquals(1, td.getRowCount());
		assertEquals(new Integer(50), td.getValueAt(0, 0));
		td.release();
	}

	/**
	 * A table named with no data set of its own is read with the lookup's conditions, an IN list
	 * among them.
	 */
	@Test
	public void tableLookupFiltersByInList() throws Exception {
		DatasourceManager manager = new DatasourceManager();
		manager.addDatabase(database);
		CommonCondition in = new CommonCondition(new SelectionColumn("NAME", 0), new Compare(Compare.IN, "Ann, Cid"));
		// The lookup names the table in H2's default PUBLIC schema. The IN list "Ann, Cid" keeps
		// two rows.
		DBTableData td = (DBTableData) DataUtils.getClonedTableData(manager, "PUBLIC.EMP", in);
		assertEquals(2, td.getRowCount());
		// All of EMP's columns are read, so column 1 is NAME and row 1 is Cid.
		assertEquals("Cid", td.getValueAt(1, 1));
		td.release();
	}

	/**
	 * Builds a row keyed on ID, so commit matches existing rows by ID alone.
	 */
	private static UpdateInsertRow row(int id, String name, int age) {
		UpdateInsertRow row = new UpdateInsertRow();
		row.addKeyColumnName("ID");
		row.putColumnNameValue("ID", new Integer(id));
		row.putColumnNameValue("NAME", name);
		row.putColumnNameValue("AGE", new Integer(age));
		return row;
	}

	@Test
	public void datasourceFileKeepsDatabasesAndTableData() throws Exception {
		DatasourceManager manager = new DatasourceManager();
		manager.addDatabase(database);
		manager.putTableData("older", new DBTableData(database, 0, "SELECT NAME FROM EMP WHERE AGE > [?minAge|30?] ORDER BY ID"));
		File file = File.createTempFile("datasource", ".xml");
		file.deleteOnExit();
		manager.writeXMLFile(file);

		DatasourceManager read = new DatasourceManager();
		read.readXMLFile(file);
		assertEquals(1, read.getDatabaseCount());
		assertEquals("h2", read.getDefaultDatabase().getName());
		// The data set saved with the database is listed for that database after reading back.
		assertEquals(1, read.getDBTableDataNames(read.getDatabase(0)).length);
		DBTableData td = (DBTableData) read.getTableData("older");
		// The parameter's default comes back as the string "30", and the query still runs with it.
		assertEquals("30", td.getParameters()[0].getValue());
		assertEquals(2, td.getRowCount());
		assertEquals("Cid", td.getValueAt(1, 0));
		td.release();
	}

	@Test
	public void defaultDatabaseAfterClearIsAListedOne() {
		DatasourceManager manager = new DatasourceManager();
		JDBCDatabase removed = new JDBCDatabase("org.h2.Driver", "jdbc:h2:mem:removed", "sa", "");
		removed.setName("removed");
		manager.addDatabase(removed);
		manager.setDefaultDatabase(removed);
		// The database set as default is cleared, and the check below shows the default is then
		// taken from the databases added later.
		manager.clearAllDatabase();
		manager.addDatabase(database);
		assertEquals("h2", manager.getDefaultDatabase().getName());
	}
}
