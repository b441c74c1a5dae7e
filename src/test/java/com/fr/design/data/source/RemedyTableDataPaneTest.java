/*
 * Tests RemedyTableDataPane against text files in a new temporary directory, whose path is placed
 * in the remedy.data.dir system property. The files hold a user list and two schema folders. The
 * test presses Test Connection, lists the schemas, and previews one. It then checks that a failed
 * connection empties the schema list, and that update writes each entry's own settings back to the
 * manager.
 */
package com.fr.design.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.Inter;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.RemedyDatabase;
import com.fr.data.impl.RemedyTableData;
import com.fr.design.dialog.DialogDriver;

import java.io.File;
import java.io.FileWriter;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.Test;

public class RemedyTableDataPaneTest {
	/**
	 * The job writes this on the event thread, and pressTest returns it.
	 */
	private String message;

	private static void write(File file, String text) throws Exception {
		// The parent is created first, because some paths include a schema folder such as People.
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}

	/**
	 * Clicks Test Connection and returns the JOptionPane message the job captured, rethrowing any
	 * failure raised inside the job.
	 */
	private String pressTest(RemedyTableDataPane pane) throws Throwable {
		DialogDriver.whenShown(JOptionPane.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				message = String.valueOf(((JOptionPane) DialogDriver.findAll(dialog, JOptionPane.class).get(0)).getMessage());
			}
		});
		((AbstractButton) DialogDriver.find(pane, AbstractButton.class, Inter.getLocText("Datasource-Test_Connection"))).doClick();
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
		return message;
	}

	@Test
	public void listsSchemasPreviewsAndKeepsEachEntrysConnection() throws Throwable {
		// The nanoTime suffix gives each run its own directory, so files from earlier runs cannot
		// mix in.
		File dir = new File(System.getProperty("java.io.tmpdir"), "remedypanetest" + System.nanoTime());
		write(new File(dir, "users.txt"), "demo\tsecret\n");
		write(new File(dir, "People/fields.txt"), "1\tFull Name\tCHAR\n2\tAge\tINTEGER\n");
		write(new File(dir, "People/entries.txt"), "Ann\t30\nBob\t41\n");
		write(new File(dir, "Rooms/fields.txt"), "1\tRoom\n");
		System.setProperty("remedy.data.dir", dir.getPath());
		DatasourceManager manager = new DatasourceManager();
		// "people" carries a full connection with port 3000. "fresh" starts from the no-argument
		// constructor.
		manager.putTableData("people", new RemedyTableData(new RemedyDatabase("ar1", "demo", "secret", 3000, null), null));
		manager.putTableData("fresh", new RemedyTableData());

		RemedyTableDataPane pane = new RemedyTableDataPane();
		pane.populate(manager);
		RemedyTableDataPane.RemedyDefPane def = (RemedyTableDataPane.RemedyDefPane) DialogDriver.findAll(pane, RemedyTableDataPane.RemedyDefPane.class).get(0);
		assertTrue(pressTest(pane).startsWith(Inter.getLocText("Datasource-Connection_successfully")));
		assertEquals(3, def.schemaComboBox.getItemCount());
		def.schemaComboBox.setSelectedItem("People");
		((AbstractButton) DialogDriver.find(pane, AbstractButton.class, Inter.getLocText("Preview"))).doClick();
		JTable table = (JTable) DialogDriver.findAll(def, JTable.class).get(0);
		assertEquals(2, table.getRowCount());
		// The field name "Full Name" in fields.txt is expected to appear as the column
		// "Full_Name".
		assertEquals("Full_Name", table.getColumnName(0));
		// Row 1 holds the second line of entries.txt.
		assertEquals("Bob", table.getValueAt(1, 0));

		def.passwordTextField.setText("wrong");
		assertTrue(pressTest(pane).startsWith(Inter.getLocText("Datasource-Connection_failed")));
		// A failed connection must empty the schema list.
		assertEquals(0, def.schemaComboBox.getItemCount());
		def.passwordTextField.setText("secret");

		((JList) DialogDriver.findAll(pane, JList.class).get(0)).setSelectedIndex(1);
		// After the second entry, "fresh", is selected, the server field is empty, so the fields
		// follow the selected entry.
		assertEquals("", def.serverTextField.getText());
		pane.update(manager);
		// "people" must keep the schema chosen above and its port 3000, even though the pane last
		// showed "fresh".
		RemedyDatabase saved = ((RemedyTableData) manager.getTableData("people")).getRemedyDatabase();
		assertEquals("People", ((RemedyTableData) manager.getTableData("people")).getSchema());
		assertEquals(3000, saved.getPort());
		// "fresh" keeps an empty user, so none of the first entry's values are carried over to it.
		assertEquals("", ((RemedyTableData) manager.getTableData("fresh")).getRemedyDatabase().getUser());
	}
}
