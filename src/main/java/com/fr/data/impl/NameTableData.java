/*
 * Stands in for a table data shared under a name. On first use, getSharedTableData fetches it from
 * the datasource manager, clones it and caches the clone, and every data accessor delegates to
 * that clone. Working on a copy keeps the state of one reference apart from the shared object and
 * from other references. Only the name goes to XML, in a NameTableDataAttr element.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.core.BaseXMLUtils;
import com.fr.data.AbstractTableData;
import com.fr.data.TableData;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A reference by name to a table data shared in the datasource manager; its data is that of a
 * copy of the shared one.
 */
public class NameTableData extends AbstractTableData {
	private String name;
	/**
	 * Transient and reset by clone, so a deserialized or cloned reference makes its own copy on
	 * first use.
	 */
	private transient TableData sharedTableData;

	public NameTableData() {
	}

	public NameTableData(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	private TableData getSharedTableData() {
		if (sharedTableData == null) {
			TableData tableData = FRContext.getFRContext().getDatasourceManager().getTableData(name);
			if (tableData == null) {
				// An unknown name fails at the first data access, not when the name is set or
				// read.
				throw new RuntimeException("No such table data: " + name);
			}
			try {
				sharedTableData = (TableData) tableData.clone();
			} catch (CloneNotSupportedException e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		return sharedTableData;
	}

	public int getColumnCount() {
		return getSharedTableData().getColumnCount();
	}

	public String getColumnName(int columnIndex) {
		return getSharedTableData().getColumnName(columnIndex);
	}

	public int getRowCount() {
		return getSharedTableData().getRowCount();
	}

	public boolean hasRow(int rowIndex) {
		return getSharedTableData().hasRow(rowIndex);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return getSharedTableData().getValueAt(rowIndex, columnIndex);
	}

	public void release() throws Exception {
		// When the cache is null, nothing has been copied yet, so there is nothing to release.
		if (sharedTableData != null) {
			sharedTableData.release();
		}
	}

	public void readXML(Element element) {
		super.readXML(element);
		NodeList nodeList = element.getElementsByTagName("NameTableDataAttr");
		if (nodeList.getLength() > 0) {
			name = BaseUtils.getAttrValue((Element) nodeList.item(0), "name");
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		writer.println("<NameTableDataAttr name=\"" + BaseXMLUtils.xmlAttrEncode(name) + "\"/>");
	}

	public Object clone() throws CloneNotSupportedException {
		NameTableData cloned = (NameTableData) super.clone();
		cloned.sharedTableData = null;
		return cloned;
	}

	public String toString() {
		return name;
	}
}
