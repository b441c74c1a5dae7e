/*
 * Keeps a small table in memory and in the template XML. Column names and classes sit in two
 * parallel lists that addColumn grows together, and each row is its own list of values in column
 * order. readXML appends Column and Row elements to what is already held, after the superclass
 * reads its own part. writeXML writes them back in the same order.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.data.AbstractTableData;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A table data kept inside the template: typed columns and rows of values.
 */
public class EmbeddedTableData extends AbstractTableData {
	private List columnNameList = new ArrayList();
	private List columnClassList = new ArrayList();
	private List rowList = new ArrayList();

	public void addColumn(String name, Class columnClass) {
		columnNameList.add(name);
		columnClassList.add(columnClass);
	}

	public Class getColumnClass(int columnIndex) {
		return (Class) columnClassList.get(columnIndex);
	}

	/**
	 * Adds a row: its values in column order.
	 */
	public void addRow(List values) {
		// The row is copied, so later changes to the caller's list do not reach the table.
		rowList.add(new ArrayList(values));
	}

	/**
	 * Removes all columns and rows.
	 */
	public void clear() {
		columnNameList.clear();
		columnClassList.clear();
		rowList.clear();
	}

	public int getColumnCount() {
		return columnNameList.size();
	}

	public String getColumnName(int columnIndex) {
		return (String) columnNameList.get(columnIndex);
	}

	public int getRowCount() {
		return rowList.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		List row = (List) rowList.get(rowIndex);
		// A row shorter than the column count reads as null in its missing columns; a row index
		// out of range throws from List.get.
		return columnIndex < row.size() ? row.get(columnIndex) : null;
	}

	public void readXML(Element element) {
		super.readXML(element);
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element) node;
			if ("Column".equals(tmpElem.getTagName())) {
				Class columnClass = String.class;
				try {
					// If the class cannot be loaded, the error is logged and the column falls back
					// to String.
					columnClass = FRCoreContext.classForName(BaseUtils.getAttrValue(tmpElem, "class"));
				} catch (Exception e) {
					FRCoreContext.log(e);
				}
				addColumn(BaseUtils.getAttrValue(tmpElem, "name"), columnClass);
			} else if ("Row".equals(tmpElem.getTagName())) {
				List row = new ArrayList();
				NodeList valueList = tmpElem.getElementsByTagName("V");
				for (int v = 0; v < valueList.getLength(); v++) {
					// Each V element gives one value: the object read from its first O element, or
					// null when it has none, so positions stay aligned with the columns.
					NodeList oList = ((Element) valueList.item(v)).getElementsByTagName("O");
					row.add(oList.getLength() == 0 ? null : ReportXMLUtils.readObject((Element) oList.item(0)));
				}
				rowList.add(row);
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		for (int c = 0; c < getColumnCount(); c++) {
			writer.println("<Column name=\"" + BaseXMLUtils.xmlAttrEncode(getColumnName(c)) + "\" class=\""
					+ getColumnClass(c).getName() + "\"/>");
		}
		for (int r = 0; r < rowList.size(); r++) {
			List row = (List) rowList.get(r);
			writer.println("<Row>");
			for (int c = 0; c < row.size(); c++) {
				writer.println("<V>");
				ReportXMLUtils.writeObject(writer, row.get(c));
				writer.println("</V>");
			}
			writer.println("</Row>");
		}
	}

	public Object clone() throws CloneNotSupportedException {
		EmbeddedTableData cloned = (EmbeddedTableData) super.clone();
		cloned.columnNameList = new ArrayList(columnNameList);
		cloned.columnClassList = new ArrayList(columnClassList);
		// Each row list is copied so rows can be edited per copy, but the values themselves are
		// shared.
		cloned.rowList = new ArrayList();
		for (int r = 0; r < rowList.size(); r++) {
			cloned.rowList.add(new ArrayList((List) rowList.get(r)));
		}
		return cloned;
	}
}
