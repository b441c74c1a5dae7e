/*
 * Edits a key/value map in a two-column JTable, with buttons to insert, remove and reorder rows.
 * populate builds a new table model from a CustomMap and installs it, the buttons change that
 * model in place, and update reads the rows back into a new CustomMap, turning numeric text into
 * Integer or Double. The insert, remove and move methods first end any cell edit so that typed
 * text reaches the model before rows change.
 */
package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.impl.CustomMap;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * This class represents property pane displaying user customized property in a table
 */
public class CustomMapPane extends JPanel {
	private JTable customDicTable;
	/**
	 * Starts with one empty row; populate replaces this object, and every method reads the field,
	 * so all of them act on the model currently installed.
	 */
	private DefaultTableModel defaultTableModel = new DefaultTableModel(1, 2);
	/**
	 * Default localized headers; the constructor replaces either one with a non-null argument.
	 */
	private String[] columnNames = {Inter.getLocText("Key"), Inter.getLocText("Value")};

	public CustomMapPane() {
		this(null, null);
	}

	/**
	 * Passing null for a column name keeps its default header.
	 */
	public CustomMapPane(String columnName1, String columnName2) {
		if (columnName1 != null)
			columnNames[0] = columnName1;

		if (columnName2 != null)
			columnNames[1] = columnName2;

		this.initComponents();
	}

	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Edit")));

		// Set data
		defaultTableModel.setColumnIdentifiers(columnNames);

		// Table
		customDicTable = new JTable(defaultTableModel);
		customDicTable.setDragEnabled(false);
		customDicTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollTablePane = new JScrollPane(customDicTable);

		this.add(scrollTablePane, BorderLayout.CENTER);

		// Insert Row
		JPanel controlPane = new JPanel();
		JPanel buttonPane = new JPanel();
		controlPane.add(buttonPane, BorderLayout.NORTH);
		this.add(controlPane, BorderLayout.EAST);

		// Four grid rows, one for each of the four buttons, so all buttons get the same size.
		buttonPane.setLayout(new GridLayout(4, 1, 2, 2));
		JButton insertRowButton = new JButton(Inter.getLocText("Utils-Insert_Row"));
		buttonPane.add(insertRowButton);

		insertRowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				insertRow();
			}
		});

		// Remove Row
		JButton removeRowButton = new JButton(Inter.getLocText("Utils-Remove_Row"));
		buttonPane.add(removeRowButton);

		removeRowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeRow();
			}
		});

		// Move UP
		JButton moveUpButton = new JButton(Inter.getLocText("Utils-Move_Up"));
		buttonPane.add(moveUpButton);

		moveUpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				moveUp();
			}
		});


		// Move Down
		JButton moveDownButton = new JButton(Inter.getLocText("Utils-Move_Down"));
		buttonPane.add(moveDownButton);

		moveDownButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				MoveDown();
			}
		});
	}

	/**
	 * Populate
	 *
	 * @param customMap Custom map data to initialize pane
	 */
	public void populate(CustomMap customMap) {
		// One row per map entry, filled in the order the key set iterates.
		int rowCount = customMap.size();

		defaultTableModel = new DefaultTableModel(rowCount, 2);
		defaultTableModel.setColumnIdentifiers(columnNames);

		// keys collects
		int i = 0;
		Iterator keyIterator = customMap.keySet().iterator();

		// Initialize table data
		while (keyIterator.hasNext()) {
			Object key = keyIterator.next();
			Object value = customMap.get(key);

			defaultTableModel.setValueAt(key, i, 0);
			defaultTableModel.setValueAt(value, i, 1);

			i++;
		}

		customDicTable.setModel(defaultTableModel);
		// The parent is the scroll pane's viewport, which needs revalidating after the model is
		// swapped.
		customDicTable.getParent().validate();
		customDicTable.repaint();
	}

	/**
	 * update
	 *
	 * @return custom map of current pane
	 */
	public Map update() {
		// Update cell value
		try {
			// getCellEditor returns null when no cell is being edited, and the empty catch absorbs
			// that case; otherwise the edited text is committed to the model before reading.
			customDicTable.getCellEditor().stopCellEditing();
		} catch (Exception e) {
		}

		CustomMap customMap = new CustomMap();

		// Collect update data from Table
		int i;

		for (i = 0; i < customDicTable.getRowCount(); i++) {
			Object key = defaultTableModel.getValueAt(i, 0);
			Object value = defaultTableModel.getValueAt(i, 1);

			// Rows without a key are skipped
			if (key != null) {
				// Then, check the data type
				try {
					// Integer is tried before Double, so "3" becomes Integer 3, "1.5" becomes
					// Double 1.5, and "abc" stays a String.
					key = new Integer(key.toString());
				} catch (NumberFormatException intNumberFormatException) {
					try {
						key = new Double(key.toString());
					} catch (NumberFormatException doubleNumberFormatException) {
					}
				}

				// A missing value is stored as null under its key.
				if (value != null) {
					try {
						value = new Integer(value.toString());
					} catch (NumberFormatException intNumberFormatException) {
						try {
							value = new Double(value.toString());
						} catch (NumberFormatException doubleNumberFormatException) {
						}
					}
				}

				// Update custom map
				try {
					// If put fails, the trace is printed and only this row is lost; the loop
					// continues with the next row.
					customMap.put(key, value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return customMap;
	}

	public void insertRow()    //Add Row
	{
		// Insert row data table
		int selectedRow = customDicTable.getSelectedRow();
		int selectedColumn = customDicTable.getSelectedColumn();
		int rowCount = defaultTableModel.getRowCount();

		// With no selection or the last row selected, a row is appended; otherwise, e.g. with 3
		// rows and row 0 selected, the new row goes in at index 1.
		if (selectedRow == -1 || selectedRow == rowCount - 1) {
			// Update cell value
			try {
				customDicTable.getCellEditor().stopCellEditing();
			} catch (Exception e) {
			}

			defaultTableModel.addRow(new Vector());

			// rowCount was read before the append, so it is exactly the new row's index, e.g. 3
			// for a table that had 3 rows.
			customDicTable.changeSelection(rowCount, 0, false, false);
			customDicTable.getParent().validate();
			customDicTable.repaint();
		} else {
			// Update cell value
			try {
				customDicTable.getCellEditor().stopCellEditing();
			} catch (Exception e) {
			}

			// The new row goes directly below the selected one, and the selected column is kept.
			defaultTableModel.insertRow(selectedRow + 1, new Vector());

			customDicTable.changeSelection(selectedRow + 1, selectedColumn, false, false);
			customDicTable.getParent().validate();
			customDicTable.repaint();
		}
	}


	public void removeRow()   // Remove Row
	{
		// Remove row data table
		int selectedRow = customDicTable.getSelectedRow();
		int selectedColumn = customDicTable.getSelectedColumn();

		int rowCount = defaultTableModel.getRowCount();

		if (customDicTable.isEditing())
			customDicTable.getCellEditor().stopCellEditing();

		if (selectedRow != -1) {
			// Removing a row that is not the last keeps the selection at the same index, now on
			// the next row; e.g. removing the last row of 3, index 2, moves the selection to index
			// 1.
			if (selectedRow < rowCount - 1) {
				defaultTableModel.removeRow(selectedRow);
				customDicTable.changeSelection(selectedRow, selectedColumn, false, false);
				customDicTable.getParent().validate();
				customDicTable.repaint();
			} else {
				defaultTableModel.removeRow(selectedRow);
				customDicTable.changeSelection(selectedRow - 1, selectedColumn, false, false);
				customDicTable.getParent().validate();
				customDicTable.repaint();
			}
		}
	}


	public void moveUp()         //Move UP
	{
		// Move up table row data
		int selectedRow = customDicTable.getSelectedRow();
		int selectedColumn = customDicTable.getSelectedColumn();

		if (customDicTable.isEditing())
			customDicTable.getCellEditor().stopCellEditing();

		if (selectedRow != -1 && selectedRow > 0) {
			// Rows are swapped cell by cell through setValueAt, so the row count never changes and
			// the selection moves with the row.
			Object tmpKey = defaultTableModel.getValueAt(selectedRow, 0);
			Object tmpValue = defaultTableModel.getValueAt(selectedRow, 1);

			defaultTableModel.setValueAt(defaultTableModel.getValueAt(selectedRow - 1, 0), selectedRow, 0);
			defaultTableModel.setValueAt(defaultTableModel.getValueAt(selectedRow - 1, 1), selectedRow, 1);

			defaultTableModel.setValueAt(tmpKey, selectedRow - 1, 0);
			defaultTableModel.setValueAt(tmpValue, selectedRow - 1, 1);

			customDicTable.changeSelection(selectedRow - 1, selectedColumn, false, false);
			customDicTable.getParent().validate();
			customDicTable.repaint();
		}
	}


	public void MoveDown()      //Move Down
	{
		// Move down table row data
		int selectedRow = customDicTable.getSelectedRow();
		int selectedColumn = customDicTable.getSelectedColumn();

		int rowCount = defaultTableModel.getRowCount();

		if (customDicTable.isEditing())
			customDicTable.getCellEditor().stopCellEditing();

		// Only rows above the last can move down; e.g. with 3 rows, row 1 swaps with row 2 and row
		// 2 becomes selected.
		if (selectedRow != -1 && selectedRow < rowCount - 1) {
			Object tmpKey = defaultTableModel.getValueAt(selectedRow, 0);
			Object tmpValue = defaultTableModel.getValueAt(selectedRow, 1);

			defaultTableModel.setValueAt(defaultTableModel.getValueAt(selectedRow + 1, 0), selectedRow, 0);
			defaultTableModel.setValueAt(defaultTableModel.getValueAt(selectedRow + 1, 1), selectedRow, 1);

			defaultTableModel.setValueAt(tmpKey, selectedRow + 1, 0);
			defaultTableModel.setValueAt(tmpValue, selectedRow + 1, 1);

			customDicTable.changeSelection(selectedRow + 1, selectedColumn, false, false);
			customDicTable.getParent().validate();
			customDicTable.repaint();
		}
	}

	/**
	 * Removes from the front until the current model has no rows.
	 */
	public void clearData() {
		while (defaultTableModel.getRowCount() > 0) {
			defaultTableModel.removeRow(0);
		}
	}
}
