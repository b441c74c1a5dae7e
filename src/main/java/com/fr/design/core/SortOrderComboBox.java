package com.fr.design.core;

import com.fr.base.Inter;
import com.fr.data.util.SortOrder;

import javax.swing.JComboBox;

/**
 * Chooses a sort order: ascending, descending or none, in the order of SortOrder's values.
 */
public class SortOrderComboBox extends JComboBox {

	public SortOrderComboBox() {
		super(new String[]{Inter.getLocText("Sort-Ascending"), Inter.getLocText("Sort-Descending"), Inter.getLocText("Sort-Original")});
	}

	public void setSortOrder(SortOrder sortOrder) {
		setSelectedIndex(sortOrder.getOrder());
	}

	public SortOrder getSortOrder() {
		return new SortOrder(getSelectedIndex());
	}
}
