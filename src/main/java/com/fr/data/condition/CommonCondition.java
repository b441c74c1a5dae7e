/*
 * Tests one column of a row against a Compare. The column is located for every row, its value is
 * passed to the Compare, and a condition with no Compare accepts every value. The column and the
 * Compare are written to a Condition element and read back from its SelectionColumn and Condition
 * child elements.
 */
package com.fr.data.condition;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.TableData;
import com.fr.data.core.Compare;
import com.fr.data.core.define.SelectionColumn;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A column of the row compared with a value: "column op value".
 */
public class CommonCondition extends AbstractCondition {
	private SelectionColumn selectionColumn;
	private Compare compare;

	public CommonCondition() {
	}

	public CommonCondition(SelectionColumn selectionColumn, Compare compare) {
		this.selectionColumn = selectionColumn;
		this.compare = compare;
	}

	public SelectionColumn getSelectionColumn() {
		return selectionColumn;
	}

	public void setSelectionColumn(SelectionColumn selectionColumn) {
		this.selectionColumn = selectionColumn;
	}

	public Compare getCompare() {
		return compare;
	}

	public void setCompare(Compare compare) {
		this.compare = compare;
	}

	public boolean eval(Object value, Calculator calculator) {
		// A null compare returns true, so the condition keeps every value and every row whose
		// column is found.
		return compare == null || compare.eval(value);
	}

	/**
	 * The column is found by name among the table's columns, else by its index.
	 */
	public boolean eval(TableData tableData, Object[] rowValues, Calculator calculator) {
		// A column whose name matches wins over the stored index, and the index is used only when
		// no column carries the name. For example, name "B" against columns A, B, C gives 1
		// whatever index was stored. With no selectionColumn, the index is -1.
		int columnIndex = selectionColumn == null ? -1 : selectionColumn.getColumnIndex();
		if (selectionColumn != null && tableData != null) {
			for (int i = 0; i < tableData.getColumnCount(); i++) {
				if (ComparatorUtils.equals(selectionColumn.getName(), tableData.getColumnName(i))) {
					columnIndex = i;
					break;
				}
			}
		}
		// An index outside the row gives false rather than an exception. This covers -1, and also
		// index 5 with three values.
		if (columnIndex < 0 || columnIndex >= rowValues.length) {
			return false;
		}
		return eval(rowValues[columnIndex], calculator);
	}

	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				if ("SelectionColumn".equals(tmpElem.getTagName())) {
					// A missing index attribute gives -1, so that column can then match only by
					// name. A non-numeric index makes parseInt throw NumberFormatException.
					String index = BaseUtils.getAttrValue(tmpElem, "index");
					selectionColumn = new SelectionColumn(BaseUtils.getAttrValue(tmpElem, "name"),
							index == null ? -1 : Integer.parseInt(index));
				} else if ("Condition".equals(tmpElem.getTagName())) {
					// The Compare starts as EQUALS with a null value, and its readXML then fills
					// it from the element.
					compare = new Compare(Compare.EQUALS, null);
					compare.readXML(tmpElem);
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<Condition class=\"" + getClass().getName() + "\">");
		if (selectionColumn != null) {
			writer.println("<SelectionColumn name=\"" + BaseXMLUtils.xmlAttrEncode(selectionColumn.getName())
					+ "\" index=\"" + selectionColumn.getColumnIndex() + "\"/>");
		}
		if (compare != null) {
			compare.writeXML(writer);
		}
		writer.println("</Condition>");
	}

	public Object clone() throws CloneNotSupportedException {
		// The Compare is copied, but the SelectionColumn is shared; it has no setters.
		CommonCondition cloned = (CommonCondition) super.clone();
		if (compare != null) {
			cloned.compare = (Compare) compare.clone();
		}
		return cloned;
	}

	public String toString() {
		return selectionColumn + " " + (compare == null ? "" : compare.toSQLString(false));
	}
}
