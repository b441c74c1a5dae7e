/*
 * Holds the report server settings in memory: charset, session timeout, web attributes, printer
 * groups and aliases, and global parameters. readXMLFile parses the file's root element, and
 * readXML dispatches each direct child element by tag name into the matching holder. writeXMLFile
 * writes the Basic, Session, PrinterGroup and PrinterAlias elements with the same tag and
 * attribute names the reader checks, followed by the output of the web-attribute and parameter
 * objects. Parameters read from a file are appended to the current list, so reading twice keeps
 * both sets. Errors while reading or writing are logged as warnings and never thrown.
 */
package com.fr.web.config;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.util.ListMap;
import com.fr.report.ReportWebAttr;
import com.fr.report.parameter.Parameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The server configuration, kept in WEB-INF/resources/ReportServerParameter.rxml.
 */
public class ServerConfigManager {

	/**
	 * These defaults stand until a read finds the matching element.
	 */
	private BasicManager basicManager = new BasicManager();
	private SessionManager sessionManager = new SessionManager();
	private ReportWebAttr reportWebAttr = new ReportWebAttr();
	// group name -> List of printer names
	private ListMap printerGroupListMap = new ListMap();
	// alias -> printer name
	private ListMap printerAliasListMap = new ListMap();
	/**
	 * Global parameters in the order they were read; readXML only ever appends to this list.
	 */
	private List globeParameters = new ArrayList();

	public ServerConfigManager() {
	}

	public BasicManager getBasicManager() {
		return basicManager;
	}

	public SessionManager getSessionManager() {
		return sessionManager;
	}

	public ReportWebAttr getReportWebAttr() {
		return reportWebAttr;
	}

	public ListMap getPrinterGroupListMap() {
		return printerGroupListMap;
	}

	public ListMap getPrinterAliasListMap() {
		return printerAliasListMap;
	}

	/**
	 * Returns the global parameters (a List of Parameter).
	 */
	public List getGlobeParameters() {
		// The live list is returned, so changes made by callers are what writeXMLFile later saves.
		return globeParameters;
	}

	/**
	 * Reads the configuration from the file; a missing file leaves the defaults.
	 */
	public void readXMLFile(File file) {
		// A null or missing file returns at once and leaves every field as it was.
		if (file == null || !file.exists()) {
			return;
		}
		try {
			InputStream input = new FileInputStream(file);
			try {
				Document document = BaseCoreUtils.parseXML(input);
				readXML(document.getDocumentElement());
			} finally {
				// Closing in finally releases the file even when parsing fails; the exception
				// still reaches the outer catch.
				input.close();
			}
		} catch (Exception exp) {
			// Any failure is only logged, and elements applied before the failure stay in effect.
			FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
		}
	}

	private void readXML(Element root) throws Exception {
		NodeList nodeList = root.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// Text, comments and whitespace between elements are skipped.
			if (!(node instanceof Element)) {
				continue;
			}
			Element element = (Element) node;
			String name = element.getNodeName();
			String tmpVal;
			// Only direct children of the root are handled; tag names not listed here are ignored.
			if ("Basic".equals(name)) {
				// A null attribute value leaves the current charset unchanged.
				if ((tmpVal = BaseUtils.getAttrValue(element, "serverCharset")) != null) {
					basicManager.setServerCharset(tmpVal);
				}
			} else if ("Session".equals(name)) {
				if ((tmpVal = BaseUtils.getAttrValue(element, "timeout")) != null) {
					// A timeout that is not numeric makes Long.parseLong throw, which stops the
					// rest of the read at the outer catch.
					sessionManager.setSessionTimeout(Long.parseLong(tmpVal));
				}
			} else if ("ReportWebAttr".equals(name)) {
				// Each ReportWebAttr element replaces the whole object instead of merging into it.
				reportWebAttr = new ReportWebAttr();
				reportWebAttr.readXML(element);
			} else if ("PrinterGroup".equals(name)) {
				List printerList = new ArrayList();
				// getElementsByTagName searches all descendants, not only direct children, for
				// Printer elements.
				NodeList printerNodes = element.getElementsByTagName("Printer");
				for (int p = 0; p < printerNodes.getLength(); p++) {
					printerList.add(BaseUtils.getAttrValue((Element) printerNodes.item(p), "name"));
				}
				// Maps the group name to its printer names in document order.
				printerGroupListMap.put(BaseUtils.getAttrValue(element, "name"), printerList);
			} else if ("PrinterAlias".equals(name)) {
				printerAliasListMap.put(BaseUtils.getAttrValue(element, "alias"), BaseUtils.getAttrValue(element, "name"));
			} else if ("Parameter".equals(name)) {
				// The class attribute names the Parameter implementation, which is created through
				// its no-argument constructor and then reads its own element.
				Parameter parameter = (Parameter) Class.forName(BaseUtils.getAttrValue(element, "class")).newInstance();
				parameter.readXML(element);
				globeParameters.add(parameter);
			}
		}
	}

	/**
	 * Writes the configuration to the file.
	 */
	public void writeXMLFile(File file) {
		try {
			// Missing parent folders are created first; a bare file name has no parent, so this
			// step is skipped.
			File parentFile = file.getParentFile();
			if (parentFile != null) {
				parentFile.mkdirs();
			}
			// Written as UTF-8 to match the encoding declared on the first line by writeXML.
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
			writeXML(writer);
			writer.flush();
			writer.close();
			// PrintWriter swallows I/O errors, so checkError is the only way a failed write shows
			// up; the IOException thrown here is logged by the catch below.
			if (writer.checkError()) {
				throw new IOException("Failed to write " + file);
			}
		} catch (Exception exp) {
			FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
		}
	}

	/**
	 * Output order is the declaration, the root, Basic, Session, web attributes, printer groups,
	 * aliases, parameters and then the closing root tag.
	 */
	private void writeXML(PrintWriter writer) {
		writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		writer.println("<ReportServerParameter>");
		// String values pass through BaseXMLUtils.xmlAttrEncode before being quoted; the numeric
		// timeout below is written as it is.
		writer.println("<Basic serverCharset=\"" + BaseXMLUtils.xmlAttrEncode(basicManager.getServerCharset()) + "\"/>");
		writer.println("<Session timeout=\"" + sessionManager.getSessionTimeout() + "\"/>");
		reportWebAttr.writeXML(writer);
		Iterator groupIterator = printerGroupListMap.keySet().iterator();
		while (groupIterator.hasNext()) {
			Object groupName = groupIterator.next();
			writer.println("<PrinterGroup name=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(groupName)) + "\">");
			// Printers are written as nested Printer elements, the shape readXML collects with
			// getElementsByTagName.
			List printerList = (List) printerGroupListMap.get(groupName);
			for (int i = 0; i < printerList.size(); i++) {
				writer.println("<Printer name=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(printerList.get(i))) + "\"/>");
			}
			writer.println("</PrinterGroup>");
		}
		Iterator aliasIterator = printerAliasListMap.keySet().iterator();
		while (aliasIterator.hasNext()) {
			Object alias = aliasIterator.next();
			writer.println("<PrinterAlias alias=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(alias))
					+ "\" name=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(printerAliasListMap.get(alias))) + "\"/>");
		}
		// Each parameter writes its own element; readXML can only recreate a parameter whose
		// element carries a class attribute.
		for (int i = 0; i < globeParameters.size(); i++) {
			((Parameter) globeParameters.get(i)).writeXML(writer);
		}
		writer.println("</ReportServerParameter>");
	}
}
