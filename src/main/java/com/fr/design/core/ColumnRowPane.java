package com.fr.design.core;

import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.base.core.BaseCoreUtils;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Entry of a cell position: the column letters and the row number, e.g. "B" and 3 for B3.
 */
public class ColumnRowPane extends JPanel {
	private JTextField columnTextField = new JTextField(3);
	private JSpinner rowSpinner = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));

	public ColumnRowPane() {
		this(true);
	}

	/**
	 * @param showLabels whether "Column" and "Row" labels stand before the fields
	 */
	public ColumnRowPane(boolean showLabels) {
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		if (showLabels) {
			add(new JLabel(Inter.getLocText("Column") + ":"));
		}
		add(columnTextField);
		if (showLabels) {
			add(new JLabel(Inter.getLocText("Row") + ":"));
		}
		add(rowSpinner);
		populate(new ColumnRow(0, 0));
	}

	public void populate(ColumnRow columnRow) {
		if (columnRow == null) {
			columnRow = new ColumnRow(0, 0);
		}
		columnTextField.setText(BaseCoreUtils.convertIntToABC(columnRow.getColumn() + 1));
		rowSpinner.setValue(new Integer(columnRow.getRow() + 1));
	}

	/**
	 * The position entered; letters that give no column mean column A.
	 */
	public ColumnRow update() {
		String letters = columnTextField.getText().trim().replaceAll("[^A-Za-z]", "");
		int column = Math.max(BaseCoreUtils.convertABCToInt(letters) - 1, 0);
		int row = ((Number) rowSpinner.getValue()).intValue() - 1;
		return new ColumnRow(column, row);
	}
}
