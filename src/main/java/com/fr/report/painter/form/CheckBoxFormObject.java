/*
 * Draws a square check box, with a tick when checked and the label to its right, and reads and
 * writes label and checked as XML attributes. The box size and position come only from the height
 * passed to paint.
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
 * A check box with its label.
 */
public class CheckBoxFormObject extends AbstractFormObject {
	private String label = "";
	private boolean checked = false;

	public CheckBoxFormObject() {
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
		// The box is 12 pixels, or the height less 2 when that is smaller, e.g. height 10 gives a
		// box of 8 at y = 1.
		int box = (int) Math.min(12, height - 2);
		int y = (int) ((height - box) / 2);
		g2d.drawRect(2, y, box, box);
		if (checked) {
			// Two strokes make the tick: one from the left middle down to near the bottom centre,
			// then one up to near the top right.
			g2d.drawLine(4, y + box / 2, box / 2 + 1, y + box - 2);
			g2d.drawLine(box / 2 + 1, y + box - 2, box, y + 2);
		}
		// The box runs from x 2 to box + 2, so the label starts 4 pixels to its right.
		g2d.drawString(label, box + 6, (float) (height / 2 + g2d.getFontMetrics().getAscent() / 2));
	}

	protected void readAttributes(Element attributes) {
		label = BaseUtils.getAttrValue(attributes, "label");
		// Only the text "true", in any case, gives a checked box; any other value reads as
		// unchecked.
		checked = Boolean.valueOf(BaseUtils.getAttrValue(attributes, "checked")).booleanValue();
	}

	protected void writeAttributes(PrintWriter writer) {
		writer.print(" label=\"" + BaseXMLUtils.xmlAttrEncode(label) + "\" checked=\"" + checked + "\"");
	}
}
