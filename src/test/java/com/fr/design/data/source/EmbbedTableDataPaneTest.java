/*
 * Tests EmbbedTableDataPane on a manager that holds one embedded data set, "cities", with a text
 * column, an integer column and one row. Each test populates the pane, edits through its JTable,
 * calls update, and reads the data set back from the manager.
 */
package com.fr.design.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.Inter;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.design.dialog.DialogDriver;

import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.Test;

public class EmbbedTableDataPaneTest {

	/**
	 * A new manager and data set are built for each call, so an edit in one test cannot reach the
	 * other.
	 */
	private static DatasourceManager citiesManager() {
		EmbeddedTableData tableData = new EmbeddedTableData();
		tableData.addColumn("city", String.class);
		tableData.addColumn("people", Integer.class);
		tableData.addRow(Arrays.asList(new Object[]{"Lyon", Integer.valueOf(500)}));
		DatasourceManager manager = new DatasourceManager();
		manager.putTableData("cities", tableData);
		return manager;
	}

	@Test
	public void shownEntryIsEditableAndWrittenBack() {
		DatasourceManager manager = citiesManager();
		EmbbedTableDataPane pane = new EmbbedTableDataPane();
		pane.populate(manager);
		JTable table = (JTable) DialogDriver.findAll(pane, JTable.class).get(0);
		// The table must be enabled, because the edit below goes through it.
		assertTrue(table.isEnabled());
		assertEquals("Lyon", table.getValueAt(0, 0));
		table.setValueAt("Nice", 0, 0);
		pane.update(manager);

		EmbeddedTableData updated = (EmbeddedTableData) manager.getTableData("cities");
		assertEquals("Nice", updated.getValueAt(0, 0));
		// The integer type of column 1 must survive update.
		assertEquals(Integer.class, updated.getColumnClass(1));
	}

	@Test
	public void removeColumnTakesTheSelectedColumnAfterAMove() {
		DatasourceManager manager = citiesManager();
		EmbbedTableDataPane pane = new EmbbedTableDataPane();
		pane.populate(manager);
		JTable table = (JTable) DialogDriver.findAll(pane, JTable.class).get(0);
		// This moves view column 1 to position 0. The view now starts with "people", while the
		// model keeps "city" at index 0.
		table.moveColumn(1, 0);
		table.changeSelection(0, 0, false, false);
		((AbstractButton) DialogDriver.find(pane, AbstractButton.class, Inter.getLocText("Datasource-Remove_Column"))).doClick();
		// Only "city" may remain afterwards. That shows the selected view column 0 was removed as
		// model column 1.
		pane.update(manager);

		EmbeddedTableData updated = (EmbeddedTableData) manager.getTableData("cities");
		assertEquals(1, updated.getColumnCount());
		assertEquals("city", updated.getColumnName(0));
	}
}
