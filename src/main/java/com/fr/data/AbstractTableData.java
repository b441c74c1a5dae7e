/*
 * Shared base of the table data kinds. It holds a parameter array, read from and written as a
 * Parameters element, and a queue of rows waiting for write-back, which commit here only empties.
 * hasRow is answered through the subclass's getRowCount. The queue is transient, so the count, add
 * and commit methods treat a null queue as empty, and add makes a new one.
 */
package com.fr.data;

import com.fr.report.core.ParameterHelper;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base of the table data kinds: holds the parameters and the rows queued for write-back.
 */
public abstract class AbstractTableData implements TableData, Serializable {
	private Parameter[] parameters;
	/**
	 * Left out of serialization, so after deserialization it is null until addUpdateInsertRow
	 * creates a new list.
	 */
	private transient List updateInsertRowList = new ArrayList();

	public Parameter[] getParameters() {
		return parameters;
	}

	public void setParameters(Parameter[] parameters) {
		this.parameters = parameters;
	}

	/**
	 * Reads rows up to rowIndex through getRowCount.
	 */
	public boolean hasRow(int rowIndex) {
		// Negative indexes give false; with 3 rows, indexes 0 to 2 give true and 3 gives false.
		return rowIndex >= 0 && rowIndex < getRowCount();
	}

	public int getUpdateInsertRowCount() {
		return updateInsertRowList == null ? 0 : updateInsertRowList.size();
	}

	public UpdateInsertRow getUpdateInsertRow(int index) {
		return (UpdateInsertRow) updateInsertRowList.get(index);
	}

	public void addUpdateInsertRow(UpdateInsertRow updateInsertRow) {
		if (updateInsertRowList == null) {
			updateInsertRowList = new ArrayList();
		}
		updateInsertRowList.add(updateInsertRow);
	}

	/**
	 * Kinds that cannot write back drop the queued rows.
	 */
	public void commit() throws Exception {
		if (updateInsertRowList != null) {
			updateInsertRowList.clear();
		}
	}

	public void release() throws Exception {
	}

	/**
	 * Reads the Parameters element.
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element && "Parameters".equals(((Element) node).getTagName())) {
				List parameterList = new ArrayList();
				NodeList paramNodeList = node.getChildNodes();
				for (int j = 0; j < paramNodeList.getLength(); j++) {
					Node paramNode = paramNodeList.item(j);
					if (paramNode instanceof Element && "Parameter".equals(((Element) paramNode).getTagName())) {
						Parameter parameter = new DefaultParameter();
						parameter.readXML((Element) paramNode);
						parameterList.add(parameter);
					}
				}
				// Each Parameters element replaces the array, so with several the last one wins;
				// an empty element gives an empty array. Without the element, parameters keeps its
				// current value.
				setParameters((Parameter[]) parameterList.toArray(new Parameter[parameterList.size()]));
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		// A null or empty array writes no element at all.
		if (parameters != null && parameters.length > 0) {
			writer.println("<Parameters>");
			for (int i = 0; i < parameters.length; i++) {
				parameters[i].writeXML(writer);
			}
			writer.println("</Parameters>");
		}
	}

	public Object clone() throws CloneNotSupportedException {
		AbstractTableData cloned = (AbstractTableData) super.clone();
		// The clone gets its own parameters through ParameterHelper and an empty queue, so queued
		// rows never pass to a copy.
		cloned.parameters = ParameterHelper.cloneParameters(parameters);
		cloned.updateInsertRowList = new ArrayList();
		return cloned;
	}
}
