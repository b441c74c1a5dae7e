/*
 * Edits the data column's sort order and reselect flag in a small OK/Cancel dialog, and writes
 * both back only on OK. It returns true only in that case.
 */
package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.painter.core.DSColumn;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Sets the other options of the edit cell's data column: the sort order and whether it selects again from the whole data set.
 */
public class DSColumnOtherAction extends AbstractDSColumnAction {

	public DSColumnOtherAction() {
		this.setName(Inter.getLocText("Other"));
		this.setMnemonic('O');
	}

	protected boolean editDSColumn(ReportPane reportPane, CellElement cellElement, DSColumn dsColumn) {
		JComboBox orderComboBox = new JComboBox(new String[]{Inter.getLocText("Sort-Original"),
				Inter.getLocText("Sort-Ascending"), Inter.getLocText("Sort-Descending")});
		// The stored order is used directly as the combo index, so 0, 1 and 2 map to original,
		// ascending and descending in the listed order.
		orderComboBox.setSelectedIndex(dsColumn.getOrder());
		JCheckBox reselectCheckBox = new JCheckBox(Inter.getLocText("BindColumn-Reselect"), dsColumn.isReselect());
		// The 2x2 grid holds three components, so the fourth cell stays empty.
		JPanel pane = new JPanel(new GridLayout(2, 2, 4, 4));
		pane.add(new JLabel(Inter.getLocText("Sort") + ":"));
		pane.add(orderComboBox);
		pane.add(reselectCheckBox);
		if (JOptionPane.showConfirmDialog(reportPane, pane, getName(), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
			// All writes come after this point, so Cancel leaves the column untouched.
			return false;
		}
		dsColumn.setOrder(orderComboBox.getSelectedIndex());
		dsColumn.setReselect(reselectCheckBox.isSelected());
		return true;
	}
}
