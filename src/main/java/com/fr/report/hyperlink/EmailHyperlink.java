/*
 * Stores one email address as the email attribute of an Attributes element. Two instances are
 * equal when their addresses match.
 */
package com.fr.report.hyperlink;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;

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

	/**
	 * The address is taken from the Attributes child of the given element. writeXML emits only
	 * that child, so the enclosing element is written by the caller.
	 */
	public void readXML(Element element) {
		email = BaseUtils.getAttrValue(ReportXMLUtils.getChildElement(element, "Attributes"), "email");
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<Attributes email=\"" + BaseXMLUtils.xmlAttrEncode(email) + "\"/>");
	}

	public boolean equals(Object obj) {
		return obj instanceof EmailHyperlink && ComparatorUtils.equals(email, ((EmailHyperlink) obj).email);
	}

	/**
	 * The only field is a String, which the shallow copy shares.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
