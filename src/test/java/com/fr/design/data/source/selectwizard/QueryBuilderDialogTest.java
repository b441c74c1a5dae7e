/*
 * Checks QueryBuilderDialog on an in-memory H2 table. populate turns a query into ticked columns,
 * one click ticks another column, and update rebuilds SQL that must run against the same data. A
 * query that joins two tables is expected to make populate throw.
 */
package com.fr.design.data.source.selectwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabase;
import com.fr.design.dialog.DialogDriver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;

import org.junit.Test;

public class QueryBuilderDialogTest {

	@Test
	public void tickedColumnsMakeARunnableQuery() throws Exception {
		String url = "jdbc:h2:mem:querybuilder;DB_CLOSE_DELAY=-1";
		Connection connection = DriverManager.getConnection(url, "sa", "");
		Statement st = connection.createStatement();
		st.execute("CREATE TABLE ORDERS(ID INT, AMOUNT INT)");
		st.execute("INSERT INTO ORDERS VALUES (1, 10), (2, 20), (3, 30)");
		st.close();
		JDBCDatabase database = new JDBCDatabase("org.h2.Driver", url, "sa", "");

		QueryBuilderDialog dialog = QueryBuilderDialog.showWindow(new JFrame());
		dialog.populate(database, "select ORDERS.ID, (SELECT MAX(AMOUNT) FROM ORDERS) from ORDERS where ID > 1");
		List checkBoxes = DialogDriver.findAll(dialog, JCheckBox.class);
		// The first check box stands for ORDERS.ID from the select list, so it starts ticked.
		assertTrue(((JCheckBox) checkBoxes.get(0)).isSelected());
		((JCheckBox) checkBoxes.get(1)).doClick();
		// The newly ticked ORDERS.AMOUNT goes after the existing select items. The subquery is
		// kept, with spaces inside its parentheses.
		String sql = dialog.update().toString();
		assertEquals("SELECT ORDERS.ID, ( SELECT MAX(AMOUNT) FROM ORDERS ), ORDERS.AMOUNT\nFROM ORDERS\nWHERE ID > 1", sql);

		DBTableData tableData = new DBTableData(database, 0, sql);
		// WHERE ID > 1 leaves IDs 2 and 3. Column 1 is the subquery, whose maximum amount is 30.
		assertEquals(2, tableData.getRowCount());
		assertEquals(30, ((Number) tableData.getValueAt(0, 1)).intValue());
		tableData.release();
		try {
			// fail is reached only if populate returns normally.
			dialog.populate(database, "SELECT * FROM ORDERS A JOIN ORDERS B ON A.ID = B.ID");
			fail();
		} catch (Exception expected) {
		}
		connection.close();
	}
}
