/*
 * Serves every table-data call from an instance of a named class, made with its no-arg constructor
 * the first time data is needed. The instance is transient and is dropped when the class name
 * changes and in clones, so each copy builds its own instance. Only the class name is saved, as a
 * ClassAttr element.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.data.AbstractTableData;
import com.fr.data.TableData;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A table data given by a user class: a TableData implementation with a public no-arg
 * constructor, made when its data is first asked for.
 */
public class ClassTableData extends AbstractTableData {
	private String className;
	/**
	 * After deserialisation this is null, and it is rebuilt on first use.
	 */
	private transient TableData classTableData;

	public ClassTableData() {
	}

	public ClassTableData(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
		// Dropping the instance makes the next read create one of the new class.
		this.classTableData = null;
	}

	private TableData getClassTableData() {
		if (classTableData == null) {
			try {
				// Any failure becomes a RuntimeException naming the class: the class is unknown,
				// it has no public no-arg constructor, or it is not a TableData. Nothing is cached
				// then, so the next call tries again.
				classTableData = (TableData) FRCoreContext.classForName(className).newInstance();
			} catch (Exception e) {
				throw new RuntimeException("Cannot create table data class " + className + ": " + e.getMessage(), e);
			}
		}
		return classTableData;
	}

	public int getColumnCount() {
		return getClassTableData().getColumnCount();
	}

	public String getColumnName(int columnIndex) {
		return getClassTableData().getColumnName(columnIndex);
	}

	public int getRowCount() {
		return getClassTableData().getRowCount();
	}

	public boolean hasRow(int rowIndex) {
		return getClassTableData().hasRow(rowIndex);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return getClassTableData().getValueAt(rowIndex, columnIndex);
	}

	public void release() throws Exception {
		// Release reaches the instance only when one was made, and it never forces creation.
		if (classTableData != null) {
			classTableData.release();
		}
	}

	public void readXML(Element element) {
		super.readXML(element);
		// getElementsByTagName searches all descendants, and only the first ClassAttr is used.
		NodeList nodeList = element.getElementsByTagName("ClassAttr");
		if (nodeList.getLength() > 0) {
			setClassName(BaseUtils.getAttrValue((Element) nodeList.item(0), "className"));
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		if (className != null) {
			writer.println("<ClassAttr className=\"" + BaseXMLUtils.xmlAttrEncode(className) + "\"/>");
		}
	}

	public Object clone() throws CloneNotSupportedException {
		ClassTableData cloned = (ClassTableData) super.clone();
		// The clone makes its own instance on demand instead of sharing this one.
		cloned.classTableData = null;
		return cloned;
	}

	public String toString() {
		return className;
	}
}
