/*
 * Checks that a directory and a file name rule typed into TextTableDataPane reach the LogTableData
 * in the manager and pick the files to preview. Of three tab-separated files, the rule a*.txt
 * keeps a1.txt and a2.txt. The first line of a1.txt supplies the column names, so two data rows
 * are expected.
 */
package com.fr.design.data.source;

import static org.junit.Assert.assertEquals;

import com.fr.data.DatasourceManager;
import com.fr.data.impl.LogTableData;
import com.fr.design.data.PreviewTableDataDialog;
import com.fr.design.dialog.DialogDriver;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class TextTableDataPaneTest {

	private static void write(File file, String text) throws Exception {
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}

	@Test
	public void typedDirectoryAndRuleArePreviewed() throws Exception {
		// The nanoTime suffix gives each run a new directory, so no earlier files match the rule.
		File dir = new File(System.getProperty("java.io.tmpdir"), "textpanetest" + System.nanoTime());
		dir.mkdirs();
		write(new File(dir, "a1.txt"), "city\tpeople\nLyon\t500\n");
		write(new File(dir, "a2.txt"), "Nice\t300\n");
		write(new File(dir, "b.txt"), "Metz\t100\n");
		DatasourceManager manager = new DatasourceManager();
		manager.putTableData("towns", new LogTableData());

		TextTableDataPane pane = new TextTableDataPane();
		pane.populate(manager);
		// The first text field takes the directory, and the second takes the file name rule.
		List fields = DialogDriver.findAll(pane, JTextField.class);
		((JTextField) fields.get(0)).setText(dir.getPath());
		((JTextField) fields.get(1)).setText("a*.txt");
		pane.update(manager);

		PreviewTableDataDialog dialog = PreviewTableDataDialog.showWindow(new JFrame());
		dialog.populate(manager.getTableData("towns"));
		// previewSQL loads the data set's rows into the dialog's table.
		dialog.previewSQL();
		JTable table = (JTable) DialogDriver.findAll(dialog.getContentPane(), JTable.class).get(0);
		assertEquals(2, table.getRowCount());
		assertEquals("people", table.getColumnName(1));
		// Row 1 comes from a2.txt, after the single data row of a1.txt.
		assertEquals("Nice", table.getValueAt(1, 0));
		dialog.dispose();
	}
}
