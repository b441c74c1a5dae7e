/*
 * Keeps the whole look of a cell in mutable fields whose defaults are left and centred alignment,
 * wrapping text, a 12-point Dialog font, no format or background, no borders in black and zero
 * indents. readXML overwrites only what the element names, so reading into an existing style
 * merges onto its current values. writeXML writes every attribute plus Format, FRFont, Background
 * and Border children in the shape readXML expects. clone gives a copy with its own font, format
 * and background, so the copy can be changed without touching the original.
 */
package com.fr.base;

import java.awt.Color;
import java.awt.Font;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

import javax.swing.SwingConstants;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.fr.base.background.Background;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.StyleUtils;

/**
 * The look of a cell: format, alignment, text style, font, background, borders and indents.
 * Alignments are SwingConstants codes; border line codes follow Excel (0 none, 1 thin, 2
 * medium, 3 dashed, 5 thick, 6 double, 7 dotted...); text style 0 wraps, 1 is a single line,
 * 2 a single line with the font fitted.
 */
public class Style implements XMLable, Cloneable, Serializable {
	/**
	 * One shared instance whose setters still work, so a change made through it is seen by every
	 * user of DEFAULT_STYLE.
	 */
	public static final Style DEFAULT_STYLE = new Style();

	private Format format;
	private int horizontalAlignment = SwingConstants.LEFT;
	private int verticalAlignment = SwingConstants.CENTER;
	private int textStyle = 0;
	/**
	 * Each Style builds its own FRFont, but getFRFont returns that instance itself, so changing
	 * its colour or underline changes this style.
	 */
	private FRFont frFont = new FRFont("Dialog", Font.PLAIN, 12);
	private Background background;
	/**
	 * Border line codes, all 0 (none) until set or read.
	 */
	private int borderTop, borderLeft, borderBottom, borderRight;
	private Color borderTopColor = Color.black;
	private Color borderLeftColor = Color.black;
	private Color borderBottomColor = Color.black;
	private Color borderRightColor = Color.black;
	/**
	 * No setters exist for the indents; in this class only readXML changes them after
	 * construction.
	 */
	private int leftIndent, rightIndent;

	public Style() {
	}

	public Format getFormat() {
		return format;
	}

	public void setFormat(Format format) {
		this.format = format;
	}

	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}

	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	public int getTextStyle() {
		return textStyle;
	}

	public void setTextStyle(int textStyle) {
		this.textStyle = textStyle;
	}

	public FRFont getFRFont() {
		return frFont;
	}

	public void setFRFont(FRFont frFont) {
		this.frFont = frFont;
	}

	public Background getBackground() {
		return background;
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	public int getBorderTop() {
		return borderTop;
	}

	public void setBorderTop(int borderTop) {
		this.borderTop = borderTop;
	}

	public int getBorderLeft() {
		return borderLeft;
	}

	public void setBorderLeft(int borderLeft) {
		this.borderLeft = borderLeft;
	}

	public int getBorderBottom() {
		return borderBottom;
	}

	public void setBorderBottom(int borderBottom) {
		this.borderBottom = borderBottom;
	}

	public int getBorderRight() {
		return borderRight;
	}

	public void setBorderRight(int borderRight) {
		this.borderRight = borderRight;
	}

	public Color getBorderTopColor() {
		return borderTopColor;
	}

	public void setBorderTopColor(Color borderTopColor) {
		this.borderTopColor = borderTopColor;
	}

	public Color getBorderLeftColor() {
		return borderLeftColor;
	}

	public void setBorderLeftColor(Color borderLeftColor) {
		this.borderLeftColor = borderLeftColor;
	}

	public Color getBorderBottomColor() {
		return borderBottomColor;
	}

	public void setBorderBottomColor(Color borderBottomColor) {
		this.borderBottomColor = borderBottomColor;
	}

	public Color getBorderRightColor() {
		return borderRightColor;
	}

	public void setBorderRightColor(Color borderRightColor) {
		this.borderRightColor = borderRightColor;
	}

	public int getLeftIndent() {
		return leftIndent;
	}

	public int getRightIndent() {
		return rightIndent;
	}

	/**
	 * Reads the style from its Style element.
	 */
	public void readXML(Element element) {
		String tmpVal;
		// Each attribute is applied only when present; a non-numeric value throws
		// NumberFormatException and leaves the attributes read before it already set.
		if ((tmpVal = BaseUtils.getAttrValue(element, "horizontalAlignment")) != null) {
			horizontalAlignment = Integer.parseInt(tmpVal);
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "verticalAlignment")) != null) {
			verticalAlignment = Integer.parseInt(tmpVal);
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "textStyle")) != null) {
			textStyle = Integer.parseInt(tmpVal);
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "leftIndent")) != null) {
			leftIndent = Integer.parseInt(tmpVal);
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "rightIndent")) != null) {
			rightIndent = Integer.parseInt(tmpVal);
		}
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// Skips the text and comment nodes that lie between the child elements.
			if (!(node instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element) node;
			String tmpName = tmpElem.getTagName();
			// Children are matched by tag name; unknown tags are ignored and a repeated tag
			// replaces the earlier value, so the last one wins.
			if ("Format".equals(tmpName)) {
				format = readFormat(tmpElem);
			} else if ("FRFont".equals(tmpName)) {
				frFont = FRFont.readFRFont(tmpElem);
			} else if ("Background".equals(tmpName)) {
				// readBackground returns null when the class attribute is missing or the
				// background can't be built, which clears any background this style had.
				background = Background.readBackground(tmpElem);
			} else if ("Border".equals(tmpName)) {
				// Each side and colour keeps its current value when its attribute is missing, so a
				// Border element naming only top changes just the top line.
				borderTop = readInt(tmpElem, "top", borderTop);
				borderLeft = readInt(tmpElem, "left", borderLeft);
				borderBottom = readInt(tmpElem, "bottom", borderBottom);
				borderRight = readInt(tmpElem, "right", borderRight);
				borderTopColor = readColor(tmpElem, "topColor", borderTopColor);
				borderLeftColor = readColor(tmpElem, "leftColor", borderLeftColor);
				borderBottomColor = readColor(tmpElem, "bottomColor", borderBottomColor);
				borderRightColor = readColor(tmpElem, "rightColor", borderRightColor);
			}
		}
	}

	private static int readInt(Element element, String name, int defaultValue) {
		String tmpVal = BaseUtils.getAttrValue(element, name);
		return tmpVal == null ? defaultValue : Integer.parseInt(tmpVal);
	}

	private static Color readColor(Element element, String name, Color defaultValue) {
		String tmpVal = BaseUtils.getAttrValue(element, name);
		// hasAlpha true reads the int as ARGB, matching getRGB in writeXML: -16777216 gives opaque
		// black.
		return tmpVal == null ? defaultValue : new Color(Integer.parseInt(tmpVal), true);
	}

	private static Format readFormat(Element element) {
		String className = BaseUtils.getAttrValue(element, "class");
		String pattern = BaseUtils.getElementValue(element);
		try {
			// Loads the class named by the class attribute that writeXML saves; a class that can't
			// be loaded or built ends in the catch below, which logs and returns null, leaving the
			// style without a format.
			Class formatClass = FRCoreContext.classForName(className);
			Format format;
			try {
				// Tries the public no-argument constructor first.
				format = (Format) formatClass.getConstructor(new Class[0]).newInstance(new Object[0]);
			} catch (NoSuchMethodException e) {
				// A shared format (the text format) has no public constructor, only getInstance().
				format = (Format) formatClass.getMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
			}
			// The pattern is applied only to DecimalFormat and SimpleDateFormat, and other formats
			// keep the state they were built with; class java.text.DecimalFormat with the pattern
			// "#,##0.00" gives a number format with two fraction digits.
			if (pattern != null && format instanceof DecimalFormat) {
				((DecimalFormat) format).applyPattern(pattern);
			} else if (pattern != null && format instanceof SimpleDateFormat) {
				((SimpleDateFormat) format).applyPattern(pattern);
			}
			return format;
		} catch (Exception e) {
			FRCoreContext.log(e);
			return null;
		}
	}

	public void writeXML(PrintWriter writer) {
		// The alignments, text style and indents are written even at their defaults, so reading
		// the element restores every one of them.
		writer.println("<Style horizontalAlignment=\"" + horizontalAlignment + "\" verticalAlignment=\""
				+ verticalAlignment + "\" textStyle=\"" + textStyle + "\" leftIndent=\"" + leftIndent
				+ "\" rightIndent=\"" + rightIndent + "\">");
		if (format != null) {
			// The pattern goes into a CDATA section, so characters like < or & need no escaping,
			// and getElementValue returns CDATA untrimmed, so spaces at the ends of the pattern
			// survive.
			writer.println("<Format class=\"" + format.getClass().getName() + "\"><![CDATA["
					+ StyleUtils.formatToPattern(format) + "]]></Format>");
		}
		if (frFont != null) {
			frFont.writeXML(writer);
		}
		if (background != null) {
			background.writeXML(writer);
		}
		// The four border colours are written without a null check, so writing requires each of
		// them to be non-null.
		writer.println("<Border top=\"" + borderTop + "\" topColor=\"" + borderTopColor.getRGB() + "\" left=\""
				+ borderLeft + "\" leftColor=\"" + borderLeftColor.getRGB() + "\" bottom=\"" + borderBottom
				+ "\" bottomColor=\"" + borderBottomColor.getRGB() + "\" right=\"" + borderRight
				+ "\" rightColor=\"" + borderRightColor.getRGB() + "\"/>");
		writer.println("</Style>");
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof Style)) {
			return false;
		}
		Style s = (Style) obj;
		return horizontalAlignment == s.horizontalAlignment && verticalAlignment == s.verticalAlignment
				&& textStyle == s.textStyle && leftIndent == s.leftIndent && rightIndent == s.rightIndent
				&& borderTop == s.borderTop && borderLeft == s.borderLeft && borderBottom == s.borderBottom
				&& borderRight == s.borderRight && ComparatorUtils.equals(borderTopColor, s.borderTopColor)
				&& ComparatorUtils.equals(borderLeftColor, s.borderLeftColor)
				&& ComparatorUtils.equals(borderBottomColor, s.borderBottomColor)
				&& ComparatorUtils.equals(borderRightColor, s.borderRightColor)
				&& ComparatorUtils.equals(format, s.format) && ComparatorUtils.equals(frFont, s.frFont)
				&& ComparatorUtils.equals(background, s.background);
	}

	public int hashCode() {
		// Uses only the alignments, text style, font and background, a subset of what equals
		// checks, so styles that differ only in borders, indents or format share a hash while
		// staying consistent with equals.
		return horizontalAlignment * 31 * 31 + verticalAlignment * 31 + textStyle
				+ (frFont == null ? 0 : frFont.hashCode()) + (background == null ? 0 : background.hashCode());
	}

	/**
	 * A copy with its own font, format and background.
	 */
	public Object clone() {
		try {
			// super.clone copies fields shallowly, so the mutable font, format and background are
			// then replaced by their own clones; Color objects are immutable and stay shared.
			Style style = (Style) super.clone();
			if (frFont != null) {
				style.frFont = (FRFont) frFont.clone();
			}
			if (format != null) {
				style.format = (Format) format.clone();
			}
			if (background != null) {
				style.background = (Background) background.clone();
			}
			return style;
		} catch (CloneNotSupportedException e) {
			// Style implements Cloneable, so super.clone does not fail here; reaching this needs a
			// font, format or background whose clone throws.
			throw new InternalError();
		}
	}
}
