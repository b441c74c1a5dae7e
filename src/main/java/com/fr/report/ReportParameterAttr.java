/*
 * Keeps the ordered list of report parameters and reads or writes them as Parameter children of a
 * ReportParameterAttr element. Each parameter handles its own XML.
 */
package com.fr.report;

import com.fr.base.XMLable;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The parameters a report asks for before it runs.
 */
public class ReportParameterAttr implements XMLable, Cloneable, Serializable {
	private List parameterList = new ArrayList();

	public ReportParameterAttr() {
	}

	public int getParameterCount() {
		return parameterList.size();
	}

	public Parameter getParameter(int index) {
		return (Parameter) parameterList.get(index);
	}

	public void addParameter(Parameter parameter) {
		parameterList.add(parameter);
	}

	public void clearParameters() {
		parameterList.clear();
	}

	public Parameter[] getParameters() {
		// Returns a new array on each call; the Parameter objects in it are the stored ones, not
		// copies.
		return (Parameter[]) parameterList.toArray(new Parameter[parameterList.size()]);
	}

	public void readXML(Element element) {
		// Clearing first makes a read replace the list instead of appending to it; children that
		// read as null are dropped.
		clearParameters();
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element && "Parameter".equals(node.getNodeName())) {
				Parameter parameter = (Parameter) ReportXMLUtils.readXMLable((Element) node);
				if (parameter != null) {
					addParameter(parameter);
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<ReportParameterAttr>");
		for (int i = 0; i < getParameterCount(); i++) {
			getParameter(i).writeXML(writer);
		}
		writer.println("</ReportParameterAttr>");
	}

	public Object clone() throws CloneNotSupportedException {
		// Deep copy: the clone gets its own list and a clone of each parameter, so editing one
		// instance never changes the other.
		ReportParameterAttr cloned = (ReportParameterAttr) super.clone();
		cloned.parameterList = new ArrayList();
		for (int i = 0; i < getParameterCount(); i++) {
			cloned.addParameter((Parameter) getParameter(i).clone());
		}
		return cloned;
	}
}
