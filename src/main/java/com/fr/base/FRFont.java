/*
 * Adds a mutable foreground colour and underline code to an AWT Font whose name, style and size
 * are fixed once built. readFRFont builds the font from the name, style and size attributes and
 * then calls readXML for colour and underline, and writeXML writes those same attributes back.
 */
package com.fr.base;

import java.awt.Color;
import java.awt.Font;
import java.io.PrintWriter;

import org.w3c.dom.Element;

import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;

/**
 * A font with a foreground colour and an underline kind (0 none, 1 single).
 */
public class FRFont extends Font implements XMLable, Cloneable {
	private Color foreground = Color.black;
	private int underline = 0;

	public FRFont(String name, int style, int size) {
		super(name, style, size);
	}

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public int getUnderline() {
		return underline;
	}

	public void setUnderline(int underline) {
		this.underline = underline;
	}

	/**
	 * Reads an FRFont from its element (attributes name, style, size, foreground, underline).
	 */
	public static FRFont readFRFont(Element element) {
		String name = BaseUtils.getAttrValue(element, "name");
		String style = BaseUtils.getAttrValue(element, "style");
		String size = BaseUtils.getAttrValue(element, "size");
		// Missing attributes fall back to "Dialog", PLAIN and 12; a non-numeric style or size
		// throws NumberFormatException.
		FRFont font = new FRFont(name == null ? "Dialog" : name, style == null ? PLAIN : Integer.parseInt(style),
				size == null ? 12 : Integer.parseInt(size));
		font.readXML(element);
		return font;
	}

	/**
	 * Reads the colour and underline; the font itself is fixed at construction (see readFRFont).
	 */
	public void readXML(Element element) {
		String tmpVal;
		if ((tmpVal = BaseUtils.getAttrValue(element, "foreground")) != null) {
			// The attribute is one signed ARGB int, and hasAlpha true keeps its top byte as alpha,
			// matching getRGB in writeXML.
			foreground = new Color(Integer.parseInt(tmpVal), true);
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "underline")) != null) {
			underline = Integer.parseInt(tmpVal);
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.print("<FRFont name=\"" + BaseXMLUtils.xmlAttrEncode(getName()) + "\" style=\""
				+ getStyle() + "\" size=\"" + getSize() + "\"");
		// A null foreground writes no attribute, so reading the element back gives the default
		// black.
		if (foreground != null) {
			writer.print(" foreground=\"" + foreground.getRGB() + "\"");
		}
		writer.println(" underline=\"" + underline + "\"/>");
	}

	public boolean equals(Object obj) {
		// super.equals does the Font comparison first, so the foreground and underline only break
		// ties between fonts that match as Fonts.
		if (!(obj instanceof FRFont) || !super.equals(obj)) {
			return false;
		}
		FRFont other = (FRFont) obj;
		return underline == other.underline && ComparatorUtils.equals(foreground, other.foreground);
	}

	public int hashCode() {
		// The foreground is left out of the hash; equal fonts still get equal hashes, since equals
		// checks the foreground as well.
		return super.hashCode() * 31 + underline;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
}
