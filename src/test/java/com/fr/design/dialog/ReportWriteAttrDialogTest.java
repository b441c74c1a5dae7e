/*
 * Tests the report write attributes dialog, the value verifiers edited in it, and the check that
 * lists the verifiers that failed. The first test backs the dialog with an in-memory H2 database
 * registered under the name its write SQL attribute uses, so the table combo can list real tables.
 * The other tests use an unregistered data source name or an empty sheet. Nested DialogDriver jobs
 * handle the dialogs that open from inside an outer job, and each test reads the sheet's
 * ReportWriteAttr or the recorded values after the action returns.
 */
package com.fr.design.dialog;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.JWorkSheet;
import com.fr.data.impl.JDBCDatabase;
import com.fr.design.actions.ActionDriver;
import com.fr.design.actions.report.CheckValueVerifierAction;
import com.fr.design.actions.report.ReportWriteAttrAction;
import com.fr.design.core.ConditionValuePane;
import com.fr.design.gui.ValueVerifierCheckedListDialog;
import com.fr.design.gui.filtercombo.FilterComboBox;
import com.fr.report.ReportWriteAttr;
import com.fr.report.WorkSheet;
import com.fr.report.core.AnDSColumn;
import com.fr.report.write.ValueVerifier;
import com.fr.report.write.WriteSQLAttr;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ReportWriteAttrDialogTest {
	@Test
	public void writeAttributesListDatabaseTablesAndAddVerifier() throws Throwable {
		// With DB_CLOSE_DELAY=-1, the in-memory H2 database outlives any single connection, so the
		// designer's own connections still see STAFF.
		String url = "jdbc:h2:mem:writeattr;DB_CLOSE_DELAY=-1";
		Connection conn = DriverManager.getConnection(url, "sa", "");
		conn.createStatement().execute("CREATE TABLE STAFF(ID INT PRIMARY KEY, NAME VARCHAR(20))");
		// Registered as writeattr, the name that the SQL attribute points to through setDSName.
		JDBCDatabase database = new JDBCDatabase("org.h2.Driver", url, "sa", "");
		database.setName("writeattr");
		FRContext.getFRContext().getDatasourceManager().addDatabase(database);
		WorkSheet sheet = new WorkSheet();
		ReportWriteAttr writeAttr = new ReportWriteAttr();
		WriteSQLAttr sqlAttr = new WriteSQLAttr();
		sqlAttr.setDSName("writeattr");
		sqlAttr.setTableName("STAFF");
		writeAttr.addWriteSQLAttr(sqlAttr);
		sheet.setReportWriteAttr(writeAttr);
		JWorkSheet pane = new JWorkSheet(sheet);

		final List tables = new java.util.ArrayList();
		DialogDriver.whenShown(ReportWriteAttrDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				FilterComboBox tableComboBox = (FilterComboBox) DialogDriver.findAll(dialog, FilterComboBox.class).get(0);
				for (int i = 0; i < tableComboBox.getItemCount(); i++) {
					tables.add(tableComboBox.getItemAt(i).toString());
				}
				// Registered before Add is pressed, because the click opens the verifier dialog
				// modally.
				DialogDriver.whenShown(ReportWriteAttrDialog.ValueVerifierEditPane.ValueVerifierDialog.class, new DialogDriver.Job() {
					public void run(JDialog verifierDialog) {
						List fields = DialogDriver.findAll(verifierDialog, JTextField.class);
						((JTextField) fields.get(0)).setText("A1 > 0");
						((JTextField) fields.get(1)).setText("A1 must be positive");
					}
				});
				List adds = DialogDriver.findAll(dialog, AbstractButton.class);
				// Only the last Add button in component order is clicked; the assertions expect
				// one verifier and the SQL attribute count unchanged at one.
				for (int i = adds.size() - 1; i >= 0; i--) {
					if (Inter.getLocText("Add").equals(((AbstractButton) adds.get(i)).getText())) {
						((AbstractButton) adds.get(i)).doClick();
						break;
					}
				}
			}
		});
		ReportWriteAttrAction action = new ReportWriteAttrAction();
		action.setReportPane(pane);
		action.actionPerformed(new ActionEvent(pane, 0, null));
		assertNull(DialogDriver.failure);
		// STAFF appears in the combo, so the table list came from the H2 database.
		assertTrue(tables.contains("STAFF"));
		assertEquals(1, sheet.getReportWriteAttr().getWriteSQLAttrCount());
		assertEquals("STAFF", sheet.getReportWriteAttr().getWriteSQLAttr(0).getTableName());
		assertEquals(1, sheet.getReportWriteAttr().getValueVerifierCount());
		assertEquals("A1 > 0", sheet.getReportWriteAttr().getValueVerifier(0).getExpression());
		conn.close();
	}

	@Test
	public void editColumnOfAMissingDatabaseDoesNotFail() throws Throwable {
		WorkSheet sheet = new WorkSheet();
		ReportWriteAttr writeAttr = new ReportWriteAttr();
		WriteSQLAttr sqlAttr = new WriteSQLAttr();
		sqlAttr.setDSName("missing");
		sqlAttr.setTableName("STAFF");
		// The SQL attribute has a column value and a data source name that no test registers;
		// pressing Edit must open and close without leaving an error in failure.
		sqlAttr.getUpdateInsertRow().putColumnNameValue("NAME", "x");
		writeAttr.addWriteSQLAttr(sqlAttr);
		sheet.setReportWriteAttr(writeAttr);
		JWorkSheet pane = new JWorkSheet(sheet);
		DialogDriver.whenShown(ReportWriteAttrDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				JPanel listPane = (JPanel) DialogDriver.findAll(dialog, WriteSQLAttrListPane.class).get(0);
				((AbstractButton) DialogDriver.find(listPane, AbstractButton.class, Inter.getLocText("Edit"))).doClick();
			}
		});
		ReportWriteAttrAction action = new ReportWriteAttrAction();
		action.setReportPane(pane);
		action.actionPerformed(new ActionEvent(pane, 0, null));
		assertNull(DialogDriver.failure);
	}

	@Test
	public void checkValueVerifiersListsTheFailedOnes() throws Throwable {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new com.fr.report.CellElement(0, 0, new Integer(-1)));
		ReportWriteAttr writeAttr = new ReportWriteAttr();
		// With A1 at -1, the first verifier fails and the second passes, so exactly one failure
		// with the first message is listed.
		writeAttr.addValueVerifier(new ValueVerifier("A1 > 0", "A1 must be positive"));
		writeAttr.addValueVerifier(new ValueVerifier("A1 < 0", "A1 must be negative"));
		sheet.setReportWriteAttr(writeAttr);
		JWorkSheet pane = new JWorkSheet(sheet);
		final List shown = new java.util.ArrayList();
		DialogDriver.whenShown(ValueVerifierCheckedListDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				ListModel model = ((JList) DialogDriver.findAll(dialog, JList.class).get(0)).getModel();
				for (int i = 0; i < model.getSize(); i++) {
					shown.add(model.getElementAt(i));
				}
			}
		});
		CheckValueVerifierAction action = new CheckValueVerifierAction();
		action.setReportPane(pane);
		action.actionPerformed(new ActionEvent(pane, 0, null));
		assertNull(DialogDriver.failure);
		assertEquals(1, shown.size());
		// Each entry starts with the verifier's message and may carry more text after it.
		assertTrue(((String) shown.get(0)).startsWith("A1 must be positive"));
	}

	@Test
	public void emptyVerifierIsRefusedAndNotAdded() throws Throwable {
		WorkSheet sheet = new WorkSheet();
		JWorkSheet pane = new JWorkSheet(sheet);
		final String[] shown = new String[1];
		DialogDriver.whenShown(ReportWriteAttrDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				DialogDriver.whenShown(ReportWriteAttrDialog.ValueVerifierEditPane.ValueVerifierDialog.class, new DialogDriver.Job() {
					// The driver's OK press submits the empty form, and the refusal message box it
					// causes is caught by the next job.
					public void run(final JDialog verifierDialog) {
						DialogDriver.whenShown(JOptionPane.class, new DialogDriver.Job() {
							public void run(JDialog messageDialog) {
								shown[0] = ((JLabel) DialogDriver.findAll(messageDialog, JLabel.class).get(0)).getText();
								// the refused dialog stays open: cancel it once the message is closed
								javax.swing.SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										((AbstractButton) DialogDriver.find(verifierDialog, AbstractButton.class, Inter.getLocText("Cancel"))).doClick();
									}
								});
							}
						});
					}
				});
				JPanel verifierPane = (JPanel) DialogDriver.findAll(dialog, ReportWriteAttrDialog.ValueVerifierEditPane.class).get(0);
				((AbstractButton) DialogDriver.find(verifierPane, AbstractButton.class, Inter.getLocText("Add"))).doClick();
			}
		});
		ReportWriteAttrAction action = new ReportWriteAttrAction();
		action.setReportPane(pane);
		action.actionPerformed(new ActionEvent(pane, 0, null));
		// The refusal text is compared as literal English, not looked up through Inter.
		assertEquals("Verify formula cannot be null.", shown[0]);
		// After the outer OK, the sheet's write attributes hold no verifier, so the refused one
		// was never added.
		assertEquals(0, sheet.getReportWriteAttr().getValueVerifierCount());
	}

	@Test
	public void dataColumnValueWithoutColumnIsRead() throws Exception {
		// the value pane lists the data sets of the report open in the designer
		ActionDriver.open(new WorkSheet());
		ConditionValuePane valuePane = new ConditionValuePane();
		// An AnDSColumn with no column set must come back from update as an AnDSColumn rather than
		// fail or change to another value type.
		valuePane.populate(new AnDSColumn());
		assertTrue(valuePane.update() instanceof AnDSColumn);
	}
}
