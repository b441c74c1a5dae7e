package com.fr.design.gui2.chart;

import javax.swing.JComboBox;

/**
 * A combo box of Integer items, read and set as int.
 */
public class IntComboBox extends JComboBox {
	public void setSelectedInt(int value) {
		setSelectedItem(new Integer(value));
	}

	/**
	 * The selected number, 0 when nothing is selected.
	 */
	public int getSelectedInt() {
		Object item = getSelectedItem();
		return item instanceof Integer ? ((Integer) item).intValue() : 0;
	}
}
