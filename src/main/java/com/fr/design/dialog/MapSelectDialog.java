package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;

import java.awt.Window;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The data dictionary of a cell. Shown with OK and Cancel only, it leaves the value as it was given.
 */
public class MapSelectDialog extends BaseDialog {

	public static MapSelectDialog showWindow(Window parent) {
		return new MapSelectDialog(parent);
	}

	private MapSelectDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Format-Data_Dictionary"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(createControlButtonPane());
		pack();
		setLocationRelativeTo(parent);
	}

	private Map map;

	public void populate(Map map) {
		this.map = map;
	}

	public Map update() {
		return map;
	}
}
