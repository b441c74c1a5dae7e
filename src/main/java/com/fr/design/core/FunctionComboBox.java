package com.fr.design.core;

import com.fr.base.FRContext;
import com.fr.data.util.function.DataFunction;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Chooses a summary function; each is shown by its class name without "Function".
 */
public class FunctionComboBox extends JComboBox {

	public FunctionComboBox(DataFunction[] functions) {
		super(functions);
		setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				String text = value == null ? "" : value.getClass().getName();
				text = text.substring(text.lastIndexOf('.') + 1);
				if (text.endsWith("Function")) {
					text = text.substring(0, text.length() - "Function".length());
				}
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
	}

	/**
	 * A copy of the selected function, so each user gets its own.
	 */
	public DataFunction getFunction() {
		DataFunction function = (DataFunction) getSelectedItem();
		if (function == null) {
			return null;
		}
		try {
			return (DataFunction) function.clone();
		} catch (CloneNotSupportedException e) {
			FRContext.getFRContext().getLogger().warning(e.getMessage());
			return function;
		}
	}
}
