/*
 * Edits a cell's text in one reused JTextField. getCellEditorComponent remembers the grid and
 * fills the field with the formula's content or the value's text. The key and focus listeners end
 * the edit through AbstractEditor's listeners. The grid field marks an edit in progress, and
 * reading the value or cancelling clears it.
 */
package com.fr.cell.editor;

import com.fr.cell.Grid;
import com.fr.report.CellElement;
import com.fr.report.cellElement.Formula;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * The editor typed text goes into, placed over the cell. Enter or Tab store the text (the grid
 * then moves on), Escape drops it.
 */
public class TextCellEditor extends AbstractCellEditor {
	private JTextField textField;
	private Grid grid;

	public TextCellEditor() {
		textField = new JTextField();
		textField.setBorder(BorderFactory.createLineBorder(java.awt.Color.black));
		// With traversal keys off, Tab reaches the key listener below instead of moving focus
		// away.
		textField.setFocusTraversalKeysEnabled(false);
		textField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				int code = evt.getKeyCode();
				if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_TAB) {
					evt.consume();
					// The grid is copied first because the grid reads the value once editing
					// stops, and getCellEditorValue nulls the field. The copy then gets the same
					// key, so the grid can move its selection.
					Grid g = grid;
					stopCellEditing();
					if (g != null) {
						g.dispatchEvent(new KeyEvent(g, KeyEvent.KEY_PRESSED, evt.getWhen(), evt.getModifiers(), code, evt.getKeyChar()));
					}
				} else if (code == KeyEvent.VK_ESCAPE) {
					evt.consume();
					cancelCellEditing();
				}
			}
		});
		textField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				// A permanent focus loss stores the text only while the field is placed and an
				// edit is open. After Enter, Tab or Escape, grid is already null, so no second
				// stop follows.
				if (grid != null && textField.getParent() != null && !evt.isTemporary()) {
					stopCellEditing();
				}
			}
		});
	}

	public Object getCellEditorValue() {
		grid = null;
		return textField.getText();
	}

	public void cancelCellEditing() {
		grid = null;
		super.cancelCellEditing();
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		this.grid = grid;
		Object value = cellElement == null ? null : cellElement.getValue();
		if (value == null) {
			textField.setText("");
		} else if (value instanceof Formula) {
			textField.setText(((Formula) value).getContent());
		} else {
			textField.setText(Grid.valueToText(value, null));
		}
		return textField;
	}

	/**
	 * Starts with the typed text instead of the cell's value.
	 */
	public void setText(String text) {
		textField.setText(text);
	}
}
