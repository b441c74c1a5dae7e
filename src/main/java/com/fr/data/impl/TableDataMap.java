/*
 * Builds a map from two columns of a table data shared in the datasource manager. entrySet fills
 * the cache on first use, and AbstractMap answers get, size and the other queries through it.
 * Setters, readXML and clone drop the cache, so the next query rebuilds it from the current
 * settings.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.util.ListMap;
import com.fr.data.TableData;

import java.io.PrintWriter;
import java.util.AbstractMap;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A data dictionary read from a shared table data: key column to value column (1-based), read
 * when first used.
 */
public class TableDataMap extends AbstractMap implements XMLable, Cloneable, java.io.Serializable {
	private String tableDataName;
	private int keyColumnIndex = 1;
	private int valueColumnIndex = 2;
	private transient ListMap listMap;

	public String getTableDataName() {
		return tableDataName;
	}

	public void setTableDataName(String tableDataName) {
		this.tableDataName = tableDataName;
		listMap = null;
	}

	public int getKeyColumnIndex() {
		return keyColumnIndex;
	}

	public void setKeyColumnIndex(int keyColumnIndex) {
		this.keyColumnIndex = keyColumnIndex;
		listMap = null;
	}

	public int getValueColumnIndex() {
		return valueColumnIndex;
	}

	public void setValueColumnIndex(int valueColumnIndex) {
		this.valueColumnIndex = valueColumnIndex;
		listMap = null;
	}

	public Set entrySet() {
		if (listMap == null) {
			ListMap map = new ListMap();
			TableData tableData = FRContext.getFRContext().getDatasourceManager().getTableData(tableDataName);
			if (tableData == null) {
				throw new RuntimeException("No such table data: " + tableDataName);
			}
			try {
				// Reading a clone lets release run without touching the shared table data.
				tableData = (TableData) tableData.clone();
				try {
					// Rows are walked with hasRow until it returns false, so no row count is
					// needed up front. With the default indexes 1 and 2, row r maps its column 0
					// value to its column 1 value.
					for (int r = 0; tableData.hasRow(r); r++) {
						map.put(tableData.getValueAt(r, keyColumnIndex - 1), tableData.getValueAt(r, valueColumnIndex - 1));
					}
				} finally {
					tableData.release();
				}
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			}
			// The cache is set only after every row is read, so a failed read leaves it null and
			// the next call retries.
			listMap = map;
		}
		return listMap.entrySet();
	}

	public void readXML(Element element) {
		NodeList nodeList = element.getElementsByTagName("TableDataMapAttr");
		if (nodeList.getLength() > 0) {
			Element attr = (Element) nodeList.item(0);
			tableDataName = BaseUtils.getAttrValue(attr, "tableDataName");
			// A missing or non-numeric index attribute makes Integer.parseInt throw
			// NumberFormatException.
			keyColumnIndex = Integer.parseInt(BaseUtils.getAttrValue(attr, "keyColumnIndex"));
			valueColumnIndex = Integer.parseInt(BaseUtils.getAttrValue(attr, "valueColumnIndex"));
		}
		listMap = null;
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<TableDataMapAttr tableDataName=\"" + BaseXMLUtils.xmlAttrEncode(tableDataName) + "\" keyColumnIndex=\""
				+ keyColumnIndex + "\" valueColumnIndex=\"" + valueColumnIndex + "\"/>");
	}

	public Object clone() throws CloneNotSupportedException {
		TableDataMap cloned = (TableDataMap) super.clone();
		cloned.listMap = null;
		return cloned;
	}
}
