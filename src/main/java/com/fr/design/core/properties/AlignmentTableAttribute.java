/*
 * Builds a property group with two drop-down sub-properties, horizontal and vertical alignment,
 * each offering three SwingConstants values with localised labels. Each sub-property has its own
 * listener. The listener copies each selected cell's style, sets the chosen alignment and puts the
 * copy back. Because the listener is built with true, empty positions in the selection get a new
 * cell.
 */
package com.fr.design.core.properties;

import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.design.core.properties.event.AbstractPropListener;
import com.fr.report.CellElement;

import javax.swing.SwingConstants;

/**
 * The alignment group: horizontal alignment (sub-property 0) and vertical alignment
 * (sub-property 1), each applied to the selected cells when edited.
 */
public class AlignmentTableAttribute extends TableAttribute {
	public AlignmentTableAttribute(String name, PropertiesPane propertiesPane) {
		super(name, TAGS);
		TableAttribute horizontal = new TableAttribute(Inter.getLocText("StyleAlignment-Horizontal"), TAGS);
		// Tag values are the SwingConstants integers, handed unchanged to Style, so choosing Left
		// passes SwingConstants.LEFT to setHorizontalAlignment.
		horizontal.getTagList().add(new Tag(new Integer(SwingConstants.LEFT), Inter.getLocText("StyleAlignment-Left")));
		horizontal.getTagList().add(new Tag(new Integer(SwingConstants.CENTER), Inter.getLocText("StyleAlignment-Center")));
		horizontal.getTagList().add(new Tag(new Integer(SwingConstants.RIGHT), Inter.getLocText("StyleAlignment-Right")));
		horizontal.addPropertyChangeListener(new AbstractPropListener(propertiesPane, true) {
			protected void apply(CellElement cellElement, Object value) {
				Style style = cloneStyle(cellElement);
				// The value is the chosen tag's Integer, since the combo box editor passes on tag
				// values.
				style.setHorizontalAlignment(((Integer) value).intValue());
				cellElement.setStyle(style);
			}
		});
		addSubTableAttribute(horizontal);

		TableAttribute vertical = new TableAttribute(Inter.getLocText("StyleAlignment-Vertical"), TAGS);
		vertical.getTagList().add(new Tag(new Integer(SwingConstants.TOP), Inter.getLocText("StyleAlignment-Top")));
		vertical.getTagList().add(new Tag(new Integer(SwingConstants.CENTER), Inter.getLocText("StyleAlignment-Center")));
		vertical.getTagList().add(new Tag(new Integer(SwingConstants.BOTTOM), Inter.getLocText("StyleAlignment-Bottom")));
		vertical.addPropertyChangeListener(new AbstractPropListener(propertiesPane, true) {
			protected void apply(CellElement cellElement, Object value) {
				Style style = cloneStyle(cellElement);
				style.setVerticalAlignment(((Integer) value).intValue());
				cellElement.setStyle(style);
			}
		});
		addSubTableAttribute(vertical);
	}
}
