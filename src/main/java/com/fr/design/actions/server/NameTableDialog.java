/*
 * Shows rows of String[] in a table whose columns come from localization keys, with buttons to
 * add, remove and move rows. populate copies the caller's row list into the model; update ends any
 * cell edit and returns the model's list. Callers read that list only after OK. New rows get a
 * name from an input prompt, and their other cells start as empty strings.
 */
package com.fr.design.actions.server;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.design.core.gui.ListTableModel;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A table of named server entries (function definitions, printer groups): one String[] per row,
 * the name first; rows are added under a new name, removed and moved.
 */
public class NameTableDialog extends BaseDialog {
	/**
	 * These keys give the column headers, the column count and the length of each new row array.
	 */
	private String[] columnKeys;
	/**
	 * Rows are the String[] arrays themselves, so a cell edit writes straight into the array,
	 * which the caller may also hold.
	 */
	private ListTableModel tableModel = new ListTableModel() {
		public int getRowCount() {
			return getList().size();
		}

		public int getColumnCount() {
			return columnKeys.length;
		}

		public String getColumnName(int column) {
			return Inter.getLocText(columnKeys[column]);
		}

		// The name column is editable too, so a name can be changed after it was added through the
		// prompt.
		public boolean isCellEditable(int row, int column) {
			return true;
		}

		public Object getValueAt(int row, int column) {
			return ((String[]) getList().get(row))[column];
		}

		public void setValueAt(Object value, int row, int column) {
			((String[]) getList().get(row))[column] = (String) value;
		}
	};
	private JTable table;

	public NameTableDialog(Window parent, String titleKey, String[] columnKeys) {
		super(parent);
		this.columnKeys = columnKeys;
		// This must follow the columnKeys assignment, because JTable asks the model for its column
		// count, which reads columnKeys.
		table = new JTable(tableModel);
		initComponents();
		setTitle(Inter.getLocText(titleKey));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.setLayout(new BorderLayout(6, 6));
		contentPane.add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttonPane = new JPanel(new GridLayout(0, 1, 4, 4));
		JButton addButton = new JButton(Inter.getLocText("Add"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addRow();
			}
		});
		buttonPane.add(addButton);
		JButton removeButton = new JButton(Inter.getLocText("Remove"));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				GUICoreUtils.removeJTableSelectedNodes(NameTableDialog.this, table);
			}
		});
		buttonPane.add(removeButton);
		buttonPane.add(GUICoreUtils.createMoveUpButton(table));
		buttonPane.add(GUICoreUtils.createMoveDownButton(table));
		contentPane.add(GUICoreUtils.createBorderPane(buttonPane, BorderLayout.NORTH), BorderLayout.EAST);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setSize(640, 360);
		setLocationRelativeTo(parent);
	}

	private void addRow() {
		List nameList = new ArrayList();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			nameList.add(tableModel.getValueAt(i, 0));
		}
		// The current names are passed to the prompt; a null result means no name was chosen, and
		// nothing is added.
		String name = GUICoreUtils.popupInputNewName(this, nameList);
		if (name != null) {
			String[] row = new String[columnKeys.length];
			row[0] = name;
			// Filling the other cells with "" keeps them non-null for callers such as the
			// printer-group split.
			for (int i = 1; i < row.length; i++) {
				row[i] = "";
			}
			tableModel.getList().add(row);
			tableModel.fireTableDataChanged();
		}
	}

	/**
	 * Shows the rows (String[] of one value per column).
	 */
	public void populate(List rowList) {
		// Copying the list means that adding or removing rows does not change the caller's list;
		// the String[] rows themselves are shared.
		tableModel.setList(new ArrayList(rowList));
		tableModel.fireTableDataChanged();
	}

	public List update() {
		// Ends an edit that is still in progress, so the last typed value is in the returned rows.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		return tableModel.getList();
	}
}
