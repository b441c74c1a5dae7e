/*
 * Holds a report's page setup and round-trips it through a ReportSettings XML element. The setup
 * covers paper, orientation, margins, resolution, header and footer heights, centring, page order,
 * background and first page number. Scalars travel as attributes, while paper size, margin and
 * background are child elements. readXML uses the current values as fallbacks, so it only patches
 * what the element carries. writeXML always emits every attribute but only the non-null children.
 * The static readDouble and readBoolean helpers are shared with other attribute classes in the
 * package.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.background.Background;
import com.fr.base.core.ComparatorUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Page settings of a report. Sizes are in inches; resolution gives pixels per inch.
 */
public class ReportSettings implements XMLable, Cloneable, Serializable {
	/**
	 * These are the codes for orientation (0, 1) and pageOrder (0, 1); readXML stores whatever
	 * integer it reads into either field.
	 */
	public static final int PORTRAIT = 0;
	public static final int LANDSCAPE = 1;
	public static final int PAGE_ORDER_TOP_TO_BOTTOM = 0;
	public static final int PAGE_ORDER_LEFT_TO_RIGHT = 1;

	/**
	 * The shared A4 constant is used directly; PaperSize has no setters, so holding it here cannot
	 * change the constant through that class.
	 */
	private PaperSize paperSize = PaperSize.PAPERSIZE_A4;
	private int orientation = PORTRAIT;
	private Margin margin = new Margin();
	/**
	 * Default 96 pixels per inch: an A4 width of 8.27 inches then spans about 794 pixels.
	 */
	private int resolution = 96;
	private double headerHeight = 0;
	private double footerHeight = 0;
	private boolean shrinkRowHeightToFitContent = false;
	private int firstPageNumber = 1;
	private boolean horizontalCenterOnPage = false;
	private boolean verticalCenterOnPage = false;
	private boolean printBackground = true;
	private Background background = null;
	private int pageOrder = PAGE_ORDER_TOP_TO_BOTTOM;

	public ReportSettings() {
	}

	public PaperSize getPaperSize() {
		return paperSize;
	}

	public void setPaperSize(PaperSize paperSize) {
		this.paperSize = paperSize;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public Margin getMargin() {
		return margin;
	}

	public void setMargin(Margin margin) {
		this.margin = margin;
	}

	public int getResolution() {
		return resolution;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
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

	public boolean isShrinkRowHeightToFitContent() {
		return shrinkRowHeightToFitContent;
	}

	public void setShrinkRowHeightToFitContent(boolean shrinkRowHeightToFitContent) {
		this.shrinkRowHeightToFitContent = shrinkRowHeightToFitContent;
	}

	public int getFirstPageNumber() {
		return firstPageNumber;
	}

	public void setFirstPageNumber(int firstPageNumber) {
		this.firstPageNumber = firstPageNumber;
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

	public boolean isPrintBackground() {
		return printBackground;
	}

	public void setPrintBackground(boolean printBackground) {
		this.printBackground = printBackground;
	}

	public Background getBackground() {
		return background;
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	public int getPageOrder() {
		return pageOrder;
	}

	public void setPageOrder(int pageOrder) {
		this.pageOrder = pageOrder;
	}

	public void readXML(Element element) {
		// Each attribute falls back to the field's current value. For example, an element carrying
		// only orientation="1" switches to landscape and leaves everything else as before.
		orientation = CellElement.readInt(element, "orientation", orientation);
		pageOrder = CellElement.readInt(element, "pageOrder", pageOrder);
		resolution = CellElement.readInt(element, "resolution", resolution);
		firstPageNumber = CellElement.readInt(element, "firstPageNumber", firstPageNumber);
		headerHeight = readDouble(element, "headerHeight", headerHeight);
		footerHeight = readDouble(element, "footerHeight", footerHeight);
		// In the XML, shrinkRowHeightToFitContent is named shrink and the centring flags are
		// hCenter and vCenter; writeXML uses the same names.
		shrinkRowHeightToFitContent = readBoolean(element, "shrink", shrinkRowHeightToFitContent);
		horizontalCenterOnPage = readBoolean(element, "hCenter", horizontalCenterOnPage);
		verticalCenterOnPage = readBoolean(element, "vCenter", verticalCenterOnPage);
		printBackground = readBoolean(element, "printBackground", printBackground);
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element) node;
			String tmpName = tmpElem.getTagName();
			if ("PaperSize".equals(tmpName)) {
				// A child replaces the whole object; a missing width, height or side inside it
				// becomes 0, not the old value.
				paperSize = new PaperSize(readDouble(tmpElem, "width", 0), readDouble(tmpElem, "height", 0));
			} else if ("Margin".equals(tmpName)) {
				margin = new Margin(readDouble(tmpElem, "top", 0), readDouble(tmpElem, "left", 0),
						readDouble(tmpElem, "bottom", 0), readDouble(tmpElem, "right", 0));
			} else if ("Background".equals(tmpName)) {
				// An absent Background child keeps the existing background; this method never
				// resets it to null.
				background = Background.readBackground(tmpElem);
			}
		}
	}

	/**
	 * Package-level helpers, also used by GroupReportAttr and ReportWebAttr. A missing attribute
	 * gives the default, and malformed numeric text makes Double.parseDouble throw
	 * NumberFormatException.
	 */
	static double readDouble(Element element, String name, double defaultValue) {
		String tmpVal = BaseUtils.getAttrValue(element, name);
		return tmpVal == null ? defaultValue : Double.parseDouble(tmpVal);
	}

	static boolean readBoolean(Element element, String name, boolean defaultValue) {
		String tmpVal = BaseUtils.getAttrValue(element, name);
		// Boolean.valueOf gives true only for the text true in any letter case; anything else,
		// such as yes or 1, gives false.
		return tmpVal == null ? defaultValue : Boolean.valueOf(tmpVal).booleanValue();
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<ReportSettings orientation=\"" + orientation + "\" pageOrder=\"" + pageOrder
				+ "\" resolution=\"" + resolution + "\" firstPageNumber=\"" + firstPageNumber
				+ "\" headerHeight=\"" + headerHeight + "\" footerHeight=\"" + footerHeight
				+ "\" shrink=\"" + shrinkRowHeightToFitContent + "\" hCenter=\"" + horizontalCenterOnPage
				+ "\" vCenter=\"" + verticalCenterOnPage + "\" printBackground=\"" + printBackground + "\">");
		// Children are written only when set, which fits readXML keeping the current object when a
		// child is absent.
		if (paperSize != null) {
			writer.println("<PaperSize width=\"" + paperSize.getWidth() + "\" height=\"" + paperSize.getHeight() + "\"/>");
		}
		if (margin != null) {
			writer.println("<Margin top=\"" + margin.getTop() + "\" left=\"" + margin.getLeft() + "\" bottom=\""
					+ margin.getBottom() + "\" right=\"" + margin.getRight() + "\"/>");
		}
		if (background != null) {
			background.writeXML(writer);
		}
		writer.println("</ReportSettings>");
	}

	/**
	 * Compares all thirteen fields, doubles by exact value.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof ReportSettings)) {
			return false;
		}
		ReportSettings o = (ReportSettings) obj;
		return orientation == o.orientation && pageOrder == o.pageOrder && resolution == o.resolution
				&& firstPageNumber == o.firstPageNumber && headerHeight == o.headerHeight
				&& footerHeight == o.footerHeight && shrinkRowHeightToFitContent == o.shrinkRowHeightToFitContent
				&& horizontalCenterOnPage == o.horizontalCenterOnPage
				&& verticalCenterOnPage == o.verticalCenterOnPage && printBackground == o.printBackground
				&& ComparatorUtils.equals(paperSize, o.paperSize) && ComparatorUtils.equals(margin, o.margin)
				&& ComparatorUtils.equals(background, o.background);
	}

	public Object clone() throws CloneNotSupportedException {
		// Only the background is cloned. Paper size and margin stay shared between the copies, and
		// neither of those classes has setters.
		ReportSettings cloned = (ReportSettings) super.clone();
		if (background != null) {
			cloned.background = (Background) background.clone();
		}
		return cloned;
	}
}
