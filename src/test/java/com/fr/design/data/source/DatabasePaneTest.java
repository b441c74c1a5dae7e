/*
 * Tests DatabasePane on its own and inside DatabaseListPane. pressTest clicks the Test Connection
 * button and captures the text of the JOptionPane that follows. The first test uses it to show
 * that the connection test runs on the values typed into the fields, not the populated ones. The
 * second test edits the first of two databases in the list, moves it down, and checks that update
 * writes both the edit and the new order to the manager.
 */
package com.fr.design.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.Inter;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.Database;
import com.fr.data.impl.JDBCDatabase;
import com.fr.design.dialog.DialogDriver;


import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.junit.Test;

public class DatabasePaneTest {
	/**
	 * The job writes this on the event thread, and pressTest returns it.
	 */
	private String message;

	/**
	 * Presses the pane's test button and returns the message box text.
	 */
	private String pressTest(DatabasePane pane) throws Throwable {
		// It is reset so that a message box that never appears gives null rather than the text
		// from an earlier press.
		message = null;
		DialogDriver.whenShown(JOptionPane.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				JOptionPane optionPane = (JOptionPane) DialogDriver.findAll(dialog, JOptionPane.class).get(0);
				message = String.valueOf(optionPane.getMessage());
			}
		});
		((AbstractButton) DialogDriver.find(pane, AbstractButton.class, Inter.getLocText("Datasource-Test_Connection"))).doClick();
		// An assertion error thrown inside the job is rethrown here, on the test thread.
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
		return message;
	}

	@Test
	public void testConnectionOfTheEditedValues() throws Throwable {
		DatabasePane pane = new DatabasePane();
		// The pane starts from an empty JDBCDatabase, so the driver, URL and user come only from
		// the edits below.
		pane.populate(new JDBCDatabase());
		pane.driverComboBox.setSelectedItem("org.h2.Driver");
		pane.urlTextField.setText("jdbc:h2:mem:databasepane");
		pane.userTextField.setText("sa");
		assertTrue(pressTest(pane).startsWith(Inter.getLocText("Datasource-Connection_successfully")));

		// IFEXISTS=TRUE stops H2 from creating a missing file database, so this connection has to
		// fail.
		pane.urlTextField.setText("jdbc:h2:file:/nonexistent/dir/x;IFEXISTS=TRUE");
		assertTrue(pressTest(pane).startsWith(Inter.getLocText("Datasource-Connection_failed")));
	}

	@Test
	public void listEditsSurviveAMoveAndReachTheManager() throws Exception {
		DatasourceManager manager = new DatasourceManager();
		JDBCDatabase first = new JDBCDatabase();
		first.setName("first");
		manager.addDatabase(first);
		JDBCDatabase second = new JDBCDatabase("org.h2.Driver", "jdbc:h2:mem:second", "sa", "");
		second.setName("second");
		manager.addDatabase(second);

		DatabaseListPane listPane = new DatabaseListPane();
		listPane.populate(manager);
		JList list = (JList) DialogDriver.findAll(listPane, JList.class).get(0);
		DatabasePane pane = (DatabasePane) DialogDriver.findAll(listPane, DatabasePane.class).get(0);
		// Selecting row 0 puts "first" into the pane before it is edited.
		list.setSelectedIndex(0);
		pane.driverComboBox.setSelectedItem("org.h2.Driver");
		pane.urlTextField.setText("jdbc:h2:mem:first");
		// The move happens while the edits are still only in the pane. They must stay with "first"
		// and not pass to "second".
		DialogDriver.clickByToolTip(listPane, Inter.getLocText("Utils-Move_Down"));
		listPane.update(manager);

		assertEquals(2, manager.getDatabaseCount());
		// After the move, "second" is at index 0, and "first" is at index 1 with the URL typed
		// above.
		assertEquals("jdbc:h2:mem:second", ((JDBCDatabase) manager.getDatabase(0)).getURL());
		Database database = manager.getDatabase(1);
		assertEquals("first", database.getName());
		assertEquals("jdbc:h2:mem:first", ((JDBCDatabase) database).getURL());
		database.testConnection();
	}
}
