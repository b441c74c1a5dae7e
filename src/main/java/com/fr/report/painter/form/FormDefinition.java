/*
 * Holds the name, action URL, method and target of a report's HTML form and stores them as four
 * attributes of one self-closing FormDefinition element. A new object starts with an empty name
 * and action, "post" and "_self". readXML reads back the same four attribute names that writeXML
 * writes and assigns every field.
 */
package com.fr.report.painter.form;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * The HTML form of a submit form report: its name, the action URL, the method and target.
 */
public class FormDefinition implements XMLable, Cloneable, Serializable {
	private String name = "";
	private String action = "";
	private String method = "post";
	private String target = "_self";

	public FormDefinition() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void readXML(Element element) {
		name = BaseUtils.getAttrValue(element, "name");
		action = BaseUtils.getAttrValue(element, "action");
		method = BaseUtils.getAttrValue(element, "method");
		target = BaseUtils.getAttrValue(element, "target");
	}

	public void writeXML(PrintWriter writer) {
		// Each value passes through xmlAttrEncode before it is placed between double quotes, and
		// the element is printed on a line of its own.
		writer.println("<FormDefinition name=\"" + BaseXMLUtils.xmlAttrEncode(name) + "\" action=\""
				+ BaseXMLUtils.xmlAttrEncode(action) + "\" method=\"" + BaseXMLUtils.xmlAttrEncode(method)
				+ "\" target=\"" + BaseXMLUtils.xmlAttrEncode(target) + "\"/>");
	}

	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies the four String references; Strings are immutable, so the copy and
		// the original share nothing that can change.
		return super.clone();
	}
}
