/*
 * A dialog for one scheduled reportlet: a path field, with a button that opens the reportlet
 * chooser, and a two-column table of parameter names and values. populate fills the fields from a
 * ReportletInfo; update builds a new ReportletInfo from them, and checkValid rejects a blank path.
 * The dialog is built through showWindow on either a Frame or a Dialog owner.
 */
package com.fr.design.web.schedule;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.dialog.ReportletSelectionDialog;
import com.fr.dialog.BaseDialog;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.web.schedule.ReportletInfo;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Edits one ReportletInfo: the reportlet path and the parameter values to run it with.
 */
public class ReportletInfoDialog extends BaseDialog {

	private JTextField pathTextField;
	private DefaultTableModel parameterTableModel;
	private JTable parameterTable;

	public static ReportletInfoDialog showWindow(Window window) {
		// A window that is not a Frame is cast to Dialog, so the owner must be one or the other.
		if (window instanceof Frame) {
			return new ReportletInfoDialog((Frame) window);
		}
		return new ReportletInfoDialog((Dialog) window);
	}

	private ReportletInfoDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private ReportletInfoDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		JPanel pathPane = new JPanel(new BorderLayout(4, 2));
		defaultPane.add(pathPane, BorderLayout.NORTH);
		pathPane.add(new JLabel(Inter.getLocText("Reportlet") + ":"), BorderLayout.WEST);
		pathTextField = new JTextField();
		pathPane.add(pathTextField, BorderLayout.CENTER);
		JButton selectButton = new JButton("...");
		pathPane.add(selectButton, BorderLayout.EAST);
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ReportletSelectionDialog selectionDialog = ReportletSelectionDialog.showWindow(ReportletInfoDialog.this);
				// The chooser opens on the current path, and the field changes only when it closes
				// with OK.
				selectionDialog.populate(pathTextField.getText());
				selectionDialog.setVisible(true);
				if (selectionDialog.getReturnValue() == JOptionPane.OK_OPTION) {
					pathTextField.setText(selectionDialog.getReportletPath());
				}
			}
		});

		// The table starts with no rows; column 0 holds the parameter name and column 1 its value.
		parameterTableModel = new DefaultTableModel(new Object[] { Inter.getLocText("Name"), Inter.getLocText("Parameter") }, 0);
		parameterTable = new JTable(parameterTableModel);
		JPanel parameterPane = new JPanel(new BorderLayout());
		defaultPane.add(parameterPane, BorderLayout.CENTER);
		parameterPane.add(new JScrollPane(parameterTable), BorderLayout.CENTER);
		JPanel buttonPane = new JPanel();
		parameterPane.add(buttonPane, BorderLayout.SOUTH);
		JButton addButton = new JButton(Inter.getLocText("Add"));
		buttonPane.add(addButton);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// A new row starts with an empty name; update skips such rows unless a name is
				// typed.
				parameterTableModel.addRow(new Object[] { "", "" });
			}
		});
		JButton removeButton = new JButton(Inter.getLocText("Remove"));
		buttonPane.add(removeButton);
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int selectedRow = parameterTable.getSelectedRow();
				// Only the row returned by getSelectedRow is removed; with nothing selected it
				// gives -1 and nothing happens.
				if (selectedRow >= 0) {
					parameterTableModel.removeRow(selectedRow);
				}
			}
		});

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setTitle(Inter.getLocText("Reportlet"));
		setModal(true);
		// Fixed size, then centered on screen; setModal makes setVisible wait until the dialog
		// closes.
		setSize(420, 320);
		GUIUtils.centerWindow(this);
	}

	public void checkValid() throws Exception {
		// A path of only spaces counts as empty, matching the trim done in update.
		if (pathTextField.getText().trim().length() == 0) {
			throw new Exception(Inter.getLocText("Reportlet") + "?");
		}
	}

	public void populate(ReportletInfo reportletInfo) {
		pathTextField.setText(reportletInfo.getReporletPath());
		// Old rows are dropped first, so populating twice does not double the parameters.
		parameterTableModel.setRowCount(0);
		for (int i = 0; i < reportletInfo.getParameterCount(); i++) {
			Parameter parameter = reportletInfo.getParameter(i);
			parameterTableModel.addRow(new Object[] { parameter.getName(), parameter.getValue() });
		}
	}

	public ReportletInfo update() {
		if (parameterTable.isEditing()) {
			// An edit still open in the table is committed first; without this, the value being
			// typed would be missed.
			parameterTable.getCellEditor().stopCellEditing();
		}
		ReportletInfo reportletInfo = new ReportletInfo();
		reportletInfo.setReporletPath(pathTextField.getText().trim());
		for (int i = 0; i < parameterTableModel.getRowCount(); i++) {
			String name = String.valueOf(parameterTableModel.getValueAt(i, 0)).trim();
			// Rows with a blank name are left out; the name is trimmed, while the value is passed
			// on as the table holds it.
			if (name.length() > 0) {
				reportletInfo.addParameter(new DefaultParameter(name, parameterTableModel.getValueAt(i, 1)));
			}
		}
		return reportletInfo;
	}
}
