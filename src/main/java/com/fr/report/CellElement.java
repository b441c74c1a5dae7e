/*
 * Holds one report cell: its grid position and span, its value, an optional style and a set of
 * optional attribute objects, plus page-break and repeat flags. writeXML emits a C element whose
 * attributes carry position, span, name and the flags that are true, followed by one child element
 * per non-null part. readXML parses the same layout back, dispatching on each child's tag name.
 * clone copies the nested parts so a copy can be edited or evaluated without touching the source
 * cell, and the static readInt helper is shared with FloatElement for integer attributes with
 * defaults.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.cellElement.BarcodeAttr;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.CellGroupAttr;
import com.fr.report.cellElement.CellWriteAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One cell of a report: its position and span, its value, style and attributes.
 */
public class CellElement implements XMLable, Cloneable, Serializable {
	private int column;
	private int row;
	/**
	 * Spans start at 1, a single cell; writeXML leaves out a span equal to 1 and readXML falls
	 * back to 1 when it is missing, so the default survives a round trip.
	 */
	private int columnSpan = 1;
	private int rowSpan = 1;
	private Object value;
	private Style style;
	private String name;

	/**
	 * Each attribute object stays null until it is set or read from XML, and a null one is not
	 * written.
	 */
	private CellGUIAttr cellGUIAttr;
	private CellExpandAttr cellExpandAttr;
	private CellWriteAttr cellWriteAttr;
	private CellGroupAttr cellGroupAttr;
	private Hyperlink hyperlink;
	private HighlightGroup highlightGroup;
	private BarcodeAttr barcodeAttr;
	/**
	 * Written only when the map is an XMLable, and clone leaves the copy holding the same map as
	 * this cell.
	 */
	private Map map;

	/**
	 * Each flag is written as an attribute only when true and read back as true only for the exact
	 * text "true", so an absent attribute or any other text reads as false.
	 */
	private boolean pageBeforeRow;
	private boolean pageAfterRow;
	private boolean pageBeforeColumn;
	private boolean pageAfterColumn;
	private boolean repage;
	private boolean repeat;

	public CellElement() {
		this(0, 0);
	}

	public CellElement(int column, int row) {
		this(column, row, null);
	}

	public CellElement(int column, int row, Object value) {
		this.column = column;
		this.row = row;
		this.value = value;
	}

	/**
	 * Sets position and value through the three-argument constructor, then replaces the default
	 * spans of 1.
	 */
	public CellElement(int column, int row, int columnSpan, int rowSpan, Object value) {
		this(column, row, value);
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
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

	public int getColumnSpan() {
		return columnSpan;
	}

	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	/**
	 * Whether this cell (with its span) covers the position.
	 */
	public boolean contains(int column, int row) {
		// The covered range is half-open: a cell at column 2, row 3 with columnSpan 2 and rowSpan
		// 1 covers columns 2 and 3 of row 3, so contains(3, 3) is true and contains(4, 3) is
		// false.
		return column >= this.column && column < this.column + columnSpan && row >= this.row
				&& row < this.row + rowSpan;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * The cell's style; a copy of the default style when it has none.
	 */
	public Style getStyle() {
		// The default style is cloned so a caller editing the result cannot change the shared
		// default; such edits only reach this cell after setStyle.
		return style == null ? (Style) Style.DEFAULT_STYLE.clone() : style;
	}

	/**
	 * The cell's own style, null when it has none.
	 */
	public Style _getStyleWithoutClone() {
		// Returns the stored reference itself, so changes to it alter this cell's style directly.
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public CellGUIAttr getCellGUIAttr() {
		return cellGUIAttr;
	}

	public void setCellGUIAttr(CellGUIAttr cellGUIAttr) {
		this.cellGUIAttr = cellGUIAttr;
	}

	/**
	 * The expand attributes, created with defaults when the cell has none.
	 */
	public CellExpandAttr getCellExpandAttr() {
		// Because the getter fills the field, calling it once makes writeXML emit an Expand
		// element for the cell even if nothing in it was changed.
		if (cellExpandAttr == null) {
			cellExpandAttr = new CellExpandAttr();
		}
		return cellExpandAttr;
	}

	public void setCellExpandAttr(CellExpandAttr cellExpandAttr) {
		this.cellExpandAttr = cellExpandAttr;
	}

	public CellWriteAttr getCellWriteAttr() {
		return cellWriteAttr;
	}

	public void setCellWriteAttr(CellWriteAttr cellWriteAttr) {
		this.cellWriteAttr = cellWriteAttr;
	}

	public CellGroupAttr getCellGroupAttr() {
		return cellGroupAttr;
	}

	public void setCellGroupAttr(CellGroupAttr cellGroupAttr) {
		this.cellGroupAttr = cellGroupAttr;
	}

	public Hyperlink getHyperlink() {
		return hyperlink;
	}

	public void setHyperlink(Hyperlink hyperlink) {
		this.hyperlink = hyperlink;
	}

	public HighlightGroup getHighlightGroup() {
		return highlightGroup;
	}

	public void setHighlightGroup(HighlightGroup highlightGroup) {
		this.highlightGroup = highlightGroup;
	}

	public BarcodeAttr getBarcodeAttr() {
		return barcodeAttr;
	}

	public void setBarcodeAttr(BarcodeAttr barcodeAttr) {
		this.barcodeAttr = barcodeAttr;
	}

	/**
	 * The data dictionary that turns the value into its shown text.
	 */
	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}

	public boolean isPageBeforeRow() {
		return pageBeforeRow;
	}

	public void setPageBeforeRow(boolean pageBeforeRow) {
		this.pageBeforeRow = pageBeforeRow;
	}

	public boolean isPageAfterRow() {
		return pageAfterRow;
	}

	public void setPageAfterRow(boolean pageAfterRow) {
		this.pageAfterRow = pageAfterRow;
	}

	public boolean isPageBeforeColumn() {
		return pageBeforeColumn;
	}

	public void setPageBeforeColumn(boolean pageBeforeColumn) {
		this.pageBeforeColumn = pageBeforeColumn;
	}

	public boolean isPageAfterColumn() {
		return pageAfterColumn;
	}

	public void setPageAfterColumn(boolean pageAfterColumn) {
		this.pageAfterColumn = pageAfterColumn;
	}

	/**
	 * Whether the page numbering starts again at this cell.
	 */
	public boolean isRepage() {
		return repage;
	}

	public void setRepage(boolean repage) {
		this.repage = repage;
	}

	/**
	 * Whether the cell is repeated on every page.
	 */
	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public void readXML(Element element) {
		// Position and span fall back to 0, 0, 1 and 1 when their attributes are missing.
		column = readInt(element, "c", 0);
		row = readInt(element, "r", 0);
		columnSpan = readInt(element, "cs", 1);
		rowSpan = readInt(element, "rs", 1);
		name = BaseUtils.getAttrValue(element, "name");
		pageBeforeRow = "true".equals(BaseUtils.getAttrValue(element, "pageBeforeRow"));
		pageAfterRow = "true".equals(BaseUtils.getAttrValue(element, "pageAfterRow"));
		pageBeforeColumn = "true".equals(BaseUtils.getAttrValue(element, "pageBeforeColumn"));
		pageAfterColumn = "true".equals(BaseUtils.getAttrValue(element, "pageAfterColumn"));
		repage = "true".equals(BaseUtils.getAttrValue(element, "repage"));
		repeat = "true".equals(BaseUtils.getAttrValue(element, "repeat"));

		// Only element children are handled and unknown tags are skipped; a part whose child
		// element is absent keeps its current value, so reading into a CellElement already in use
		// can carry over earlier attributes.
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element) node;
			String tmpName = tmpElem.getTagName();
			// Both tag names O and Object are taken as the value; if both appear, the later one
			// wins.
			if ("O".equals(tmpName) || "Object".equals(tmpName)) {
				value = ReportXMLUtils.readObject(tmpElem);
			} else if ("Style".equals(tmpName)) {
				style = new Style();
				style.readXML(tmpElem);
			} else if ("CellGUIAttr".equals(tmpName)) {
				cellGUIAttr = new CellGUIAttr();
				cellGUIAttr.readXML(tmpElem);
			} else if ("Expand".equals(tmpName)) {
				cellExpandAttr = new CellExpandAttr();
				cellExpandAttr.readXML(tmpElem);
			} else if ("CellWriteAttr".equals(tmpName)) {
				cellWriteAttr = new CellWriteAttr();
				cellWriteAttr.readXML(tmpElem);
			} else if ("CellGroupAttr".equals(tmpName)) {
				cellGroupAttr = new CellGroupAttr();
				cellGroupAttr.readXML(tmpElem);
			} else if ("Hyperlink".equals(tmpName)) {
				// Hyperlink and Map are read through ReportXMLUtils.readXMLable, which picks the
				// concrete class, and then cast; the other parts are created here and fill
				// themselves from the element.
				hyperlink = (Hyperlink) ReportXMLUtils.readXMLable(tmpElem);
			} else if ("HighlightGroup".equals(tmpName)) {
				highlightGroup = new HighlightGroup();
				highlightGroup.readXML(tmpElem);
			} else if ("BarcodeAttr".equals(tmpName)) {
				barcodeAttr = new BarcodeAttr();
				barcodeAttr.readXML(tmpElem);
			} else if ("Map".equals(tmpName)) {
				map = (Map) ReportXMLUtils.readXMLable(tmpElem);
			}
		}
	}

	/**
	 * Returns the default when the attribute is absent; a present but non-numeric value such as
	 * c="x" makes Integer.parseInt throw NumberFormatException.
	 */
	static int readInt(Element element, String name, int defaultValue) {
		String tmpVal = BaseUtils.getAttrValue(element, name);
		return tmpVal == null ? defaultValue : Integer.parseInt(tmpVal);
	}

	public void writeXML(PrintWriter writer) {
		// Column and row are always written; the other attributes of the start tag are optional,
		// and the tag is closed with > before the children.
		writer.print("<C c=\"" + column + "\" r=\"" + row + "\"");
		if (columnSpan != 1) {
			writer.print(" cs=\"" + columnSpan + "\"");
		}
		if (rowSpan != 1) {
			writer.print(" rs=\"" + rowSpan + "\"");
		}
		if (name != null) {
			// The name is escaped with xmlAttrEncode since it is free text inside a quoted
			// attribute; the numbers and fixed flag names need no escaping.
			writer.print(" name=\"" + BaseXMLUtils.xmlAttrEncode(name) + "\"");
		}
		writeFlag(writer, "pageBeforeRow", pageBeforeRow);
		writeFlag(writer, "pageAfterRow", pageAfterRow);
		writeFlag(writer, "pageBeforeColumn", pageBeforeColumn);
		writeFlag(writer, "pageAfterColumn", pageAfterColumn);
		writeFlag(writer, "repage", repage);
		writeFlag(writer, "repeat", repeat);
		writer.println(">");

		// The children can come in this order or any other, since readXML dispatches each child by
		// its tag name.
		ReportXMLUtils.writeObject(writer, value);
		if (style != null) {
			style.writeXML(writer);
		}
		if (cellGUIAttr != null) {
			cellGUIAttr.writeXML(writer);
		}
		if (cellExpandAttr != null) {
			cellExpandAttr.writeXML(writer);
		}
		if (cellWriteAttr != null) {
			cellWriteAttr.writeXML(writer);
		}
		if (cellGroupAttr != null) {
			cellGroupAttr.writeXML(writer);
		}
		if (hyperlink != null) {
			ReportXMLUtils.writeXMLable(writer, hyperlink, "Hyperlink");
		}
		if (highlightGroup != null) {
			highlightGroup.writeXML(writer);
		}
		if (barcodeAttr != null) {
			barcodeAttr.writeXML(writer);
		}
		// The instanceof test also skips a null map.
		if (map instanceof XMLable) {
			ReportXMLUtils.writeXMLable(writer, (XMLable) map, "Map");
		}
		writer.println("</C>");
	}

	private static void writeFlag(PrintWriter writer, String name, boolean flag) {
		if (flag) {
			writer.print(" " + name + "=\"true\"");
		}
	}

	/**
	 * Copies the cell with its attributes; a Formula value is copied too, so that results set on the
	 * copy leave this cell's formula alone.
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies every field shallowly, including the int and boolean fields, name and
		// map; the steps below replace the shared nested parts with copies.
		CellElement cloned = (CellElement) super.clone();
		// Only a Formula value is copied; any other value object is shared between the cell and
		// its copy.
		if (value instanceof Formula) {
			cloned.value = ((Formula) value).clone();
		}
		if (style != null) {
			cloned.style = (Style) style.clone();
		}
		if (cellGUIAttr != null) {
			cloned.cellGUIAttr = (CellGUIAttr) cellGUIAttr.clone();
		}
		if (cellExpandAttr != null) {
			cloned.cellExpandAttr = (CellExpandAttr) cellExpandAttr.clone();
		}
		if (cellWriteAttr != null) {
			cloned.cellWriteAttr = (CellWriteAttr) cellWriteAttr.clone();
		}
		if (cellGroupAttr != null) {
			cloned.cellGroupAttr = (CellGroupAttr) cellGroupAttr.clone();
		}
		if (hyperlink != null) {
			cloned.hyperlink = (Hyperlink) hyperlink.clone();
		}
		if (highlightGroup != null) {
			cloned.highlightGroup = (HighlightGroup) highlightGroup.clone();
		}
		if (barcodeAttr != null) {
			cloned.barcodeAttr = (BarcodeAttr) barcodeAttr.clone();
		}
		return cloned;
	}

	/**
	 * Shows position, span and value, e.g. CellElement[1,2,1,1]: 5 for a one-cell value 5 at
	 * column 1, row 2.
	 */
	public String toString() {
		return "CellElement[" + column + "," + row + "," + columnSpan + "," + rowSpan + "]: " + value;
	}
}
