/*
 * Pairs a data set name with one of its columns. The pair is stored as a single AnDSColumn element
 * whose dsName attribute comes first, and Column adds its own attributes to the same element.
 */
package com.fr.report.core;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.painter.core.Column;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 条件中引用的某个数据集的一列.
 */
public class AnDSColumn implements XMLable, Cloneable {
	private String dsName;
	private Column column;

	public AnDSColumn() {
	}

	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	public Column getColumn() {
		return column;
	}

	public void setColumn(Column column) {
		this.column = column;
	}

	public void readXML(Element element) {
		dsName = BaseUtils.getAttrValue(element, "dsName");
		// The column is read from the same element as dsName, not from a child element.
		column = Column.readXML(element);
	}

	public void writeXML(PrintWriter writer) {
		writer.print("<AnDSColumn dsName=\"" + BaseXMLUtils.xmlAttrEncode(dsName) + "\"");
		// This writes into the still-open start tag, which the " />" below then closes.
		Column.writeXML(writer, column);
		writer.println(" />");
	}

	public Object clone() throws CloneNotSupportedException {
		// This is a field-by-field copy, so the clone shares the same Column object.
		return super.clone();
	}

	public String toString() {
		// For example, data set "ds1" gives "ds1." followed by the column's own text.
		return dsName + "." + column;
	}
}
