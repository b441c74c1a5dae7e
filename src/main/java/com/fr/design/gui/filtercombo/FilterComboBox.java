/*
 * Narrows an editable combo box's list as the user types. Each key release other than a navigation
 * key rebuilds the model from the stored item list and reopens the popup. setItemList and
 * setItemArray replace the full list that filtering always starts from.
 */
package com.fr.design.gui.filtercombo;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * An editable combo box whose list narrows, while typing, to the items containing the typed
 * text (ignoring case).
 */
public class FilterComboBox extends JComboBox {
	private List itemList = new ArrayList();

	public FilterComboBox() {
		setEditable(true);
		final JTextField editor = (JTextField) getEditor().getEditorComponent();
		editor.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				// Enter, the arrow keys and Escape operate the popup and choose items, so they
				// must not refilter the list.
				if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_UP
						|| evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
					return;
				}
				final String text = editor.getText();
				// Deferred until the editor has settled before the model is replaced. setModel can
				// change the editor text, so the typed text is put back afterwards.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						filter(text);
						editor.setText(text);
						if (isShowing() && getItemCount() > 0) {
							showPopup();
						}
					}
				});
			}
		});
	}

	/**
	 * Sets the items to choose from.
	 */
	public void setItemList(List itemList) {
		// A copy is kept so later changes to the caller's list do not change what filtering sees.
		this.itemList = itemList == null ? new ArrayList() : new ArrayList(itemList);
		setModel(new DefaultComboBoxModel(this.itemList.toArray()));
	}

	/**
	 * Sets the items to choose from; null means none.
	 */
	public void setItemArray(Object[] itemArray) {
		setItemList(itemArray == null ? null : java.util.Arrays.asList(itemArray));
	}

	private void filter(String text) {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		String lowerText = text.toLowerCase();
		for (int i = 0; i < itemList.size(); i++) {
			Object item = itemList.get(i);
			// Matching is a case-insensitive substring test on each item's string form: "na" keeps
			// "Name" and "Channel", and empty text keeps every item.
			if (String.valueOf(item).toLowerCase().indexOf(lowerText) >= 0) {
				model.addElement(item);
			}
		}
		setModel(model);
		// Selecting the typed text keeps it as the combo's value even when no item equals it.
		model.setSelectedItem(text);
	}
}
