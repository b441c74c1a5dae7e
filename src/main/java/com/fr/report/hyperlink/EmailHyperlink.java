package com.fr.report.hyperlink;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A link that writes a mail to the address.
 */
public class EmailHyperlink implements Hyperlink {
	private String email;

	public EmailHyperlink() {
	}

	public EmailHyperlink(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element && "Attributes".equals(node.getNodeName())) {
				email = BaseUtils.getAttrValue((Element) node, "email");
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<Attributes email=\"" + BaseXMLUtils.xmlAttrEncode(email) + "\"/>");
	}

	public boolean equals(Object obj) {
		return obj instanceof EmailHyperlink && ComparatorUtils.equals(email, ((EmailHyperlink) obj).email);
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
