package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;

import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The write attributes of a cell. Shown with OK and Cancel only, it leaves the value as it was given.
 */
public class CellWriteAttrDialog extends BaseDialog {

	public static CellWriteAttrDialog showWindow(Window parent) {
		return new CellWriteAttrDialog(parent);
	}

	private CellWriteAttrDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Format-Cell_Write_Attributes"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(createControlButtonPane());
		pack();
		setLocationRelativeTo(parent);
	}

	public void populate(CellElement cellElement) {
	}

	public void update(CellElement cellElement) {
	}
}
