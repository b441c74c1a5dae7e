package com.fr.report.hyperlink;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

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

	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element && "Attributes".equals(node.getNodeName())) {
				reportletPath = BaseUtils.getAttrValue((Element) node, "reportletPath");
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<Attributes reportletPath=\"" + BaseXMLUtils.xmlAttrEncode(reportletPath) + "\"/>");
	}

	public boolean equals(Object obj) {
		return obj instanceof ReportletHyperlink && ComparatorUtils.equals(reportletPath, ((ReportletHyperlink) obj).reportletPath);
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
