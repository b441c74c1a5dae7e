/*
 * Lists a report's parameters in a table with a tick, a name and a value, so the user can choose
 * which ones the parameter interface shows and in what order. The candidate parameters arrive
 * through showWindow and are kept for populate. populate puts the interface's current parameters
 * first, ticked, and then the other candidates, unticked. The user ticks rows and reorders them
 * with the move buttons, and update clears the attribute and adds the ticked parameters back in
 * table order.
 */
package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.design.core.gui.ListTableModel;
import com.fr.dialog.BaseDialog;
import com.fr.report.ReportParameterAttr;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The parameter interface of a report: which of its parameters the report asks for before it runs,
 * and in which order.
 */
public class ParameterInterfaceDialog extends BaseDialog {

	/**
	 * The report's candidate parameters; when null, only the interface's own parameters appear.
	 */
	private Parameter[] parameters;
	private ShownTableModel tableModel = new ShownTableModel();
	private JTable parameterTable = new JTable(tableModel);

	public static ParameterInterfaceDialog showWindow(Window parent, Parameter[] parameters) {
		return new ParameterInterfaceDialog(parent, parameters);
	}

	private ParameterInterfaceDialog(Window parent, Parameter[] parameters) {
		super(parent);
		this.parameters = parameters;
		initComponents();
		setTitle(Inter.getLocText("M_Report-Report_Interface"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.setLayout(new BorderLayout(6, 6));
		// The first column only holds a check box, so its width is capped.
		parameterTable.getColumnModel().getColumn(0).setMaxWidth(60);
		contentPane.add(new JScrollPane(parameterTable), BorderLayout.CENTER);
		JPanel buttonPane = new JPanel(new GridLayout(0, 1, 4, 4));
		buttonPane.add(GUICoreUtils.createMoveUpButton(parameterTable));
		buttonPane.add(GUICoreUtils.createMoveDownButton(parameterTable));
		contentPane.add(GUICoreUtils.createBorderPane(buttonPane, BorderLayout.NORTH), BorderLayout.EAST);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setSize(420, 300);
		setLocationRelativeTo(parent);
	}

	/**
	 * The parameters of the interface come first, ticked and in their order, then the other
	 * parameters of the report, unticked.
	 */
	public void populate(ReportParameterAttr reportParameterAttr) {
		List rows = new ArrayList();
		List shownNames = new ArrayList();
		// A null attribute gives no ticked rows.
		for (int i = 0; reportParameterAttr != null && i < reportParameterAttr.getParameterCount(); i++) {
			Parameter parameter = reportParameterAttr.getParameter(i);
			shownNames.add(parameter.getName());
			rows.add(new Object[]{Boolean.TRUE, parameter});
		}
		for (int i = 0; parameters != null && i < parameters.length; i++) {
			// Matching is by name: interface [b] with candidates [a, b, c] gives rows b (ticked),
			// a and c (unticked).
			if (!shownNames.contains(parameters[i].getName())) {
				// Rows refer to the Parameter objects themselves, not to copies.
				rows.add(new Object[]{Boolean.FALSE, parameters[i]});
			}
		}
		tableModel.setList(rows);
		tableModel.fireTableDataChanged();
	}

	/**
	 * The ticked parameters, in the order shown, become the parameters of the interface.
	 */
	public void update(ReportParameterAttr reportParameterAttr) {
		// Clearing first means the result depends only on the ticks and row order in the table;
		// unticking every row leaves the interface with no parameters.
		reportParameterAttr.clearParameters();
		List rows = tableModel.getList();
		for (int i = 0; i < rows.size(); i++) {
			Object[] row = (Object[]) rows.get(i);
			// Boolean.TRUE.equals treats null, or anything that is not a Boolean, as unticked.
			if (Boolean.TRUE.equals(row[0])) {
				reportParameterAttr.addParameter((Parameter) row[1]);
			}
		}
	}

	/**
	 * Rows are {Boolean shown, Parameter}; only the tick can be changed.
	 */
	private static class ShownTableModel extends ListTableModel {
		public int getRowCount() {
			return getList().size();
		}

		public int getColumnCount() {
			return 3;
		}

		public String getColumnName(int column) {
			return Inter.getLocText(column == 0 ? "Show" : (column == 1 ? "Name" : "Value"));
		}

		public Class getColumnClass(int column) {
			// Declaring Boolean for column 0 makes JTable render and edit that column as a check
			// box.
			return column == 0 ? Boolean.class : Object.class;
		}

		public boolean isCellEditable(int row, int column) {
			// Only the tick can be edited, which is why setValueAt ignores the column.
			return column == 0;
		}

		public Object getValueAt(int row, int column) {
			Object[] rowData = (Object[]) getList().get(row);
			if (column == 0) {
				return rowData[0];
			}
			Parameter parameter = (Parameter) rowData[1];
			// The value column shows the parameter's value object as it is.
			return column == 1 ? parameter.getName() : parameter.getValue();
		}

		public void setValueAt(Object value, int row, int column) {
			((Object[]) getList().get(row))[0] = value;
		}
	}
}
