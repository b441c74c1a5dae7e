package com.fr.report.script;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.BaseXMLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The user-defined formula functions; a formula calls the last one defined under a name.
 */
public class FunctionManager {
	private List functionDefList = new ArrayList();

	public int getFunctionDefCount() {
		return functionDefList.size();
	}

	public FunctionDef getFunctionDef(int index) {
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
		for (int i = functionDefList.size() - 1; i >= 0; i--) {
			if (getFunctionDef(i).getName().equalsIgnoreCase(name)) {
				return getFunctionDef(i);
			}
		}
		return null;
	}

	/**
	 * Reads the definitions (WEB-INF/resources/functions.xml); a missing file leaves none.
	 */
	public void readXMLFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		try {
			InputStream input = new FileInputStream(file);
			try {
				NodeList nodeList = BaseCoreUtils.parseXML(input).getDocumentElement().getElementsByTagName("FunctionDef");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element element = (Element) nodeList.item(i);
					addFunctionDef(new FunctionDef(BaseUtils.getAttrValue(element, "name"), BaseUtils.getAttrValue(element, "class"),
							BaseUtils.getAttrValue(element, "model"), BaseUtils.getAttrValue(element, "description")));
				}
			} finally {
				input.close();
			}
		} catch (Exception exp) {
			FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
		}
	}

	public void writeXMLFile(File file) {
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
			writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			writer.println("<FunctionManager>");
			for (int i = 0; i < getFunctionDefCount(); i++) {
				FunctionDef functionDef = getFunctionDef(i);
				writer.println("<FunctionDef name=\"" + attr(functionDef.getName()) + "\" class=\"" + attr(functionDef.getClassName())
						+ "\" model=\"" + attr(functionDef.getModel()) + "\" description=\"" + attr(functionDef.getDescription()) + "\"/>");
			}
			writer.println("</FunctionManager>");
			writer.close();
		} catch (Exception exp) {
			FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
		}
	}

	private static String attr(String value) {
		return BaseXMLUtils.xmlAttrEncode(value == null ? "" : value);
	}
}
