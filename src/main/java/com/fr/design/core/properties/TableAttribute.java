/*
 * Models one editable row of a property sheet: a name, a current value, an editor component built
 * lazily from the editor type, tags for drop-downs, and child rows when the row is a group. Edits
 * in the editor go through userEdit, which stores the value and fires a "value" change to
 * listeners. setEditorValue with fireEvent false lets code show a value without notifying anyone.
 * An isPopulating flag stops action events raised by the editor while a value is being shown from
 * being taken as edits. Other than tags, boolean and parent cell, every editor type gets a label
 * with a "..." button.
 */
package com.fr.design.core.properties;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.StyleUtils;
import com.fr.design.gui2.core.FormatDialog;
import com.fr.report.CellElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * One row of the property sheet: a name, a value and the editor for it (chosen by the editor
 * type), and its sub-properties when it is a group. Listeners hear "value" when the user edits it.
 */
public class TableAttribute {
	/**
	 * Editor type codes. createEditor builds dedicated editors only for TAGS, BOOLEAN and
	 * PARENT_COLUMN_ROW; every other code, including numbers not listed here, gets the button
	 * editor.
	 */
	public static final int BOOLEAN = 1;
	public static final int COLOR = 2;
	public static final int TAGS = 5;
	public static final int FORMAT = 8;
	public static final int BACKGROUND = 10;
	public static final int PARENT_COLUMN_ROW = 13;
	public static final int SETTING_DATA = 15;

	private String name;
	private int editorType;
	private Object value;
	private JComponent editor;
	/**
	 * Set only by createButtonEditor; setEditorValue uses it for editors that are not a combo box,
	 * check box or text field.
	 */
	private JLabel valueLabel;
	private List tagList = new ArrayList();
	private List subTableAttributeList = new ArrayList();
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	/**
	 * True while setEditorValue updates the editor, so editor listeners ignore the events this
	 * causes.
	 */
	private boolean isPopulating = false;

	public TableAttribute(String name, int editorType) {
		this.name = name;
		this.editorType = editorType;
	}

	public String getName() {
		return name;
	}

	public List getTagList() {
		return tagList;
	}

	public Object getValue() {
		return value;
	}

	public int getSubTableAttributeCount() {
		return subTableAttributeList.size();
	}

	public TableAttribute getSubTableAttribute(int index) {
		return (TableAttribute) subTableAttributeList.get(index);
	}

	protected void addSubTableAttribute(TableAttribute attribute) {
		subTableAttributeList.add(attribute);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * The component editing the value, built on first use.
	 */
	public JComponent getEditor() {
		// Built once, so the listeners that createEditor attaches stay with the single component
		// the sheet shows.
		if (editor == null) {
			editor = createEditor();
		}
		return editor;
	}

	/**
	 * Shows the value in the editor; with fireEvent the listeners hear of it as a user edit.
	 */
	public void setEditorValue(JComponent editor, Object value, boolean fireEvent) {
		// The old value is kept for the change event, which PropertyChangeSupport skips when old
		// and new are equal and non-null.
		Object old = this.value;
		this.value = value;
		// Setting a combo box selection fires its action listener; this flag makes userEdit ignore
		// that event.
		isPopulating = true;
		if (editor instanceof JComboBox) {
			JComboBox comboBox = (JComboBox) editor;
			// A value with no matching tag selects null, which clears the selection.
			comboBox.setSelectedItem(findTag(value));
		} else if (editor instanceof JCheckBox) {
			((JCheckBox) editor).setSelected(Boolean.TRUE.equals(value));
		} else if (editor instanceof JTextField) {
			((JTextField) editor).setText(value == null ? "" : value.toString());
		} else if (valueLabel != null) {
			Object display = getEditorDisplayValue(editor);
			// Label editors show the display text rather than the raw value, and a null display
			// shows as empty.
			valueLabel.setText(display == null ? "" : display.toString());
		}
		isPopulating = false;
		if (fireEvent) {
			changeSupport.firePropertyChange("value", old, value);
		}
	}

	/**
	 * What the sheet shows for the value: a tag's text, a format's pattern, or the value itself
	 * (a colour, background or boolean is drawn by the sheet).
	 */
	public Object getEditorDisplayValue(JComponent editor) {
		// Tag editors show the tag's label; for alignment, SwingConstants.LEFT shows the localised
		// Left text, and a value with no tag shows empty.
		if (editorType == TAGS) {
			Tag tag = findTag(value);
			return tag == null ? "" : tag.getLabel();
		}
		if (value instanceof Format) {
			return StyleUtils.formatToPattern((Format) value);
		}
		if (value instanceof CellElement) {
			Object cellValue = ((CellElement) value).getValue();
			return cellValue == null ? "" : cellValue.toString();
		}
		return value;
	}

	private Tag findTag(Object tagValue) {
		for (int i = 0; i < tagList.size(); i++) {
			Tag tag = (Tag) tagList.get(i);
			// Compares with equals, so an Integer value matches a tag holding an equal Integer; a
			// null value matches only a tag with a null value.
			if (tag.getValue() == null ? tagValue == null : tag.getValue().equals(tagValue)) {
				return tag;
			}
		}
		return null;
	}

	private void userEdit(Object newValue) {
		// Events raised while setEditorValue shows a value are ignored, so populating never loops
		// back as an edit.
		if (!isPopulating) {
			setEditorValue(getEditor(), newValue, true);
		}
	}

	private JComponent createEditor() {
		switch (editorType) {
			case TAGS:
				final JComboBox comboBox = new JComboBox(tagList.toArray());
				comboBox.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						Tag tag = (Tag) comboBox.getSelectedItem();
						// A combo box with nothing selected gives a null item, which is not
						// treated as an edit.
						if (tag != null) {
							userEdit(tag.getValue());
						}
					}
				});
				return comboBox;
			case BOOLEAN:
				final JCheckBox checkBox = new JCheckBox();
				checkBox.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						userEdit(Boolean.valueOf(checkBox.isSelected()));
					}
				});
				return checkBox;
			case PARENT_COLUMN_ROW:
				final JTextField textField = new JTextField();
				// Pressing Enter and losing focus both commit the text, parsed into a parent
				// setting.
				ActionListener parentListener = new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						userEdit(parseParent(textField.getText()));
					}
				};
				textField.addActionListener(parentListener);
				textField.addFocusListener(new FocusAdapter() {
					public void focusLost(FocusEvent evt) {
						// On focus loss the text is committed only when it differs from the
						// current value's text, so leaving an unchanged field fires nothing.
						if (value == null || !textField.getText().equals(value.toString())) {
							userEdit(parseParent(textField.getText()));
						}
					}
				});
				return textField;
			default:
				return createButtonEditor();
		}
	}

	/**
	 * Empty text or "Default" means the default parent, otherwise a cell name like "A1".
	 */
	static ParentColumnRowAttr parseParent(String text) {
		ParentColumnRowAttr attr = new ParentColumnRowAttr();
		String str = text == null ? "" : text.trim();
		// Empty text and the localised Default both mean the default parent.
		if (str.length() == 0 || str.equals(Inter.getLocText("Default"))) {
			attr.setParentDefault(true);
			return attr;
		}
		ColumnRow columnRow = BaseUtils.convertCellStringToColumnRow(str);
		// When the text converts to no cell, the setting falls back to the default parent.
		attr.setParentDefault(columnRow == null);
		attr.setParentColumnRow(columnRow);
		return attr;
	}

	/**
	 * The value as text with a "..." button that opens the chooser for the editor type.
	 */
	private JComponent createButtonEditor() {
		final JPanel panel = new JPanel(new BorderLayout());
		valueLabel = new JLabel();
		panel.add(valueLabel, BorderLayout.CENTER);
		JButton button = new JButton("...");
		// Narrow side margins keep the button small beside the value.
		button.setMargin(new java.awt.Insets(0, 2, 0, 2));
		panel.add(button, BorderLayout.EAST);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (editorType == FORMAT) {
					// The dialog opens on the current format, and only OK commits its result.
					FormatDialog dialog = FormatDialog.showWindow(SwingUtilities.getWindowAncestor(panel));
					dialog.populate((Format) value);
					dialog.setVisible(true);
					if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
						userEdit(dialog.update());
					}
				} else if (editorType == BACKGROUND || editorType == COLOR) {
					// The starting colour is the value itself, the colour of a colour background,
					// or white for anything else.
					Color old = value instanceof Color ? (Color) value
							: value instanceof ColorBackground ? ((ColorBackground) value).getColor() : Color.white;
					Color color = JColorChooser.showDialog(panel, name, old);
					if (color != null) {
						// COLOR edits store the Color; BACKGROUND edits wrap it in a
						// ColorBackground.
						userEdit(editorType == COLOR ? (Object) color : (Background) new ColorBackground(color));
					}
				} else {
					// The value stays unchanged, and the null old value makes the event always
					// fire, so for these types a click works as a signal.
					changeSupport.firePropertyChange("value", null, value);
				}
			}
		});
		return panel;
	}
}
