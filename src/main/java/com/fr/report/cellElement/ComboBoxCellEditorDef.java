/*
 * Keeps an ordered map of drop-down values for a combo box editor and stores it as a sequence of
 * Entry elements. Each Entry holds the key object and then the value object, written and read by
 * ReportXMLUtils.
 */
package com.fr.report.cellElement;

import com.fr.base.core.ComparatorUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A drop-down input widget: its map holds value to shown label, in order.
 */
public class ComboBoxCellEditorDef extends CellEditorDef {
	private Map map = new LinkedHashMap();

	public ComboBoxCellEditorDef() {
	}

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}

	public void readXML(Element element) {
		// The map is replaced, not added to, so entries already in it are dropped on each read.
		map = new LinkedHashMap();
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element && "Entry".equals(node.getNodeName())) {
				Object[] keyValue = new Object[2];
				int k = 0;
				NodeList children = node.getChildNodes();
				// Only the first two element children are taken, key first and value second, and
				// extra children are skipped. An Entry with a single child puts that key with a
				// null value.
				for (int j = 0; j < children.getLength() && k < 2; j++) {
					if (children.item(j) instanceof Element) {
						keyValue[k++] = ReportXMLUtils.readObject((Element) children.item(j));
					}
				}
				// A repeated key replaces the earlier value, but LinkedHashMap keeps the key at
				// its first position in the order.
				map.put(keyValue[0], keyValue[1]);
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		// A null map writes no Entry elements.
		if (map == null) {
			return;
		}
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			writer.println("<Entry>");
			ReportXMLUtils.writeObject(writer, entry.getKey());
			ReportXMLUtils.writeObject(writer, entry.getValue());
			writer.println("</Entry>");
		}
	}

	public boolean equals(Object obj) {
		return super.equals(obj) && ComparatorUtils.equals(map, ((ComboBoxCellEditorDef) obj).map);
	}

	public Object clone() throws CloneNotSupportedException {
		ComboBoxCellEditorDef cloned = (ComboBoxCellEditorDef) super.clone();
		if (map != null) {
			// A new LinkedHashMap lets the clone add or remove entries without touching the
			// original map. The key and value objects themselves are shared.
			cloned.map = new LinkedHashMap(map);
		}
		return cloned;
	}
}
