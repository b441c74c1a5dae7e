/*
 * Keeps a map of entries in the order they were put, backed by a ListMap. AbstractMap's read
 * methods all go through entrySet. The map is saved as Entry elements, each holding two O
 * elements: the key, then the value.
 */
package com.fr.data.impl;

import com.fr.base.XMLable;
import com.fr.base.core.util.ListMap;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A data dictionary given entry by entry, kept in the order entered.
 */
public class CustomMap extends AbstractMap implements XMLable, Cloneable, java.io.Serializable {
	private ListMap listMap = new ListMap();

	public CustomMap() {
	}

	public CustomMap(Map map) {
		listMap.putAll(map);
	}

	public ListMap getListMap() {
		return listMap;
	}

	/**
	 * This override is required because AbstractMap.put throws UnsupportedOperationException.
	 */
	public Object put(Object key, Object value) {
		return listMap.put(key, value);
	}

	public Set entrySet() {
		return listMap.entrySet();
	}

	public void readXML(Element element) {
		listMap.clear();
		NodeList entryList = element.getElementsByTagName("Entry");
		for (int i = 0; i < entryList.getLength(); i++) {
			NodeList oList = ((Element) entryList.item(i)).getElementsByTagName("O");
			// An Entry with fewer than two O elements is skipped, and only the first two O
			// elements are used.
			if (oList.getLength() >= 2) {
				listMap.put(ReportXMLUtils.readObject((Element) oList.item(0)), ReportXMLUtils.readObject((Element) oList.item(1)));
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		for (Iterator it = listMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Entries with a null key or value are not written, so they are gone after a save and
			// read.
			if (entry.getKey() == null || entry.getValue() == null) {
				continue;
			}
			writer.println("<Entry>");
			ReportXMLUtils.writeObject(writer, entry.getKey());
			ReportXMLUtils.writeObject(writer, entry.getValue());
			writer.println("</Entry>");
		}
	}

	public Object clone() throws CloneNotSupportedException {
		CustomMap cloned = (CustomMap) super.clone();
		// The clone gets its own ListMap clone, so a put on one map leaves the other unchanged.
		cloned.listMap = (ListMap) listMap.clone();
		return cloned;
	}
}
