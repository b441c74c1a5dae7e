/*
 * Checks the preview path of DBTableDataPane when the SQL contains a bracketed parameter. preview
 * first asks for the value in a ParameterInputDialog and then shows the rows in a
 * PreviewTableDataDialog. Nested jobs answer the first dialog and store the second dialog's row
 * count in previewRows for the final assertion.
 */
package com.fr.design.data.source;

import static org.junit.Assert.assertEquals;

import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabase;
import com.fr.design.data.PreviewTableDataDialog;
import com.fr.design.dialog.DialogDriver;
import com.fr.dialog.core.ParameterInputDialog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class DBTableDataPaneTest {
	/**
	 * -1 means no preview table was seen. Only the inner job overwrites it.
	 */
	private int previewRows = -1;

	@Test
	public void previewAsksTheParameterAndShowsTheRows() throws Throwable {
		String url = "jdbc:h2:mem:dbtabledatapane;DB_CLOSE_DELAY=-1";
		Connection connection = DriverManager.getConnection(url, "sa", "");
		Statement st = connection.createStatement();
		st.execute("CREATE TABLE ORDERS(ID INT, AMOUNT INT)");
		st.execute("INSERT INTO ORDERS VALUES (1, 10), (2, 20), (3, 30)");
		st.close();
		JDBCDatabase database = new JDBCDatabase("org.h2.Driver", url, "sa", "");

		DBTableDataPane pane = new DBTableDataPane();
		// The pane is added to a frame so it has a window ancestor.
		new JFrame().add(pane);
		pane.populate(new DBTableData(database, 0, "SELECT * FROM ORDERS"));
		((HighlightTextPane) DialogDriver.findAll(pane, HighlightTextPane.class).get(0)).setText("SELECT * FROM ORDERS WHERE AMOUNT > [?min|15?]");
		DialogDriver.whenShown(ParameterInputDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JTextField) DialogDriver.findAll(dialog, JTextField.class).get(0)).setText("25");
				// The preview job is registered only once the parameter dialog is showing, so it
				// catches the dialog that follows it.
				DialogDriver.whenShown(PreviewTableDataDialog.class, new DialogDriver.Job() {
					public void run(JDialog previewDialog) {
						previewRows = ((JTable) DialogDriver.findAll(previewDialog, JTable.class).get(0)).getRowCount();
					}
				});
			}
		});
		pane.preview();
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
		// With 25 typed in, only the row with AMOUNT 30 passes, so one row is expected.
		assertEquals(1, previewRows);
		connection.close();
	}
}
