package com.fr.chart;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.painter.AbstractPainter;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A chart shown as the value of a cell or float element; it has a title.
 */
public abstract class Chart extends AbstractPainter {
	private String title = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
	}

	public void readXML(Element element) {
		setTitle(BaseUtils.getAttrValue(getChildElement(element, "ChartAttr"), "title"));
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<ChartAttr title=\"" + BaseXMLUtils.xmlAttrEncode(title) + "\"/>");
	}
}
