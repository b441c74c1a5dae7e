/*
 * Draws a round radio button, with a filled dot when checked and the label to its right, and reads
 * and writes label and checked as XML attributes. The circle is sized and placed from the height
 * alone.
 */
package com.fr.report.painter.form;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.core.BaseXMLUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A radio button with its label.
 */
public class RadioButtonFormObject extends AbstractFormObject {
	private String label = "";
	private boolean checked = false;

	public RadioButtonFormObject() {
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void paint(Graphics g, double width, double height, Style style) {
		Graphics2D g2d = (Graphics2D) g;
		// The circle is 12 pixels, or the height less 2 when smaller, e.g. height 30 gives 12 at y
		// = 9.
		int box = (int) Math.min(12, height - 2);
		int y = (int) ((height - box) / 2);
		g2d.drawOval(2, y, box, box);
		if (checked) {
			// The dot is inset 3 pixels from the circle on every side, so a circle of 12 gets a
			// dot of 6.
			g2d.fillOval(5, y + 3, box - 6, box - 6);
		}
		g2d.drawString(label, box + 6, (float) (height / 2 + g2d.getFontMetrics().getAscent() / 2));
	}

	protected void readAttributes(Element attributes) {
		label = BaseUtils.getAttrValue(attributes, "label");
		// Only the text "true", in any case, marks the button as checked.
		checked = Boolean.valueOf(BaseUtils.getAttrValue(attributes, "checked")).booleanValue();
	}

	protected void writeAttributes(PrintWriter writer) {
		writer.print(" label=\"" + BaseXMLUtils.xmlAttrEncode(label) + "\" checked=\"" + checked + "\"");
	}
}
