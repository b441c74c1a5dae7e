/*
 * Covers PublicDatasourceManagerDialog, DBTree and EditDBTableDataPane, which show a
 * DatasourceManager's databases and their data sets and write edits back through update. The tests
 * check that an edited query reaches the manager and runs, and that removing a data set's tree
 * node removes it from the manager. They also check that the first database added to an empty
 * manager renders, and that the default database can be set from the tree. The last test checks
 * that a rename to a name used under another database is refused.
 */
package com.fr.design.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fr.base.Inter;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabase;
import com.fr.design.dialog.DialogDriver;
import com.fr.design.utils.ExpandMutableTreeNode;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class EditDBTableDataPaneTest {

	@Test
	public void editedQueryIsWrittenBackAndRuns() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory rows available to the data set's own connection.
		String url = "jdbc:h2:mem:editdbtabledata;DB_CLOSE_DELAY=-1";
		Connection connection = DriverManager.getConnection(url, "sa", "");
		Statement st = connection.createStatement();
		st.execute("CREATE TABLE ORDERS(ID INT, AMOUNT INT)");
		st.execute("INSERT INTO ORDERS VALUES (1, 10), (2, 20), (3, 30)");
		st.close();

		DatasourceManager manager = new DatasourceManager();
		JDBCDatabase database = new JDBCDatabase("org.h2.Driver", url, "sa", "");
		database.setName("h2");
		manager.addDatabase(database);
		// Both data sets belong to database "h2". The tree is expected to show "all" first and
		// "old" second.
		manager.putTableData("all", new DBTableData(database, 0, "SELECT * FROM ORDERS"));
		manager.putTableData("old", new DBTableData(database, 0, "SELECT 1"));

		PublicDatasourceManagerDialog dialog = PublicDatasourceManagerDialog.showWindow(new JFrame());
		// "all" is opened for editing, so the SQL pane must show its query.
		dialog.populate(manager, "all");
		HighlightTextPane sqlPane = (HighlightTextPane) DialogDriver.findAll(dialog, HighlightTextPane.class).get(0);
		assertEquals("SELECT * FROM ORDERS", sqlPane.getText());
		// The bracketed parameter carries 15. The two rows expected below, with amounts 20 and 30,
		// are the ones above that value.
		sqlPane.setText("SELECT * FROM ORDERS WHERE AMOUNT > [?min|15?]");
		DBTree tree = (DBTree) DialogDriver.findAll(dialog, DBTree.class).get(0);
		tree.setSelectionRow(0);
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		// The root's first child is database "h2", and its child at index 1 is the data set "old".
		// That node is removed straight from the tree model.
		model.removeNodeFromParent((MutableTreeNode) model.getChild(model.getChild(model.getRoot(), 0), 1));
		// A single update must carry both the edited SQL of "all" and the removal of "old".
		dialog.update(manager);

		DBTableData tableData = (DBTableData) manager.getTableData("all");
		assertEquals("h2", tableData.getDatabase().getName());
		// Of amounts 10, 20 and 30, two are above 15.
		assertEquals(2, tableData.getRowCount());
		tableData.release();
		assertNull(manager.getTableData("old"));
		connection.close();
	}

	@Test
	public void firstDatabaseOfAnEmptyManagerIsRendered() {
		DBTree tree = new DBTree();
		// An empty manager gives a root with no children, so the node inserted next is the first
		// one.
		tree.populate(new DatasourceManager());
		JDBCDatabase database = new JDBCDatabase();
		database.setName("first");
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		model.insertNodeInto(new ExpandMutableTreeNode(database), (MutableTreeNode) model.getRoot(), 0);
		// The renderer is asked for that node as an unselected, collapsed leaf at row 0, and must
		// show the database's name.
		assertEquals("first", ((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, model.getChild(model.getRoot(), 0), false, false, true, 0, false)).getText());
	}

	@Test
	public void databaseAddedInTheTreeIsMadeDefault() {
		DatasourceManager manager = new DatasourceManager();
		JDBCDatabase first = new JDBCDatabase();
		first.setName("first");
		manager.addDatabase(first);
		PublicDatasourceManagerDialog dialog = PublicDatasourceManagerDialog.showWindow(new JFrame());
		dialog.populate(manager);
		DBTree tree = (DBTree) DialogDriver.findAll(dialog, DBTree.class).get(0);
		JDBCDatabase added = new JDBCDatabase();
		added.setName("added");
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		ExpandMutableTreeNode node = new ExpandMutableTreeNode(added);
		// Index 1 places the new node after "first". The database is still missing from the
		// manager until update runs.
		model.insertNodeInto(node, (MutableTreeNode) model.getRoot(), 1);
		tree.setSelectionPath(new TreePath(node.getPath()));
		// Set Default acts on the node selected in the tree.
		DialogDriver.clickByToolTip(dialog, Inter.getLocText("Utils-Set_Default_Database"));
		dialog.update(manager);
		// update must add the new database and also make it the manager's default.
		assertEquals("added", manager.getDefaultDatabase().getName());
	}

	@Test
	public void dataSetCannotTakeTheNameOfAnotherDatabasesDataSet() throws Throwable {
		DatasourceManager manager = new DatasourceManager();
		JDBCDatabase first = new JDBCDatabase();
		first.setName("first");
		manager.addDatabase(first);
		JDBCDatabase second = new JDBCDatabase();
		second.setName("second");
		manager.addDatabase(second);
		// "orders" belongs to "first", and "clients" belongs to "second".
		manager.putTableData("orders", new DBTableData(first, 0, "SELECT 1"));
		manager.putTableData("clients", new DBTableData(second, 0, "SELECT 2"));
		EditDBTableDataPane pane = new EditDBTableDataPane();
		pane.populate(manager, "clients");
		// This is a chain of three jobs. The first types "orders" into the rename box. Next comes
		// the refusal message, and last the repeated name prompt, which is cancelled. Each later
		// job is queued with invokeLater, so it is registered only after the current job has
		// returned.
		DialogDriver.whenShown(JOptionPane.class, new DialogDriver.Job() {
			public void run(JDialog renameDialog) {
				((JTextField) DialogDriver.findAll(renameDialog, JTextField.class).get(0)).setText("orders");
				// the refusal, then the name is asked again: cancel it
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DialogDriver.whenShown(JOptionPane.class, new DialogDriver.Job() {
							public void run(JDialog messageDialog) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										DialogDriver.whenShown(JOptionPane.class, new DialogDriver.Job() {
											public void run(JDialog againDialog) {
												((AbstractButton) DialogDriver.find(againDialog, AbstractButton.class, Inter.getLocText("Cancel"))).doClick();
											}
										});
									}
								});
							}
						});
					}
				});
			}
		});
		DialogDriver.clickByToolTip(pane, Inter.getLocText("Rename"));
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
		// Every DBTableData is cleared from the manager, so the entries checked below come only
		// from pane.update. Both queries must come back under their original names.
		manager.clearAllTableData(DBTableData.class);
		pane.update(manager);
		assertEquals("SELECT 1", ((DBTableData) manager.getTableData("orders")).getQuery());
		assertEquals("SELECT 2", ((DBTableData) manager.getTableData("clients")).getQuery());
	}
}
