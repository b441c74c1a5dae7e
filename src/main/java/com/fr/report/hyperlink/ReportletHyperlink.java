/*
 * Stores a reportlet path and saves it as the reportletPath attribute of an Attributes element.
 * Equality compares only that path.
 */
package com.fr.report.hyperlink;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A link that opens another reportlet (template path) of the server.
 */
public class ReportletHyperlink implements Hyperlink {
	private String reportletPath;

	public ReportletHyperlink() {
	}

	public ReportletHyperlink(String reportletPath) {
		this.reportletPath = reportletPath;
	}

	public String getReportletPath() {
		return reportletPath;
	}

	public void setReportletPath(String reportletPath) {
		this.reportletPath = reportletPath;
	}

	/**
	 * Reads the path from the Attributes child of the given element, the single element that
	 * writeXML produces. The enclosing element itself is neither read nor written here.
	 */
	public void readXML(Element element) {
		reportletPath = BaseUtils.getAttrValue(ReportXMLUtils.getChildElement(element, "Attributes"), "reportletPath");
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<Attributes reportletPath=\"" + BaseXMLUtils.xmlAttrEncode(reportletPath) + "\"/>");
	}

	public boolean equals(Object obj) {
		return obj instanceof ReportletHyperlink && ComparatorUtils.equals(reportletPath, ((ReportletHyperlink) obj).reportletPath);
	}

	/**
	 * The shallow copy from super.clone shares only the path String.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
