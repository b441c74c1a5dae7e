/*
 * Edits embedded table data in a JTable whose column types are kept in columnClassList, one entry
 * per model column in the same order. populate copies the column names, types and values in from
 * an EmbeddedTableData. update ends any cell edit and builds a new EmbeddedTableData from the
 * model. The buttons add or remove a column or a row; removing a column rebuilds the whole model,
 * since DefaultTableModel has no way to drop a single column.
 */
package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.data.impl.EmbeddedTableData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Edits an embedded table: typed columns (String, Integer, Double) and rows of values typed in.
 */
public class EmbededDataTablePane extends JPanel {
	/**
	 * Indexed by the position chosen in the type combo box, so this order must match the names
	 * String, Integer, Double offered in addColumn.
	 */
	private static final Class[] COLUMN_CLASSES = {String.class, Integer.class, Double.class};
	private List columnClassList = new ArrayList();
	private DefaultTableModel tableModel = new DefaultTableModel() {
		public Class getColumnClass(int columnIndex) {
			// The JTable picks each column's renderer and editor through this lookup, so the type
			// list and the model's columns must stay the same length and order.
			return (Class) columnClassList.get(columnIndex);
		}
	};
	private JTable table = new JTable(tableModel);

	public EmbededDataTablePane() {
		setLayout(new BorderLayout(0, 4));
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		buttonPane.add(createButton(Inter.getLocText("Datasource-Add_Column"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addColumn();
			}
		}));
		buttonPane.add(createButton(Inter.getLocText("Datasource-Remove_Column"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The selected view column is converted to a model index. With nothing selected it
				// stays -1, and removeColumn returns without change.
				removeColumn(table.convertColumnIndexToModel(table.getSelectedColumn()));
			}
		}));
		buttonPane.add(createButton(Inter.getLocText("Datasource-Add_Row"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The new row holds one null cell per current column.
				tableModel.addRow(new Object[tableModel.getColumnCount()]);
			}
		}));
		buttonPane.add(createButton(Inter.getLocText("Datasource-Remove_Row"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (table.getSelectedRow() >= 0) {
					tableModel.removeRow(table.getSelectedRow());
				}
			}
		}));
		add(buttonPane, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	private static JButton createButton(String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	private void addColumn() {
		String name = JOptionPane.showInputDialog(this, Inter.getLocText("Utils-Please_Input_a_New_Name") + ":");
		// A cancelled or blank name adds nothing, and the name is trimmed before use.
		if (name == null || name.trim().length() == 0) {
			return;
		}
		JComboBox classComboBox = new JComboBox(new String[]{"String", "Integer", "Double"});
		if (JOptionPane.showConfirmDialog(this, classComboBox, Inter.getLocText("Type"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			// The type is added before the column, so the type list already covers the new column
			// when the model announces it.
			columnClassList.add(COLUMN_CLASSES[classComboBox.getSelectedIndex()]);
			tableModel.addColumn(name.trim());
		}
	}

	private void removeColumn(int columnIndex) {
		if (columnIndex < 0) {
			return;
		}
		// Names and rows are copied out without the removed index, then the model is cleared and
		// refilled. Removing column 1 of A, B, C leaves A, C, and each row loses its second value.
		List names = new ArrayList();
		List rows = new ArrayList();
		for (int c = 0; c < tableModel.getColumnCount(); c++) {
			names.add(tableModel.getColumnName(c));
		}
		for (int r = 0; r < tableModel.getRowCount(); r++) {
			// Each row from getDataVector is copied before the removal, so the cells are dropped
			// from the copy and not from the model's own row.
			List row = new ArrayList((List) tableModel.getDataVector().get(r));
			row.remove(columnIndex);
			rows.add(row.toArray());
		}
		names.remove(columnIndex);
		// Removes the type at the same index, keeping the type list in step with the rebuilt
		// columns.
		columnClassList.remove(columnIndex);
		tableModel.setColumnCount(0);
		tableModel.setRowCount(0);
		for (int c = 0; c < names.size(); c++) {
			tableModel.addColumn(names.get(c));
		}
		for (int r = 0; r < rows.size(); r++) {
			tableModel.addRow((Object[]) rows.get(r));
		}
	}

	public void populate(EmbeddedTableData embeddedTableData) {
		// Types and model are both cleared before refilling, so no columns from an earlier table
		// remain.
		columnClassList.clear();
		tableModel.setColumnCount(0);
		tableModel.setRowCount(0);
		for (int c = 0; c < embeddedTableData.getColumnCount(); c++) {
			columnClassList.add(embeddedTableData.getColumnClass(c));
			tableModel.addColumn(embeddedTableData.getColumnName(c));
		}
		for (int r = 0; r < embeddedTableData.getRowCount(); r++) {
			Object[] row = new Object[embeddedTableData.getColumnCount()];
			for (int c = 0; c < row.length; c++) {
				row[c] = embeddedTableData.getValueAt(r, c);
			}
			tableModel.addRow(row);
		}
	}

	/**
	 * A new embedded table data of the edited columns and rows.
	 */
	public Object update() {
		// An open cell editor is stopped first so that its typed value is committed to the model
		// when the editor accepts it.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		EmbeddedTableData embeddedTableData = new EmbeddedTableData();
		for (int c = 0; c < tableModel.getColumnCount(); c++) {
			// Each column's type is taken from the type list at the same index.
			embeddedTableData.addColumn(tableModel.getColumnName(c), (Class) columnClassList.get(c));
		}
		for (int r = 0; r < tableModel.getRowCount(); r++) {
			List row = new ArrayList();
			for (int c = 0; c < tableModel.getColumnCount(); c++) {
				// Values are copied as the editors left them, and cells never filled in are null.
				row.add(tableModel.getValueAt(r, c));
			}
			embeddedTableData.addRow(row);
		}
		return embeddedTableData;
	}
}
