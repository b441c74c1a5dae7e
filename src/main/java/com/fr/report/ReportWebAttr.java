/*
 * Holds the web presentation settings of a report and round-trips them through a ReportWebAttr XML
 * element. These cover toolbar button visibility and icons, server printer names and the outgoing
 * mail account. Scalars are attributes, while icons and printers are Icon and Printer children.
 * Every icon sits in one map under a fixed button key such as First or Email, so the paired
 * accessors, getToolbarIconImage, readXML, writeXML and clone all work on that map. readXML
 * replaces icons and printers wholesale but uses the current booleans as fallbacks.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.core.ToolbarIconNameImage;
import com.fr.report.io.xml.ReportXMLUtils;

import java.awt.Image;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * How a report shows on the web: page title, toolbar (buttons, position, icons) and the mail
 * server used to send it. Icon objects are a classpath path or a ToolbarIconNameImage; null means
 * the default icon.
 */
public class ReportWebAttr implements XMLable, Cloneable, Serializable {
	/**
	 * For these text attributes, absent in the XML means null here, and null values are left out
	 * when writing.
	 */
	private String title;
	private String mailHost;
	private String user;
	/**
	 * Held as given to setPassword; it passes through ReportXMLUtils.passwordString when written
	 * and unPasswordString when read.
	 */
	private String password;
	private String fromEmailAddress;
	private boolean specifiedToolbar = false;
	private boolean showPDFPrint = true;
	private boolean showPDF = true;
	private boolean showExcel = true;
	private boolean showPrint = true;
	private boolean showExport = true;
	private boolean showEmail = true;
	private boolean iconVisible = true;
	private boolean textVisible = true;
	/**
	 * Toolbar position: 1 top, 2 west, 3 south, 4 east.
	 */
	private int toolbarPosition = 1;
	/**
	 * Maps a button key to an icon object. A setter given null stores a null value, which the
	 * getters report like an absent key and writeXML skips.
	 */
	private Map iconObjectMap = new HashMap();
	// names of the server printers offered for server print
	private List printerList = new ArrayList();

	public ReportWebAttr() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMailHost() {
		return mailHost;
	}

	public void setMailHost(String mailHost) {
		this.mailHost = mailHost;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFromEmailAddress() {
		return fromEmailAddress;
	}

	public void setFromEmailAddress(String fromEmailAddress) {
		this.fromEmailAddress = fromEmailAddress;
	}

	public boolean isSpecifiedToolbar() {
		return specifiedToolbar;
	}

	public void setSpecifiedToolbar(boolean specifiedToolbar) {
		this.specifiedToolbar = specifiedToolbar;
	}

	public boolean isShowPDFPrint() {
		return showPDFPrint;
	}

	public void setShowPDFPrint(boolean showPDFPrint) {
		this.showPDFPrint = showPDFPrint;
	}

	public boolean isShowPDF() {
		return showPDF;
	}

	public void setShowPDF(boolean showPDF) {
		this.showPDF = showPDF;
	}

	public boolean isShowExcel() {
		return showExcel;
	}

	public void setShowExcel(boolean showExcel) {
		this.showExcel = showExcel;
	}

	public boolean isShowPrint() {
		return showPrint;
	}

	public void setShowPrint(boolean showPrint) {
		this.showPrint = showPrint;
	}

	public boolean isShowExport() {
		return showExport;
	}

	public void setShowExport(boolean showExport) {
		this.showExport = showExport;
	}

	public boolean isShowEmail() {
		return showEmail;
	}

	public void setShowEmail(boolean showEmail) {
		this.showEmail = showEmail;
	}

	public boolean isIconVisible() {
		return iconVisible;
	}

	public void setIconVisible(boolean iconVisible) {
		this.iconVisible = iconVisible;
	}

	public boolean isTextVisible() {
		return textVisible;
	}

	public void setTextVisible(boolean textVisible) {
		this.textVisible = textVisible;
	}

	public int getToolbarPosition() {
		return toolbarPosition;
	}

	public void setToolbarPosition(int toolbarPosition) {
		this.toolbarPosition = toolbarPosition;
	}

	public Object getFirstIconObject() {
		return iconObjectMap.get("First");
	}

	public void setFirstIconObject(Object iconObject) {
		iconObjectMap.put("First", iconObject);
	}

	public Object getNextIconObject() {
		return iconObjectMap.get("Next");
	}

	public void setNextIconObject(Object iconObject) {
		iconObjectMap.put("Next", iconObject);
	}

	public Object getPreviousIconObject() {
		return iconObjectMap.get("Previous");
	}

	public void setPreviousIconObject(Object iconObject) {
		iconObjectMap.put("Previous", iconObject);
	}

	public Object getLastIconObject() {
		return iconObjectMap.get("Last");
	}

	public void setLastIconObject(Object iconObject) {
		iconObjectMap.put("Last", iconObject);
	}

	public Object getPdfPrintIconObject() {
		return iconObjectMap.get("PdfPrint");
	}

	public void setPdfPrintIconObject(Object iconObject) {
		iconObjectMap.put("PdfPrint", iconObject);
	}

	public Object getPdfIconObject() {
		return iconObjectMap.get("Pdf");
	}

	public void setPdfIconObject(Object iconObject) {
		iconObjectMap.put("Pdf", iconObject);
	}

	public Object getExcelIconObject() {
		return iconObjectMap.get("Excel");
	}

	public void setExcelIconObject(Object iconObject) {
		iconObjectMap.put("Excel", iconObject);
	}

	public Object getServerPrintIconObject() {
		return iconObjectMap.get("ServerPrint");
	}

	public void setServerPrintIconObject(Object iconObject) {
		iconObjectMap.put("ServerPrint", iconObject);
	}

	public Object getExportIconObject() {
		return iconObjectMap.get("Export");
	}

	public void setExportIconObject(Object iconObject) {
		iconObjectMap.put("Export", iconObject);
	}

	public Object getEmailIconObject() {
		return iconObjectMap.get("Email");
	}

	public void setEmailIconObject(Object iconObject) {
		iconObjectMap.put("Email", iconObject);
	}

	/**
	 * Returns the live list, so changes the caller makes show up in writeXML and clone.
	 */
	public List getPrinterList() {
		return printerList;
	}

	public void setPrinterList(List printerList) {
		this.printerList = printerList;
	}

	/**
	 * The image of the toolbar icon that has the given name, null when none has.
	 */
	public Image getToolbarIconImage(String iconName) {
		// Searches every button's icon, so if two buttons use the same name, the result is
		// whichever one HashMap visits first. Icons given as path strings never match. iconName
		// must not be null, since equals is called on it.
		Iterator it = iconObjectMap.values().iterator();
		while (it.hasNext()) {
			Object iconObject = it.next();
			if (iconObject instanceof ToolbarIconNameImage
					&& iconName.equals(((ToolbarIconNameImage) iconObject).getName())) {
				return ((ToolbarIconNameImage) iconObject).getImage();
			}
		}
		return null;
	}

	public void readXML(Element element) {
		// Missing string attributes come back as null and clear any previous value; the booleans
		// and toolbarPosition instead keep their current values when absent.
		title = BaseUtils.getAttrValue(element, "title");
		mailHost = BaseUtils.getAttrValue(element, "mailHost");
		user = BaseUtils.getAttrValue(element, "user");
		password = ReportXMLUtils.unPasswordString(BaseUtils.getAttrValue(element, "password"));
		fromEmailAddress = BaseUtils.getAttrValue(element, "fromEmailAddress");
		specifiedToolbar = ReportSettings.readBoolean(element, "specifiedToolbar", specifiedToolbar);
		showPDFPrint = ReportSettings.readBoolean(element, "showPDFPrint", showPDFPrint);
		showPDF = ReportSettings.readBoolean(element, "showPDF", showPDF);
		showExcel = ReportSettings.readBoolean(element, "showExcel", showExcel);
		showPrint = ReportSettings.readBoolean(element, "showPrint", showPrint);
		showExport = ReportSettings.readBoolean(element, "showExport", showExport);
		showEmail = ReportSettings.readBoolean(element, "showEmail", showEmail);
		iconVisible = ReportSettings.readBoolean(element, "iconVisible", iconVisible);
		textVisible = ReportSettings.readBoolean(element, "textVisible", textVisible);
		toolbarPosition = CellElement.readInt(element, "toolbarPosition", toolbarPosition);
		// Icons and printers are reset before the children are read, so a read replaces them. A
		// new list is made, so a list earlier passed to setPrinterList is not emptied.
		iconObjectMap.clear();
		printerList = new ArrayList();
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element && "Printer".equals(node.getNodeName())) {
				// A Printer element then fails the Icon test below, so recording it here is all
				// that happens to it.
				printerList.add(BaseUtils.getAttrValue((Element) node, "name"));
			}
			if (!(node instanceof Element) || !"Icon".equals(node.getNodeName())) {
				continue;
			}
			Element iconElement = (Element) node;
			String path = BaseUtils.getAttrValue(iconElement, "path");
			// A path attribute wins: the icon becomes that path string and any nested image is not
			// read.
			if (path != null) {
				iconObjectMap.put(BaseUtils.getAttrValue(iconElement, "button"), path);
				continue;
			}
			NodeList children = iconElement.getChildNodes();
			// Each element child is read as an Image and stored under the same button key, so when
			// there are several, the last one is kept.
			for (int j = 0; j < children.getLength(); j++) {
				if (children.item(j) instanceof Element) {
					iconObjectMap.put(BaseUtils.getAttrValue(iconElement, "button"), new ToolbarIconNameImage(
							BaseUtils.getAttrValue(iconElement, "name"),
							(Image) ReportXMLUtils.readObject((Element) children.item(j))));
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		// Optional strings are written only when non-null and are attribute-encoded; the booleans
		// and toolbarPosition are always written.
		writer.print("<ReportWebAttr");
		if (title != null) {
			writer.print(" title=\"" + BaseXMLUtils.xmlAttrEncode(title) + "\"");
		}
		if (mailHost != null) {
			writer.print(" mailHost=\"" + BaseXMLUtils.xmlAttrEncode(mailHost) + "\"");
		}
		if (user != null) {
			writer.print(" user=\"" + BaseXMLUtils.xmlAttrEncode(user) + "\"");
		}
		if (password != null) {
			writer.print(" password=\"" + BaseXMLUtils.xmlAttrEncode(ReportXMLUtils.passwordString(password)) + "\"");
		}
		if (fromEmailAddress != null) {
			writer.print(" fromEmailAddress=\"" + BaseXMLUtils.xmlAttrEncode(fromEmailAddress) + "\"");
		}
		writer.println(" specifiedToolbar=\"" + specifiedToolbar + "\" showPDFPrint=\"" + showPDFPrint
				+ "\" showPDF=\"" + showPDF + "\" showExcel=\"" + showExcel + "\" showPrint=\"" + showPrint
				+ "\" showExport=\"" + showExport + "\" showEmail=\"" + showEmail + "\" iconVisible=\""
				+ iconVisible + "\" textVisible=\"" + textVisible + "\" toolbarPosition=\"" + toolbarPosition + "\">");
		// Icons are written in HashMap order, which need not match the order in which they were
		// read or set.
		Iterator it = iconObjectMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Object iconObject = entry.getValue();
			if (iconObject instanceof ToolbarIconNameImage) {
				ToolbarIconNameImage nameImage = (ToolbarIconNameImage) iconObject;
				// An image icon becomes an Icon element with a name and a nested object, the shape
				// readXML expects when there is no path attribute.
				writer.println("<Icon button=\"" + entry.getKey() + "\" name=\""
						+ BaseXMLUtils.xmlAttrEncode(nameImage.getName()) + "\">");
				ReportXMLUtils.writeObject(writer, nameImage.getImage());
				writer.println("</Icon>");
			} else if (iconObject != null) {
				// Any other non-null icon is written through toString as a path, matching the
				// String values that readXML creates.
				writer.println("<Icon button=\"" + entry.getKey() + "\" path=\""
						+ BaseXMLUtils.xmlAttrEncode(iconObject.toString()) + "\"/>");
			}
		}
		for (int i = 0; i < printerList.size(); i++) {
			// String.valueOf writes a null entry as the text null.
			writer.println("<Printer name=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(printerList.get(i))) + "\"/>");
		}
		writer.println("</ReportWebAttr>");
	}

	public Object clone() throws CloneNotSupportedException {
		ReportWebAttr cloned = (ReportWebAttr) super.clone();
		// The containers are copied, so adding or removing icons or printers on one instance
		// leaves the other alone; the icon objects and printer names inside are shared.
		cloned.iconObjectMap = new HashMap(iconObjectMap);
		cloned.printerList = new ArrayList(printerList);
		return cloned;
	}
}
