package com.fr.design.gui2.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.CellExpandAttr;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Sets a cell's left and up parent cells: the default parent, or a cell named like "A1".
 */
public class FatherSettupDialog extends BaseDialog {
	private JCheckBox leftDefaultCheckBox;
	private JTextField leftTextField;
	private JCheckBox upDefaultCheckBox;
	private JTextField upTextField;

	public static FatherSettupDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new FatherSettupDialog((Frame) window);
		}
		return new FatherSettupDialog((Dialog) window);
	}

	private FatherSettupDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private FatherSettupDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		setTitle(Inter.getLocText("ExpandD-Child_Cell_Follows_Father_Cell_to_Expand"));
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout());
		JPanel centerPane = new JPanel(new GridLayout(2, 3, 4, 4));
		leftDefaultCheckBox = new JCheckBox(Inter.getLocText("Default"));
		leftTextField = new JTextField(6);
		upDefaultCheckBox = new JCheckBox(Inter.getLocText("Default"));
		upTextField = new JTextField(6);
		centerPane.add(new JLabel(Inter.getLocText("ExpandD-Left_Father_Cell") + ":"));
		centerPane.add(leftDefaultCheckBox);
		centerPane.add(leftTextField);
		centerPane.add(new JLabel(Inter.getLocText("ExpandD-Up_Father_Cell") + ":"));
		centerPane.add(upDefaultCheckBox);
		centerPane.add(upTextField);
		contentPane.add(centerPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Shows the parents of the cell; a cell without settings shows the defaults.
	 */
	public void populate(Report report, CellElement cellElement) {
		CellExpandAttr attr = cellElement == null ? null : cellElement.getCellExpandAttr();
		leftDefaultCheckBox.setSelected(attr == null || attr.isLeftParentDefault());
		leftTextField.setText(attr == null || attr.getLeftParentColumnRow() == null ? "" : attr.getLeftParentColumnRow().toSheetString());
		upDefaultCheckBox.setSelected(attr == null || attr.isUpParentDefault());
		upTextField.setText(attr == null || attr.getUpParentColumnRow() == null ? "" : attr.getUpParentColumnRow().toSheetString());
	}

	public void checkValid() throws Exception {
		if (!leftDefaultCheckBox.isSelected() && parse(leftTextField) == null
				|| !upDefaultCheckBox.isSelected() && parse(upTextField) == null) {
			throw new Exception(Inter.getLocText("Error") + ": A1?");
		}
	}

	private static ColumnRow parse(JTextField textField) {
		String text = textField.getText().trim();
		return text.length() == 0 ? null : BaseUtils.convertCellStringToColumnRow(text);
	}

	/**
	 * Writes the parents into the cell's expand settings.
	 */
	public void update(CellElement cellElement) {
		CellExpandAttr attr = cellElement.getCellExpandAttr();
		if (attr == null) {
			attr = new CellExpandAttr();
			cellElement.setCellExpandAttr(attr);
		}
		attr.setLeftParentDefault(leftDefaultCheckBox.isSelected());
		attr.setLeftParentColumnRow(leftDefaultCheckBox.isSelected() ? null : parse(leftTextField));
		attr.setUpParentDefault(upDefaultCheckBox.isSelected());
		attr.setUpParentColumnRow(upDefaultCheckBox.isSelected() ? null : parse(upTextField));
	}
}
