/*
 * Stores a web address and saves it as the url attribute of an Attributes element. Its accessors
 * are getURL and setURL, and equality compares only the address.
 */
package com.fr.report.hyperlink;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A link to a web address.
 */
public class WebHyperlink implements Hyperlink {
	private String url;

	public WebHyperlink() {
	}

	public WebHyperlink(String url) {
		this.url = url;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	/**
	 * Reads the url attribute of the Attributes child, the counterpart of the element writeXML
	 * emits.
	 */
	public void readXML(Element element) {
		url = BaseUtils.getAttrValue(ReportXMLUtils.getChildElement(element, "Attributes"), "url");
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<Attributes url=\"" + BaseXMLUtils.xmlAttrEncode(url) + "\"/>");
	}

	public boolean equals(Object obj) {
		return obj instanceof WebHyperlink && ComparatorUtils.equals(url, ((WebHyperlink) obj).url);
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
