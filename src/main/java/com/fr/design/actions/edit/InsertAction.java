/*
 * Opens a modal OK/Cancel dialog that asks for rows or columns, before or after the selection, and
 * a count. It then calls insertRow or insertColumn once per requested line at a fixed index.
 * Cancelling or closing the dialog returns false with no change. Without a cell selection no
 * dialog is shown.
 */
package com.fr.design.actions.edit;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.report.Report;

import java.awt.GridLayout;
import java.util.EventObject;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Inserts empty rows or columns, as many as asked, before or after the selection.
 */
public class InsertAction extends UndoableAction {

	public InsertAction() {
		this.setName(Inter.getLocText("M_Edit-Insert") + "...");
		this.setMnemonic('I');
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		CellSelection cs = reportPane.getCellSelection();
		if (cs == null) {
			return false;
		}
		JRadioButton rowsButton = new JRadioButton(Inter.getLocText("M_Insert-Rows"), true);
		JRadioButton columnsButton = new JRadioButton(Inter.getLocText("M_Insert-Columns"));
		// Each pair gets its own ButtonGroup, so rows/columns and before/after are each one
		// exclusive choice, chosen independently.
		group(rowsButton, columnsButton);
		JRadioButton beforeButton = new JRadioButton(Inter.getLocText("Before"), true);
		JRadioButton afterButton = new JRadioButton(Inter.getLocText("After"));
		group(beforeButton, afterButton);
		// Starts at 1 and ranges from 1 to 1000 in steps of 1, so at least one line is always
		// inserted.
		JSpinner countSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 1000, 1));
		// Two columns put each option pair on one row and the label beside the spinner.
		JPanel pane = new JPanel(new GridLayout(0, 2, 4, 4));
		pane.add(rowsButton);
		pane.add(columnsButton);
		pane.add(beforeButton);
		pane.add(afterButton);
		pane.add(new JLabel(Inter.getLocText("Number") + ":"));
		pane.add(countSpinner);
		if (JOptionPane.showConfirmDialog(reportPane, pane, getName(), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
			return false;
		}
		Report report = reportPane.getReport();
		int count = ((Number) countSpinner.getValue()).intValue();
		boolean after = afterButton.isSelected();
		// The index stays the same on every pass, so each insertion pushes the earlier ones along.
		// Example: rows 3 to 4 selected (row 3, span 2) with After and count 2 inserts twice at
		// row 5, giving new rows 5 and 6.
		for (int i = 0; i < count; i++) {
			if (rowsButton.isSelected()) {
				report.insertRow(after ? cs.getRow() + cs.getRowSpan() : cs.getRow());
			} else {
				report.insertColumn(after ? cs.getColumn() + cs.getColumnSpan() : cs.getColumn());
			}
		}
		return true;
	}

	private static void group(JRadioButton first, JRadioButton second) {
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(first);
		buttonGroup.add(second);
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
