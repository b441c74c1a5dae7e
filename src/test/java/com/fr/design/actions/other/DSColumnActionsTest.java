/*
 * Tests two data column actions. Each one builds a sheet whose only cell holds a data column,
 * opens it in the designer and selects that cell. It then runs the action while a registered job
 * edits the option pane it shows, and reads the data column back from the pane's report.
 */
package com.fr.design.actions.other;

import com.fr.cell.ReportPane;
import com.fr.design.actions.ActionDriver;
import com.fr.design.dialog.DialogDriver;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.painter.core.DSColumn;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs the cell editor bar's data column buttons on a data column cell.
 */
public class DSColumnActionsTest {

	/**
	 * Set by openDSColumn to the cell read back after the action, so tests can check attributes
	 * kept on the cell rather than on the data column.
	 */
	private CellElement cell;

	/**
	 * The job is registered before the action runs because the dialog appears while the action
	 * runs. DialogDriver.failure is checked afterwards and rethrown, so a failure recorded while
	 * the dialog was handled fails the calling test.
	 */
	private DSColumn openDSColumn(AbstractDSColumnAction action, DialogDriver.Job job) throws Throwable {
		DSColumn dsColumn = new DSColumn();
		dsColumn.setDSName("sales");
		dsColumn.setColumnName("region");
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, dsColumn));
		ReportPane pane = ActionDriver.open(sheet);
		ActionDriver.select(pane, 0, 0, 1, 1);
		DialogDriver.whenShown(JOptionPane.class, job);
		ActionDriver.run(action);
		if (DialogDriver.failure != null) {
			throw DialogDriver.failure;
		}
		// Read from the report the pane holds, where the action stores its edit, rather than from
		// the element built above.
		cell = pane.getReport().getCellElement(0, 0);
		return (DSColumn) cell.getValue();
	}

	@Test
	public void expandSetsDirectionAndDistinctValues() throws Throwable {
		// Radio buttons are chosen by position in the dialog: index 1 is expected to mean left to
		// right and index 4 distinct values, so reordering the dialog's buttons breaks this test.
		DSColumn dsColumn = openDSColumn(new DSColumnExpandAction(), new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JRadioButton) DialogDriver.findAll(dialog, JRadioButton.class).get(1)).setSelected(true);
				((JRadioButton) DialogDriver.findAll(dialog, JRadioButton.class).get(4)).setSelected(true);
			}
		});
		assertEquals(DSColumn.SELECT, dsColumn.getType());
		assertEquals(CellExpandAttr.LEFT_TO_RIGHT, cell.getCellExpandAttr().getDirection());
	}

	@Test
	public void otherSetsSortOrderAndReselect() throws Throwable {
		// The first combo box is the sort order, and index 2 is expected to come back as order 2;
		// the first check box is expected to be reselect.
		DSColumn dsColumn = openDSColumn(new DSColumnOtherAction(), new DialogDriver.Job() {
			public void run(JDialog dialog) {
				((JComboBox) DialogDriver.findAll(dialog, JComboBox.class).get(0)).setSelectedIndex(2);
				((JCheckBox) DialogDriver.findAll(dialog, JCheckBox.class).get(0)).setSelected(true);
			}
		});
		assertEquals(2, dsColumn.getOrder());
		assertTrue(dsColumn.isReselect());
	}
}
