package com.fr.design.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fr.data.DatasourceManager;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabase;
import com.fr.design.dialog.DialogDriver;
import com.fr.design.utils.ExpandMutableTreeNode;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import org.junit.Test;

public class EditDBTableDataPaneTest {

	@Test
	public void editedQueryIsWrittenBackAndRuns() throws Exception {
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
		manager.putTableData("all", new DBTableData(database, 0, "SELECT * FROM ORDERS"));
		manager.putTableData("old", new DBTableData(database, 0, "SELECT 1"));

		PublicDatasourceManagerDialog dialog = PublicDatasourceManagerDialog.showWindow(new JFrame());
		dialog.populate(manager, "all");
		HighlightTextPane sqlPane = (HighlightTextPane) DialogDriver.findAll(dialog, HighlightTextPane.class).get(0);
		assertEquals("SELECT * FROM ORDERS", sqlPane.getText());
		sqlPane.setText("SELECT * FROM ORDERS WHERE AMOUNT > [?min|15?]");
		DBTree tree = (DBTree) DialogDriver.findAll(dialog, DBTree.class).get(0);
		tree.setSelectionRow(0);
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		model.removeNodeFromParent((MutableTreeNode) model.getChild(model.getChild(model.getRoot(), 0), 1));
		dialog.update(manager);

		DBTableData tableData = (DBTableData) manager.getTableData("all");
		assertEquals("h2", tableData.getDatabase().getName());
		assertEquals(2, tableData.getRowCount());
		tableData.release();
		assertNull(manager.getTableData("old"));
		connection.close();
	}

	@Test
	public void firstDatabaseOfAnEmptyManagerIsRendered() {
		DBTree tree = new DBTree();
		tree.populate(new DatasourceManager());
		JDBCDatabase database = new JDBCDatabase();
		database.setName("first");
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		model.insertNodeInto(new ExpandMutableTreeNode(database), (MutableTreeNode) model.getRoot(), 0);
		assertEquals("first", ((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, model.getChild(model.getRoot(), 0), false, false, true, 0, false)).getText());
	}
}
