/*
 * Holds one element drawn over the sheet: a name, a value, the anchor cell, an offset from that
 * cell's top-left corner, a width and height, and an optional style and hyperlink. readXML and
 * writeXML map these fields to a FloatElement XML element, with position and size as attributes
 * and value, style and hyperlink as children. clone copies the nested parts, and the private Size
 * class hands out width and height as a Dimension2D.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.cellElement.Formula;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.io.Serializable;
import java.awt.geom.Dimension2D;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An element floating over the cells (text, shape, image, chart): anchored at a cell, placed at a
 * distance from its top-left corner, with a size in pixels.
 */
public class FloatElement implements XMLable, Cloneable, Serializable {
	private String name;
	private Object value;
	private int column;
	private int row;
	private double leftDistance;
	private double topDistance;
	/**
	 * New elements are 100 by 50 until setSize or readXML changes them.
	 */
	private double width = 100;
	private double height = 50;
	private Style style;
	private Hyperlink hyperlink;

	public FloatElement() {
	}

	public FloatElement(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public double getLeftDistance() {
		return leftDistance;
	}

	public void setLeftDistance(double leftDistance) {
		this.leftDistance = leftDistance;
	}

	public double getTopDistance() {
		return topDistance;
	}

	public void setTopDistance(double topDistance) {
		this.topDistance = topDistance;
	}

	public Dimension2D getSize() {
		// A new Size is built on each call, so changing the returned object does not resize the
		// element; setSize is needed for that.
		return new Size(width, height);
	}

	public void setSize(Dimension2D size) {
		// Only the two numbers are kept, not the passed object, so later changes to that object
		// have no effect here.
		this.width = size.getWidth();
		this.height = size.getHeight();
	}

	/**
	 * The element's style; a copy of the default style when it has none.
	 */
	public Style getStyle() {
		return style == null ? (Style) Style.DEFAULT_STYLE.clone() : style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public Hyperlink getHyperlink() {
		return hyperlink;
	}

	public void setHyperlink(Hyperlink hyperlink) {
		this.hyperlink = hyperlink;
	}

	public void readXML(Element element) {
		name = BaseUtils.getAttrValue(element, "name");
		// Column and row reuse CellElement.readInt, so they default to 0 and a non-numeric value
		// throws.
		column = CellElement.readInt(element, "c", 0);
		row = CellElement.readInt(element, "r", 0);
		leftDistance = ReportSettings.readDouble(element, "left", 0);
		topDistance = ReportSettings.readDouble(element, "top", 0);
		// The current width and height are passed as the fallbacks, so on a fresh element missing
		// attributes keep 100 and 50.
		width = ReportSettings.readDouble(element, "width", width);
		height = ReportSettings.readDouble(element, "height", height);
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element) node;
			String tmpName = tmpElem.getTagName();
			if ("O".equals(tmpName) || "Object".equals(tmpName)) {
				value = ReportXMLUtils.readObject(tmpElem);
			} else if ("Style".equals(tmpName)) {
				style = new Style();
				style.readXML(tmpElem);
			} else if ("Hyperlink".equals(tmpName)) {
				hyperlink = (Hyperlink) ReportXMLUtils.readXMLable(tmpElem);
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.print("<FloatElement");
		if (name != null) {
			writer.print(" name=\"" + BaseXMLUtils.xmlAttrEncode(name) + "\"");
		}
		// Position and size are always written, the doubles in Java's default text form, e.g.
		// width="100.0" and left="0.0".
		writer.println(" c=\"" + column + "\" r=\"" + row + "\" left=\"" + leftDistance + "\" top=\""
				+ topDistance + "\" width=\"" + width + "\" height=\"" + height + "\">");
		ReportXMLUtils.writeObject(writer, value);
		if (style != null) {
			style.writeXML(writer);
		}
		if (hyperlink != null) {
			ReportXMLUtils.writeXMLable(writer, hyperlink, "Hyperlink");
		}
		writer.println("</FloatElement>");
	}

	public Object clone() throws CloneNotSupportedException {
		FloatElement cloned = (FloatElement) super.clone();
		// As in CellElement, only a Formula value is copied; any other value is shared with the
		// copy.
		if (value instanceof Formula) {
			cloned.value = ((Formula) value).clone();
		}
		if (style != null) {
			cloned.style = (Style) style.clone();
		}
		if (hyperlink != null) {
			cloned.hyperlink = (Hyperlink) hyperlink.clone();
		}
		return cloned;
	}

	/**
	 * A width and height in pixels.
	 */
	private static class Size extends Dimension2D implements Serializable {
		private double width;
		private double height;

		Size(double width, double height) {
			this.width = width;
			this.height = height;
		}

		public double getWidth() {
			return width;
		}

		public double getHeight() {
			return height;
		}

		/**
		 * Changes only this Size; the FloatElement it came from is unaffected.
		 */
		public void setSize(double width, double height) {
			this.width = width;
			this.height = height;
		}
	}
}
