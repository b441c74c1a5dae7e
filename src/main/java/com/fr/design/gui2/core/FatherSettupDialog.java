package com.fr.design.gui2.core;

import com.fr.base.Inter;
import com.fr.design.core.ConditionParentPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.CellExpandAttr;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * Sets a cell's left and up parent cells (none, default or a custom cell) through a ConditionParentPane.
 */
public class FatherSettupDialog extends BaseDialog {
	private ConditionParentPane conditionParentPane;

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
		setTitle(Inter.getLocText("M_Format_E-Father_Cell_Setting"));
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout());
		conditionParentPane = new ConditionParentPane();
		contentPane.add(conditionParentPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Shows the parents of the cell; a cell without settings shows none.
	 */
	public void populate(Report report, CellElement cellElement) {
		conditionParentPane.populate(cellElement == null ? null : cellElement.getCellExpandAttr());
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
		conditionParentPane.update(attr);
	}
}
