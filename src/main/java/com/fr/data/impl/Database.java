/*
 * Holds the common settings of a database connection definition and reads and writes them as XML,
 * while subclasses supply createConnection. readXML picks the DatabaseAttr, TableNameMap and
 * ColumnNameMap child elements. writeXML emits the same three in that order, so what one writes
 * the other reads back. Identity rests on the name alone: equals and hashCode look only at the
 * name and the concrete class, and clone gives the copy its own name maps.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A named database connection definition, with display names for its tables and columns and an
 * optional charset re-decoding of the strings read.
 */
public abstract class Database implements XMLable, Cloneable, Serializable {
	private String name;
	private String originalCharsetName;
	private String newCharsetName;
	/**
	 * The getters hand out these two maps live, so callers edit them in place; clone copies them
	 * so that edits to a copy leave the original unchanged.
	 */
	private Map tableNameMap = new HashMap();
	private Map columnNameMap = new HashMap();

	/**
	 * Opens a new connection; the caller closes it.
	 */
	public abstract Connection createConnection() throws Exception;

	/**
	 * Opens and closes a connection; throws when it cannot connect.
	 */
	public void testConnection() throws Exception {
		// Any exception from createConnection passes to the caller; a null connection is turned
		// into an exception naming this database.
		Connection connection = createConnection();
		if (connection == null) {
			throw new Exception("Cannot connect to database: " + this);
		}
		connection.close();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOriginalCharsetName() {
		return originalCharsetName;
	}

	public void setOriginalCharsetName(String originalCharsetName) {
		this.originalCharsetName = originalCharsetName;
	}

	public String getNewCharsetName() {
		return newCharsetName;
	}

	public void setNewCharsetName(String newCharsetName) {
		this.newCharsetName = newCharsetName;
	}

	/**
	 * Table name to display name.
	 */
	public Map getTableNameMap() {
		return tableNameMap;
	}

	/**
	 * Column name to display name.
	 */
	public Map getColumnNameMap() {
		return columnNameMap;
	}

	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element) node;
			String tagName = tmpElem.getTagName();
			// Only direct children are examined, and a missing element leaves the matching fields
			// or map as they were.
			if ("DatabaseAttr".equals(tagName)) {
				name = BaseUtils.getAttrValue(tmpElem, "name");
				originalCharsetName = BaseUtils.getAttrValue(tmpElem, "originalCharsetName");
				newCharsetName = BaseUtils.getAttrValue(tmpElem, "newCharsetName");
			} else if ("TableNameMap".equals(tagName)) {
				readNameMap(tmpElem, tableNameMap);
			} else if ("ColumnNameMap".equals(tagName)) {
				readNameMap(tmpElem, columnNameMap);
			}
		}
	}

	private static void readNameMap(Element element, Map map) {
		// Clearing first makes the element replace the map rather than add to it.
		// getElementsByTagName finds Name elements at any depth, and a name that repeats keeps the
		// display of its last occurrence.
		map.clear();
		NodeList nodeList = element.getElementsByTagName("Name");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element tmpElem = (Element) nodeList.item(i);
			map.put(BaseUtils.getAttrValue(tmpElem, "name"), BaseUtils.getAttrValue(tmpElem, "display"));
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.print("<DatabaseAttr");
		writeAttr(writer, "name", name);
		writeAttr(writer, "originalCharsetName", originalCharsetName);
		writeAttr(writer, "newCharsetName", newCharsetName);
		writer.println("/>");
		writeNameMap(writer, "TableNameMap", tableNameMap);
		writeNameMap(writer, "ColumnNameMap", columnNameMap);
	}

	/**
	 * Writes ` key="value"` when value is not null.
	 */
	protected static void writeAttr(PrintWriter writer, String key, String value) {
		if (value != null) {
			writer.print(" " + key + "=\"" + BaseXMLUtils.xmlAttrEncode(value) + "\"");
		}
	}

	private static void writeNameMap(PrintWriter writer, String tagName, Map map) {
		// An empty map writes nothing, and readXML then leaves that map untouched. For a table map
		// from T_ORDER to Orders, the output is a TableNameMap element holding one Name element
		// with name T_ORDER and display Orders.
		if (map == null || map.isEmpty()) {
			return;
		}
		writer.println("<" + tagName + ">");
		Object[] keys = map.keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			writer.print("<Name");
			writeAttr(writer, "name", String.valueOf(keys[i]));
			writeAttr(writer, "display", (String) map.get(keys[i]));
			writer.println("/>");
		}
		writer.println("</" + tagName + ">");
	}

	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && ComparatorUtils.equals(name, ((Database) obj).name);
	}

	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	public String toString() {
		return name == null ? "" : name;
	}

	public Object clone() throws CloneNotSupportedException {
		Database cloned = (Database) super.clone();
		cloned.tableNameMap = new HashMap(tableNameMap);
		cloned.columnNameMap = new HashMap(columnNameMap);
		return cloned;
	}
}
