/*
 * Edits a float element's value as text in one reused JTextField. Enter, or a permanent focus loss
 * while the field is placed, stops editing through AbstractEditor's listeners, and Escape cancels.
 * getFloatEditorValue returns the text as typed.
 */
package com.fr.cell.editor;

import com.fr.cell.Grid;
import com.fr.report.FloatElement;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * The editor of a text float element, placed over it. Enter stores the text, Escape drops it.
 */
public class TextFloatEditor extends AbstractFloatEditor {
	private JTextField textField;

	public TextFloatEditor() {
		textField = new JTextField();
		textField.setBorder(BorderFactory.createLineBorder(java.awt.Color.black));
		textField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
					evt.consume();
					stopCellEditing();
				} else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
					evt.consume();
					cancelCellEditing();
				}
			}
		});
		textField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				if (textField.getParent() != null && !evt.isTemporary()) {
					stopCellEditing();
				}
			}
		});
	}

	public Object getFloatEditorValue() {
		return textField.getText();
	}

	public Component getFloatEditorComponent(Grid grid, FloatElement floatElement) {
		// String.valueOf shows any value through its string form, so a value that is not text is
		// edited as its toString text.
		textField.setText(String.valueOf(floatElement.getValue()));
		return textField;
	}
}
