package com.fr.report.hyperlink;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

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

	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element && "Attributes".equals(node.getNodeName())) {
				url = BaseUtils.getAttrValue((Element) node, "url");
			}
		}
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
