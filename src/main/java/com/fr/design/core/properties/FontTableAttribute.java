/*
 * Builds a font property group from five sub-properties: family, size, bold, italic and foreground
 * colour. An edit in any of them makes the group rebuild an FRFont from all five current values
 * and set it as its own value with an event, so listeners on the group receive a whole font.
 * populate goes the other way, spreading a font into the sub-properties without firing events.
 */
package com.fr.design.core.properties;

import com.fr.base.FRFont;
import com.fr.base.Inter;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;

/**
 * The font group: name, size, bold, italic and colour. Editing any of them builds the new font
 * and hands it on as this property's value.
 */
public class FontTableAttribute extends TableAttribute {
	/**
	 * Sizes offered in the drop-down; a font size not in this list has no matching tag, so the
	 * drop-down selects nothing.
	 */
	private static final int[] SIZES = {6, 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72};

	private TableAttribute nameAttr;
	private TableAttribute sizeAttr;
	private TableAttribute boldAttr;
	private TableAttribute italicAttr;
	private TableAttribute colorAttr;
	private JTable table;

	public FontTableAttribute(String name, JTable table, PropertiesPane propertiesPane) {
		super(name, TAGS);
		this.table = table;
		nameAttr = new TableAttribute(Inter.getLocText("FRFont-Family"), TAGS);
		// Family tags use the family name as both value and label, taken from the fonts installed
		// on this machine.
		String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for (int i = 0; i < families.length; i++) {
			nameAttr.getTagList().add(new Tag(families[i], families[i]));
		}
		sizeAttr = new TableAttribute(Inter.getLocText("FRFont-Size"), TAGS);
		for (int i = 0; i < SIZES.length; i++) {
			sizeAttr.getTagList().add(new Tag(new Integer(SIZES[i]), String.valueOf(SIZES[i])));
		}
		boldAttr = new TableAttribute(Inter.getLocText("FRFont-Bold"), BOOLEAN);
		italicAttr = new TableAttribute(Inter.getLocText("FRFont-Italic"), BOOLEAN);
		colorAttr = new TableAttribute(Inter.getLocText("FRFont-Foreground"), COLOR);
		PropertyChangeListener subListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// The event is fired on the group rather than on the sub-property, so listeners of
				// this attribute get the rebuilt font.
				setEditorValue(getEditor(), createFont(), true);
			}
		};
		TableAttribute[] subs = {nameAttr, sizeAttr, boldAttr, italicAttr, colorAttr};
		for (int i = 0; i < subs.length; i++) {
			subs[i].addPropertyChangeListener(subListener);
			addSubTableAttribute(subs[i]);
		}
	}

	/**
	 * Shows the font's settings in the sub-properties.
	 */
	public void populate(FRFont frFont) {
		if (frFont == null) {
			return;
		}
		// Passing false keeps listeners silent, so showing a selection's font does not write back
		// to the cells.
		setEditorValue(getEditor(), frFont, false);
		nameAttr.setEditorValue(nameAttr.getEditor(), frFont.getFamily(), false);
		sizeAttr.setEditorValue(sizeAttr.getEditor(), new Integer(frFont.getSize()), false);
		boldAttr.setEditorValue(boldAttr.getEditor(), Boolean.valueOf(frFont.isBold()), false);
		italicAttr.setEditorValue(italicAttr.getEditor(), Boolean.valueOf(frFont.isItalic()), false);
		colorAttr.setEditorValue(colorAttr.getEditor(), frFont.getForeground(), false);
		// The sheet is repainted here because the values were set without any event that would do
		// it.
		table.repaint();
	}

	public Object getEditorDisplayValue(javax.swing.JComponent editor) {
		FRFont font = (FRFont) getValue();
		// Shown as family and size, for example "SansSerif, 12".
		return font == null ? "" : font.getFamily() + ", " + font.getSize();
	}

	private FRFont createFont() {
		// Bold and italic are or-ed into the AWT style bits, so with both set the style is
		// Font.BOLD | Font.ITALIC = 3.
		int style = (Boolean.TRUE.equals(boldAttr.getValue()) ? Font.BOLD : 0)
				| (Boolean.TRUE.equals(italicAttr.getValue()) ? Font.ITALIC : 0);
		Integer size = (Integer) sizeAttr.getValue();
		// An unset size falls back to 12.
		FRFont font = new FRFont((String) nameAttr.getValue(), style, size == null ? 12 : size.intValue());
		FRFont old = (FRFont) getValue();
		if (old != null) {
			// Underline has no sub-property, so it is copied from the previous font to survive the
			// edit.
			font.setUnderline(old.getUnderline());
		}
		// An unset colour becomes black.
		font.setForeground(colorAttr.getValue() == null ? Color.black : (Color) colorAttr.getValue());
		return font;
	}
}
