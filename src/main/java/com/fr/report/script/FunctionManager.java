/*
 * Keeps the user-defined formula functions in a list in the order they are added, reads them from
 * FunctionDef elements and writes them back inside one FunctionManager element. Lookup by name
 * scans from the end, so a later definition of the same name hides earlier ones without removing
 * them. readXML only appends, so reading twice without clearFunctionDefs keeps both copies of
 * every definition.
 */
package com.fr.report.script;

import com.fr.base.BaseUtils;
import com.fr.base.XMLFileManager;
import com.fr.base.core.BaseXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The user-defined formula functions; a formula calls the last one defined under a name.
 */
public class FunctionManager extends XMLFileManager {
	/**
	 * Holds FunctionDef objects in insertion order; the same name may appear more than once.
	 */
	private List functionDefList = new ArrayList();

	public int getFunctionDefCount() {
		return functionDefList.size();
	}

	public FunctionDef getFunctionDef(int index) {
		// An index outside 0 to count - 1 throws IndexOutOfBoundsException.
		return (FunctionDef) functionDefList.get(index);
	}

	public void addFunctionDef(FunctionDef functionDef) {
		functionDefList.add(functionDef);
	}

	public void clearFunctionDefs() {
		functionDefList.clear();
	}

	/**
	 * The last definition whose name equals (ignoring case) the given one, or null.
	 */
	public FunctionDef getDefinedFunction(String name) {
		// Scanning from the end returns the newest match, e.g. with "SUM" then "Sum" defined,
		// asking for "sum" gives the second.
		for (int i = functionDefList.size() - 1; i >= 0; i--) {
			if (getFunctionDef(i).getName().equalsIgnoreCase(name)) {
				return getFunctionDef(i);
			}
		}
		return null;
	}

	/**
	 * Reads the definitions (WEB-INF/resources/functions.xml).
	 */
	public void readXML(Element root) {
		// getElementsByTagName finds FunctionDef elements at any depth below the root, in document
		// order.
		NodeList nodeList = root.getElementsByTagName("FunctionDef");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element element = (Element) nodeList.item(i);
			addFunctionDef(new FunctionDef(BaseUtils.getAttrValue(element, "name"), BaseUtils.getAttrValue(element, "class"),
					BaseUtils.getAttrValue(element, "model"), BaseUtils.getAttrValue(element, "description")));
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<FunctionManager>");
		for (int i = 0; i < getFunctionDefCount(); i++) {
			FunctionDef functionDef = getFunctionDef(i);
			writer.println("<FunctionDef name=\"" + attr(functionDef.getName()) + "\" class=\"" + attr(functionDef.getClassName())
					+ "\" model=\"" + attr(functionDef.getModel()) + "\" description=\"" + attr(functionDef.getDescription()) + "\"/>");
		}
		writer.println("</FunctionManager>");
	}

	private static String attr(String value) {
		// A null field is written as an empty attribute, so writeXML does not fail on definitions
		// built with null values.
		return BaseXMLUtils.xmlAttrEncode(value == null ? "" : value);
	}
}
