/*
 * Page-level cell for painting that also records its grid column, row and spans. These are set
 * through setters after construction and default to column 0, row 0 and a one-by-one span.
 * Painting goes through the shared cell painter with the stored value and style.
 */
package com.fr.report.core.paint;

import com.fr.base.Style;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * 页面上的单元格, 带有它在页内的网格位置.
 */
public class CellPaintElement extends PaintElement {
	private int column;
	private int row;
	private int columnSpan = 1;
	private int rowSpan = 1;
	private Object value;
	private Style style;

	public CellPaintElement(Object value, Style style, Rectangle2D paintRectangle, Rectangle2D clipRectangle) {
		super(paintRectangle, clipRectangle);
		this.value = value;
		this.style = style;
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

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Style getStyle() {
		return style;
	}

	/**
	 * width and height are the element's own size; PaintElement.paint has already moved the origin
	 * to the element and clipped.
	 */
	protected void paintContent(Graphics2D g2d, double width, double height) {
		PaintUtil.paintCell(g2d, width, height, value, style);
	}
}
