/*
 * Describes one laid-out page and draws it onto a Graphics2D. A paginator fills it through the
 * setters with page size, margins, header and footer bands, row heights, column widths and paint
 * elements, all in drawing units. paint then draws the background, header, content and footer in
 * that order. The row and column arrays are used here only for centring, and the element list can
 * only grow.
 */
package com.fr.report;

import com.fr.base.background.Background;
import com.fr.report.core.headerfooter.ReportHFPaintable;
import com.fr.report.core.paint.PaintElement;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页后的一页: 纸张大小, 页边距, 页眉页脚, 行高列宽和页内的绘制元素. 尺寸都是绘制单位.
 */
public class ReportPage implements Serializable {
	/**
	 * Empty until set, so with centring on and no arrays the content is pushed by half of all the
	 * free space.
	 */
	private double[] columnWidthArray = new double[0];
	private double[] rowHeightArray = new double[0];
	private int orientation;
	private double width;
	private double height;
	private double marginTop;
	private double marginLeft;
	private double marginBottom;
	private double marginRight;
	private boolean horizontalCenterOnPage;
	private boolean verticalCenterOnPage;
	private double headerHeight;
	private double footerHeight;
	private Background background;
	private ReportHFPaintable headerPaintable;
	private ReportHFPaintable footerPaintable;
	/**
	 * Paint elements in insertion order; paint draws them in this order, so later elements cover
	 * earlier ones.
	 */
	private List paintElementList = new ArrayList();

	public ReportPage() {
	}

	public double[] getColumnWidthArray() {
		return columnWidthArray;
	}

	public void setColumnWidthArray(double[] columnWidthArray) {
		this.columnWidthArray = columnWidthArray;
	}

	public double[] getRowHeightArray() {
		return rowHeightArray;
	}

	public void setRowHeightArray(double[] rowHeightArray) {
		this.rowHeightArray = rowHeightArray;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(double marginTop) {
		this.marginTop = marginTop;
	}

	public double getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(double marginLeft) {
		this.marginLeft = marginLeft;
	}

	public double getMarginBottom() {
		return marginBottom;
	}

	public void setMarginBottom(double marginBottom) {
		this.marginBottom = marginBottom;
	}

	public double getMarginRight() {
		return marginRight;
	}

	public void setMarginRight(double marginRight) {
		this.marginRight = marginRight;
	}

	public boolean isHorizontalCenterOnPage() {
		return horizontalCenterOnPage;
	}

	public void setHorizontalCenterOnPage(boolean horizontalCenterOnPage) {
		this.horizontalCenterOnPage = horizontalCenterOnPage;
	}

	public boolean isVerticalCenterOnPage() {
		return verticalCenterOnPage;
	}

	public void setVerticalCenterOnPage(boolean verticalCenterOnPage) {
		this.verticalCenterOnPage = verticalCenterOnPage;
	}

	public double getHeaderHeight() {
		return headerHeight;
	}

	public void setHeaderHeight(double headerHeight) {
		this.headerHeight = headerHeight;
	}

	public double getFooterHeight() {
		return footerHeight;
	}

	public void setFooterHeight(double footerHeight) {
		this.footerHeight = footerHeight;
	}

	public Background getBackground() {
		return background;
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	public ReportHFPaintable getHeaderPaintable() {
		return headerPaintable;
	}

	public void setHeaderPaintable(ReportHFPaintable headerPaintable) {
		this.headerPaintable = headerPaintable;
	}

	public ReportHFPaintable getFooterPaintable() {
		return footerPaintable;
	}

	public void setFooterPaintable(ReportHFPaintable footerPaintable) {
		this.footerPaintable = footerPaintable;
	}

	public void addPaintElement(PaintElement paintElement) {
		paintElementList.add(paintElement);
	}

	public int getPaintElementCount() {
		return paintElementList.size();
	}

	public PaintElement getPaintElement(int index) {
		return (PaintElement) paintElementList.get(index);
	}

	/**
	 * 画整页: 背景, 页眉, 内容(可水平垂直居中), 页脚.
	 */
	public void paint(Graphics2D g2d) {
		// The background fills the whole sheet, margins included, not just the content area.
		if (background != null) {
			background.paint(g2d, new Rectangle2D.Double(0, 0, width, height));
		}
		double contentWidth = width - marginLeft - marginRight;
		// This is the space left for rows once the margins and both bands are taken; it is used
		// only for vertical centring.
		double contentHeight = height - marginTop - marginBottom - headerHeight - footerHeight;
		if (headerPaintable != null) {
			// with no header band the header is centred in the top margin (the footer likewise)
			double headerY = headerHeight > 0 ? marginTop : marginTop / 2;
			// Each translate is undone right after painting, so every part starts from the origin
			// that the caller passed in.
			g2d.translate(marginLeft, headerY);
			headerPaintable.paint(g2d);
			g2d.translate(-marginLeft, -headerY);
		}
		double x = marginLeft;
		double y = marginTop + headerHeight;
		if (horizontalCenterOnPage) {
			// Example: width 800 with left and right margins of 50 gives a content width of 700;
			// columns summing to 500 shift x by 100, to 150. Content wider than the space gives a
			// negative half, which is clamped to 0 so the content starts at the left margin.
			x += Math.max(0, (contentWidth - sum(columnWidthArray)) / 2);
		}
		if (verticalCenterOnPage) {
			// The same rule applies vertically, measured from below the header band.
			y += Math.max(0, (contentHeight - sum(rowHeightArray)) / 2);
		}
		g2d.translate(x, y);
		for (int i = 0; i < paintElementList.size(); i++) {
			getPaintElement(i).paint(g2d);
		}
		g2d.translate(-x, -y);
		if (footerPaintable != null) {
			// With a footer band the footer is drawn at the band's top edge; without one it is
			// drawn halfway down the bottom margin, e.g. height 1100 and margin 72 give 1064.
			double footerY = footerHeight > 0 ? height - marginBottom - footerHeight : height - marginBottom / 2;
			g2d.translate(marginLeft, footerY);
			footerPaintable.paint(g2d);
			g2d.translate(-marginLeft, -footerY);
		}
	}

	/**
	 * Plain total of the array; an empty array gives 0.
	 */
	private static double sum(double[] array) {
		double sum = 0;
		for (int i = 0; i < array.length; i++) {
			sum += array[i];
		}
		return sum;
	}
}
