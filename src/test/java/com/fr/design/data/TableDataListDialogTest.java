/*
 * Checks that editing a data set in TableDataListDialog keeps its link to a named database. An
 * in-memory H2 table with three rows is registered as database "shop" in the context's
 * DatasourceManager, and the data set "q" refers to it through a NameDatabase. The Edit button
 * opens a TableDataDialog, where a job replaces the SQL, and update returns the edited list.
 */
package com.fr.design.data;

import static org.junit.Assert.assertEquals;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.NameObject;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabase;
import com.fr.data.impl.NameDatabase;
import com.fr.design.data.source.HighlightTextPane;
import com.fr.design.dialog.DialogDriver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.Test;

public class TableDataListDialogTest {

	@Test
	public void editedPrivateQueryRunsOnTheNamedDatabase() throws Throwable {
		// With DB_CLOSE_DELAY=-1 the in-memory H2 database stays alive without any open
		// connection, so the data set can reach the same rows through its own connection.
		String url = "jdbc:h2:mem:tabledatalist;DB_CLOSE_DELAY=-1";
		Connection connection = DriverManager.getConnection(url, "sa", "");
		Statement st = connection.createStatement();
		st.execute("CREATE TABLE ORDERS(ID INT)");
		st.execute("INSERT INTO ORDERS VALUES (1), (2), (3)");
		st.close();
		DatasourceManager manager = FRContext.getFRContext().getDatasourceManager();
		// Clearing the manager first means the name "shop" can resolve only to the database added
		// here.
		manager.clearAllDatabase();
		JDBCDatabase database = new JDBCDatabase("org.h2.Driver", url, "sa", "");
		database.setName("shop");
		manager.addDatabase(database);

		final TableDataListDialog dialog = TableDataListDialog.showWindow(new JFrame());
		List nameObjects = new ArrayList();
		nameObjects.add(new NameObject("q", new DBTableData(new NameDatabase("shop"), 0, "SELECT * FROM ORDERS")));
		dialog.populate(nameObjects, "q");
		// The job is registered before Edit is clicked, so it is waiting when the TableDataDialog
		// appears.
		DialogDriver.whenShown(TableDataDialog.class, new DialogDriver.Job() {
			public void run(JDialog tableDataDialog) {
				((HighlightTextPane) DialogDriver.findAll(tableDataDialog, HighlightTextPane.class).get(0)).setText("SELECT * FROM ORDERS WHERE ID > 1");
			}
		});
		((AbstractButton) DialogDriver.find(dialog, AbstractButton.class, Inter.getLocText("Edit"))).doClick();
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}

		DBTableData tableData = (DBTableData) ((NameObject) dialog.update().get(0)).getObject();
		// The name "shop" must still be attached after the edit. Of IDs 1, 2 and 3, only 2 and 3
		// satisfy ID > 1, which gives two rows.
		assertEquals("shop", tableData.getDatabase().getName());
		assertEquals(2, tableData.getRowCount());
		// This frees the connection held by the data set and then the test's own connection.
		tableData.release();
		connection.close();
	}
}
