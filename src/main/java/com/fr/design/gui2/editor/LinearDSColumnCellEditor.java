/*
 * Binds a cell to a table data column through a small dialog with two combo boxes, one for the
 * table data name and one for its column. The editor gathers every table data name into one sorted
 * map, opens the dialog on it, and on OK writes the chosen names into a DSColumn. Picking a table
 * data refills the column box, so the dialog always lists the columns of the selected table data.
 */
package com.fr.design.gui2.editor;

import com.fr.base.Inter;
import com.fr.cell.Grid;
import com.fr.cell.core.LayoutFactory;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.data.TableData;
import com.fr.design.core.DesignerContext;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Binds the cell to a data column: the user picks a table data (the report's own first, then the
 * public ones) and one of its columns.
 */
public class LinearDSColumnCellEditor extends AbstractCellEditor {
	private DSColumn dsColumn;

	public Object getCellEditorValue() throws Exception {
		return dsColumn;
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Report report = grid.getReportPane().getReport();
		// The TreeMap lists names alphabetically; the report's own table data are put after the
		// designer-wide ones, so a report entry replaces a designer entry with the same name.
		Map tableDataMap = new TreeMap(DesignerContext.getTableDataNameMap());
		Iterator nameIt = report.getTableDataNameIterator();
		while (nameIt.hasNext()) {
			String name = (String) nameIt.next();
			tableDataMap.put(name, report.getTableData(name));
		}
		Window window = SwingUtilities.getWindowAncestor(grid);
		// A window ancestor that is not a Frame is cast to Dialog, so the grid must sit inside one
		// or the other.
		DSColumnDialog dialog = window instanceof Frame ? new DSColumnDialog((Frame) window) : new DSColumnDialog((Dialog) window);
		Object old = cellElement == null ? null : cellElement.getValue();
		dialog.populate(tableDataMap, old instanceof DSColumn ? (DSColumn) old : null);
		dialog.setVisible(true);
		if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
			// On OK the cell's existing DSColumn is changed in place when there is one; otherwise
			// a new one is made. After a cancel dsColumn keeps whatever it held before.
			dsColumn = old instanceof DSColumn ? (DSColumn) old : new DSColumn();
			dsColumn.setDSName((String) dialog.tableDataComboBox.getSelectedItem());
			dsColumn.setColumn(Column.createColumn((String) dialog.columnComboBox.getSelectedItem()));
		}
		finishEditing(dialog.getReturnValue() == JOptionPane.OK_OPTION);
		return null;
	}

	/**
	 * Modal choice of table data and column; populate must be called before the dialog is shown,
	 * since fillColumns reads the map it stores.
	 */
	private static class DSColumnDialog extends BaseDialog {
		private JComboBox tableDataComboBox = new JComboBox();
		private JComboBox columnComboBox = new JComboBox();
		private Map tableDataMap;

		DSColumnDialog(Frame parent) {
			super(parent);
			initComponents();
		}

		DSColumnDialog(Dialog parent) {
			super(parent);
			initComponents();
		}

		protected void initComponents() {
			super.initComponents();
			setTitle(Inter.getLocText("ExpandD-Data_Column"));
			JPanel contentPane = (JPanel) getContentPane();
			contentPane.setLayout(LayoutFactory.createBorderLayout());
			JPanel centerPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
			centerPane.add(new JLabel(Inter.getLocText("Datasource") + ":"));
			centerPane.add(tableDataComboBox);
			centerPane.add(new JLabel(Inter.getLocText("Column") + ":"));
			centerPane.add(columnComboBox);
			contentPane.add(centerPane, BorderLayout.CENTER);
			contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
			// Every selection change in the table data box rebuilds the column list, so the two
			// boxes stay consistent.
			tableDataComboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					fillColumns();
				}
			});
		}

		void populate(Map tableDataMap, DSColumn dsColumn) {
			this.tableDataMap = tableDataMap;
			Iterator it = tableDataMap.keySet().iterator();
			while (it.hasNext()) {
				// Adding the first item to the empty box selects it, which fires the listener and
				// fills the columns of that table data.
				tableDataComboBox.addItem(it.next());
			}
			if (dsColumn != null) {
				// The table data is selected before the column so that its columns are already
				// listed when the old column name is selected.
				tableDataComboBox.setSelectedItem(dsColumn.getDSName());
				columnComboBox.setSelectedItem(Column.getColumnName(dsColumn.getColumn()));
			}
			pack();
			setLocationRelativeTo(getOwner());
		}

		private void fillColumns() {
			// Clearing first keeps columns from another table data from piling up; with no
			// selection the map lookup gives null and the list stays empty.
			columnComboBox.removeAllItems();
			TableData tableData = (TableData) tableDataMap.get(tableDataComboBox.getSelectedItem());
			if (tableData == null) {
				return;
			}
			try {
				for (int i = 0; i < tableData.getColumnCount(); i++) {
					columnComboBox.addItem(tableData.getColumnName(i));
				}
			} catch (Exception exp) {
				// A table data that fails to report its columns shows the exception message;
				// columns listed before the failure stay.
				JOptionPane.showMessageDialog(this, exp.getMessage());
			}
		}

		public void checkValid() throws Exception {
			// Both boxes must hold a selection; an empty table data list or a table data without
			// columns makes this throw.
			if (tableDataComboBox.getSelectedItem() == null || columnComboBox.getSelectedItem() == null) {
				throw new Exception(Inter.getLocText("ExpandD-Data_Column") + "?");
			}
		}
	}
}
