/*
 * Edits a list of named parameters in a two-column table, one row per parameter, with the value
 * held as a formula. populate fills the table model with new DefaultParameter objects built from
 * the given array. The Add, Remove and move buttons then change that list in place. Cell edits go
 * straight into those objects through the table model. update ends any open cell edit and hands
 * the list back as an array, so callers create the dialog with showWindow, populate it, show it
 * and then call update.
 */
package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.design.core.gui.ListTableModel;
import com.fr.dialog.BaseDialog;
import com.fr.report.cellElement.Formula;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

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
 * The formula parameters of a report: a table of names and the formulas giving their values.
 */
public class FormulaParameterDialog extends BaseDialog {

	/**
	 * Only builds the dialog; the caller still has to populate it and make it visible.
	 */
	public static FormulaParameterDialog showWindow(Window parent, String titleKey) {
		return new FormulaParameterDialog(parent, titleKey);
	}

	/**
	 * Field initialisers run after super(parent) but before the rest of the constructor body, so
	 * the model and table already exist when the constructor lays them out.
	 */
	private ParameterTableModel tableModel = new ParameterTableModel();
	private JTable parameterTable = new JTable(tableModel);

	private FormulaParameterDialog(Window parent, String titleKey) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText(titleKey));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.setLayout(new BorderLayout(6, 6));
		contentPane.add(new JScrollPane(parameterTable), BorderLayout.CENTER);
		JPanel buttonPane = new JPanel(new GridLayout(0, 1, 4, 4));
		JButton addButton = new JButton(Inter.getLocText("Add"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addParameter();
			}
		});
		buttonPane.add(addButton);
		JButton removeButton = new JButton(Inter.getLocText("Remove"));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Removing the selected rows is handed to GUICoreUtils, with this dialog as the
				// parent window.
				GUICoreUtils.removeJTableSelectedNodes(FormulaParameterDialog.this, parameterTable);
			}
		});
		buttonPane.add(removeButton);
		// The move buttons come from GUICoreUtils and act on the same table as the Remove button.
		buttonPane.add(GUICoreUtils.createMoveUpButton(parameterTable));
		buttonPane.add(GUICoreUtils.createMoveDownButton(parameterTable));
		contentPane.add(GUICoreUtils.createBorderPane(buttonPane, BorderLayout.NORTH), BorderLayout.EAST);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		// A fixed size is used instead of pack, so the table gets room however few rows it holds.
		setSize(460, 320);
		setLocationRelativeTo(parent);
	}

	/**
	 * Asks a name not used yet and adds a parameter of that name with an empty formula.
	 */
	private void addParameter() {
		// The names already in the table are collected for the name prompt; for example, rows a
		// and b pass [a, b].
		List nameList = new ArrayList();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			nameList.add(((Parameter) tableModel.getList().get(i)).getName());
		}
		String name = GUICoreUtils.popupInputNewName(this, nameList);
		// A null result means the prompt produced no name, and nothing is added.
		if (name != null) {
			tableModel.getList().add(new DefaultParameter(name, new Formula("")));
			// The list was changed directly, so the table must be told or it would not show the
			// new row.
			tableModel.fireTableDataChanged();
		}
	}

	/**
	 * Shows copies of the parameters, so Cancel leaves the given ones untouched.
	 */
	public void populate(Parameter[] parameters) {
		List list = new ArrayList();
		// A null array gives an empty table, because the null test comes before parameters.length
		// is read.
		for (int i = 0; parameters != null && i < parameters.length; i++) {
			// Each row gets a new parameter object that shares the source's value object.
			// setValueAt always puts a new Formula in rather than changing the old one, so edits
			// never reach the caller's parameters.
			list.add(new DefaultParameter(parameters[i].getName(), parameters[i].getValue()));
		}
		tableModel.setList(list);
		tableModel.fireTableDataChanged();
	}

	public Parameter[] update() {
		// Text in a cell that is still being edited has not reached the model yet. Stopping the
		// editor commits it; without this step, pressing OK in the middle of typing would lose
		// that edit.
		if (parameterTable.isEditing()) {
			parameterTable.getCellEditor().stopCellEditing();
		}
		List list = tableModel.getList();
		// The returned array holds the model's own parameter objects, in the table's current row
		// order.
		return (Parameter[]) list.toArray(new Parameter[list.size()]);
	}

	/**
	 * Rows are the parameters: the name and the content of the value formula, both editable.
	 */
	private static class ParameterTableModel extends ListTableModel {
		public int getRowCount() {
			return getList().size();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			// Column 0 is the name and every other index is the formula.
			return Inter.getLocText(column == 0 ? "Name" : "Formula");
		}

		public boolean isCellEditable(int row, int column) {
			return true;
		}

		public Object getValueAt(int row, int column) {
			Parameter parameter = (Parameter) getList().get(row);
			if (column == 0) {
				return parameter.getName();
			}
			Object value = parameter.getValue();
			// A Formula shows its content text, and any other value type is shown as it is.
			return value instanceof Formula ? ((Formula) value).getContent() : value;
		}

		public void setValueAt(Object value, int row, int column) {
			Parameter parameter = (Parameter) getList().get(row);
			if (column == 0) {
				// A name typed into the cell is stored as typed; only Add checks it against the
				// existing names.
				parameter.setName((String) value);
			} else {
				// Any edit to the second column replaces the value with a new Formula of the typed
				// text, even when the old value was not a Formula.
				parameter.setValue(new Formula((String) value));
			}
		}
	}
}
