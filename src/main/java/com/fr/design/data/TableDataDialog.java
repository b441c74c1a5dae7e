package com.fr.design.data;

import com.fr.base.Inter;
import com.fr.data.TableData;
import com.fr.dialog.BaseDialog;

import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The private table data of a report. Shown with OK and Cancel only, it leaves the table data as
 * it was given.
 */
public class TableDataDialog extends BaseDialog {
	private TableData tableData;

	public static TableDataDialog showWindow(Window parent) {
		return new TableDataDialog(parent);
	}

	private TableDataDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("DS-PrivateDatasource"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(createControlButtonPane());
		pack();
		setLocationRelativeTo(parent);
	}

	public void populate(TableData tableData) {
		this.tableData = tableData;
	}

	public TableData update() {
		return tableData;
	}
}
