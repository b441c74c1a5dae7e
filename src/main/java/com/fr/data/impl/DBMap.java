/*
 * Presents two columns of a database table as a map. The first entrySet call selects the key and
 * value columns, caches the rows in a transient ListMap in result order, and serves later reads
 * from that cache. Every setter, readXML and clone drops the cache, so the next read queries again
 * with the current settings. put is not overridden, so AbstractMap rejects writes.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.util.ListMap;
import com.fr.data.core.DataXMLUtils;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.AbstractMap;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A data dictionary read from a database table: key column to value column, read when first used.
 */
public class DBMap extends AbstractMap implements XMLable, Cloneable, java.io.Serializable {
	private Database database;
	private String tableName;
	private String keyColumnName;
	private String valueColumnName;
	/**
	 * Null means the rows have not been loaded yet.
	 */
	private transient ListMap listMap;

	public Database getDatabase() {
		return database;
	}

	public void setDatabase(Database database) {
		this.database = database;
		// Changing any setting drops the cached rows.
		listMap = null;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
		listMap = null;
	}

	public String getKeyColumnName() {
		return keyColumnName;
	}

	public void setKeyColumnName(String keyColumnName) {
		this.keyColumnName = keyColumnName;
		listMap = null;
	}

	public String getValueColumnName() {
		return valueColumnName;
	}

	public void setValueColumnName(String valueColumnName) {
		this.valueColumnName = valueColumnName;
		listMap = null;
	}

	public Set entrySet() {
		if (listMap == null) {
			ListMap map = new ListMap();
			try {
				// A database must be set. The connection is closed in the finally block even when
				// the query throws.
				Connection connection = database.createConnection();
				try {
					Statement statement = connection.createStatement();
					// For example, key "id", value "name" and table "dept" give SELECT id, name
					// FROM dept. The names are inserted as they stand.
					ResultSet rs = statement.executeQuery("SELECT " + keyColumnName + ", " + valueColumnName + " FROM " + tableName);
					while (rs.next()) {
						// Column 1 becomes the key and column 2 the value.
						map.put(rs.getObject(1), rs.getObject(2));
					}
					rs.close();
					statement.close();
				} finally {
					connection.close();
				}
			} catch (Exception e) {
				// entrySet cannot throw checked exceptions, so errors are wrapped. The cache stays
				// null, so the next call queries again.
				throw new RuntimeException(e.getMessage(), e);
			}
			// The cache is set only after every row has been read, so a failure part-way leaves no
			// partial map.
			listMap = map;
		}
		return listMap.entrySet();
	}

	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element) node;
			if ("DBMapAttr".equals(tmpElem.getTagName())) {
				// A missing attribute becomes null.
				tableName = BaseUtils.getAttrValue(tmpElem, "tableName");
				keyColumnName = BaseUtils.getAttrValue(tmpElem, "keyColumnName");
				valueColumnName = BaseUtils.getAttrValue(tmpElem, "valueColumnName");
			} else if ("Database".equals(tmpElem.getTagName())) {
				// The element's class attribute decides the Database type, which matches the
				// element that writeXML emits.
				database = DataXMLUtils.readXMLDatabase(tmpElem);
			}
		}
		// Reading settings always drops the cached rows.
		listMap = null;
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<DBMapAttr tableName=\"" + BaseXMLUtils.xmlAttrEncode(tableName) + "\" keyColumnName=\""
				+ BaseXMLUtils.xmlAttrEncode(keyColumnName) + "\" valueColumnName=\"" + BaseXMLUtils.xmlAttrEncode(valueColumnName) + "\"/>");
		if (database != null) {
			// The class attribute lets DataXMLUtils.readXMLDatabase make the same Database type
			// when the map is read back.
			writer.println("<Database class=\"" + database.getClass().getName() + "\">");
			database.writeXML(writer);
			writer.println("</Database>");
		}
	}

	public Object clone() throws CloneNotSupportedException {
		DBMap cloned = (DBMap) super.clone();
		// The clone shares the Database object but reloads its own rows.
		cloned.listMap = null;
		return cloned;
	}
}
