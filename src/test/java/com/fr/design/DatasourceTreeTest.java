/*
 * Drives the designer's data source tree over the DatasourceManager shared through FRContext,
 * which each test clears before adding its own database. The first test builds an H2 table,
 * expands the database node and then the table node, reads a column selection, and converts a
 * server data set into one held by the sheet. The second test points a database at a URL that no
 * driver accepts and checks that a failed load leaves the node ready to load again. The child
 * helper finds a node by the name of its NameObject user object, or by the string of any other
 * user object.
 */
package com.fr.design;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRContext;
import com.fr.base.core.NameObject;
import com.fr.cell.JWorkSheet;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabase;
import com.fr.data.impl.NameDatabase;
import com.fr.design.dialog.DialogDriver;
import com.fr.design.utils.ExpandMutableTreeNode;
import com.fr.report.WorkSheet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class DatasourceTreeTest {

	private static ExpandMutableTreeNode child(ExpandMutableTreeNode node, String name) {
		for (int i = 0; i < node.getChildCount(); i++) {
			ExpandMutableTreeNode child = (ExpandMutableTreeNode) node.getChildAt(i);
			Object userObject = child.getUserObject();
			String childName = userObject instanceof NameObject ? ((NameObject) userObject).getName() : String.valueOf(userObject);
			if (name.equals(childName)) {
				return child;
			}
		}
		// Failing with the missing name shows which node the tree lacked.
		throw new AssertionError("no node " + name);
	}

	@Test
	public void databaseTablesColumnsAndConvertToPrivate() throws Exception {
		String url = "jdbc:h2:mem:datasourcetree;DB_CLOSE_DELAY=-1";
		Connection connection = DriverManager.getConnection(url, "sa", "");
		Statement st = connection.createStatement();
		st.execute("CREATE TABLE ORDERS(ID INT, CUSTOMER VARCHAR(20))");
		st.execute("INSERT INTO ORDERS VALUES (1, 'Ann'), (2, 'Bob')");
		st.close();
		DatasourceManager manager = FRContext.getFRContext().getDatasourceManager();
		// The manager is shared across tests, so earlier databases are removed first.
		manager.clearAllDatabase();
		JDBCDatabase database = new JDBCDatabase("org.h2.Driver", url, "sa", "");
		database.setName("h2");
		manager.addDatabase(database);
		manager.putTableData("big", new DBTableData(database, 0, "SELECT * FROM ORDERS WHERE ID > 1"));

		DatasourceTreePane pane = new DatasourceTreePane();
		WorkSheet sheet = new WorkSheet();
		pane.refreshPrivateDatasource(new JWorkSheet(sheet));
		DatasourceTree tree = pane.getDatasourceTree();
		ExpandMutableTreeNode root = (ExpandMutableTreeNode) tree.getModel().getRoot();
		// Root child 1 holds the databases; child nodes are filled only when loadChildTreeNodes is
		// called, which is why it runs before each lookup.
		ExpandMutableTreeNode dbNode = child((ExpandMutableTreeNode) root.getChildAt(1), "h2");
		tree.loadChildTreeNodes(dbNode);
		ExpandMutableTreeNode tableNode = child(dbNode, "ORDERS");
		tree.loadChildTreeNodes(tableNode);
		// The table's second child is the column CUSTOMER; ORDERS lists ID first.
		tree.setSelectionPath(new TreePath(((ExpandMutableTreeNode) tableNode.getChildAt(1)).getPath()));
		assertArrayEquals(new String[]{"ORDERS", "ORDERS", "CUSTOMER", null}, tree.getSelectedDSColumnName());

		tree.setSelectionPath(new TreePath(child(dbNode, "big").getPath()));
		// With the "big" node selected, converting copies it into the sheet under "h2.big", and
		// its database becomes a NameDatabase. ID > 1 leaves only Bob, so one row.
		new DatasourceTreePane.ConvertAction(pane).actionPerformed(null);
		DBTableData converted = (DBTableData) sheet.getTableData("h2.big");
		assertTrue(converted.getDatabase() instanceof NameDatabase);
		assertEquals(1, converted.getRowCount());
		assertEquals("h2.big", tree.getSelectedTableDataName());
		connection.close();
	}

	@Test
	public void failedConnectionLeavesDatabaseNodeToLoadAgain() throws Throwable {
		DatasourceManager manager = FRContext.getFRContext().getDatasourceManager();
		manager.clearAllDatabase();
		// An empty driver class and an unknown URL make the connection fail when the node loads.
		JDBCDatabase database = new JDBCDatabase("", "jdbc:nosuch:db", "sa", "");
		database.setName("down");
		manager.addDatabase(database);
		DatasourceTreePane pane = new DatasourceTreePane();
		pane.refreshPrivateDatasource(new JWorkSheet(new WorkSheet()));
		DatasourceTree tree = pane.getDatasourceTree();
		ExpandMutableTreeNode root = (ExpandMutableTreeNode) tree.getModel().getRoot();
		ExpandMutableTreeNode dbNode = child((ExpandMutableTreeNode) root.getChildAt(1), "down");
		// the failure message is closed with OK
		DialogDriver.whenShown(JOptionPane.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
			}
		});
		tree.loadChildTreeNodes(dbNode);
		// A failure caught by the dialog job is thrown again here on the test thread.
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
		// the loading placeholder is back, so the next expansion tries again
		assertEquals(1, dbNode.getChildCount());
	}
}
