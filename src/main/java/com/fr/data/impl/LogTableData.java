/*
 * Reads its rows lazily: every data accessor calls readFiles, which fills columnNames and rowList
 * once. After that it returns the cached list until a setter, release or clone resets rowList to
 * null. The two cache fields are transient, so a deserialized instance rereads the files on first
 * use. XML keeps only the directory and the file rule, in a LogAttr element.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.data.AbstractTableData;
import com.fr.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A table data read from text files: the files of a directory whose names match the file rule
 * (wildcards * and ?), in name order. Lines are split at tabs; the first line of the first file
 * names the columns.
 */
public class LogTableData extends AbstractTableData {
	private String parentDir;
	private String fileRule;
	private transient String[] columnNames;
	private transient List rowList;

	public String getParentDir() {
		return parentDir;
	}

	public void setParentDir(String parentDir) {
		this.parentDir = parentDir;
		this.rowList = null;
	}

	public String getFileRule() {
		return fileRule;
	}

	public void setFileRule(String fileRule) {
		this.fileRule = fileRule;
		this.rowList = null;
	}

	private void readFiles() {
		if (rowList != null) {
			return;
		}
		columnNames = new String[0];
		rowList = new ArrayList();
		// Escapes the regex metacharacters in the rule, then turns * into .* and ? into a
		// single-character dot. For example, log*.txt becomes log.*\.txt, which matches log1.txt
		// but not log1.csv; a null rule matches every name.
		String regex = fileRule == null ? ".*" : fileRule.replaceAll("([.\\\\+()\\[\\]{}^$|])", "\\\\$1").replace("*", ".*").replace("?", ".");
		File[] files = parentDir == null ? null : new File(parentDir).listFiles();
		// A null directory, or one that listFiles cannot read, gives an empty table with no
		// columns.
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (int f = 0; f < files.length; f++) {
			if (!files[f].isFile() || !files[f].getName().matches(regex)) {
				continue;
			}
			try {
				BufferedReader reader = new BufferedReader(new FileReader(files[f]));
				try {
					for (String line = reader.readLine(); line != null; line = reader.readLine()) {
						String[] values = Utils.splitString(line, '\t');
						// The header is taken from the first line read while no names are set, so
						// the first line of any later file is an ordinary row.
						if (columnNames.length == 0) {
							columnNames = values;
						} else {
							rowList.add(values);
						}
					}
				} finally {
					reader.close();
				}
			} catch (IOException e) {
				// Resetting the cache lets the next access try the read again instead of using a
				// partial list.
				rowList = null;
				throw new RuntimeException(e.getMessage(), e);
			}
		}
	}

	public int getColumnCount() {
		readFiles();
		return columnNames.length;
	}

	public String getColumnName(int columnIndex) {
		readFiles();
		return columnNames[columnIndex];
	}

	public int getRowCount() {
		readFiles();
		return rowList.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		readFiles();
		String[] values = (String[]) rowList.get(rowIndex);
		// A line with fewer tab fields than the header reads as null in its missing columns.
		return columnIndex < values.length ? values[columnIndex] : null;
	}

	public void release() throws Exception {
		rowList = null;
	}

	public void readXML(Element element) {
		super.readXML(element);
		NodeList nodeList = element.getElementsByTagName("LogAttr");
		if (nodeList.getLength() > 0) {
			Element attr = (Element) nodeList.item(0);
			setParentDir(BaseUtils.getAttrValue(attr, "parentDir"));
			setFileRule(BaseUtils.getAttrValue(attr, "fileRule"));
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		writer.print("<LogAttr");
		if (parentDir != null) {
			writer.print(" parentDir=\"" + BaseXMLUtils.xmlAttrEncode(parentDir) + "\"");
		}
		if (fileRule != null) {
			writer.print(" fileRule=\"" + BaseXMLUtils.xmlAttrEncode(fileRule) + "\"");
		}
		writer.println("/>");
	}

	public Object clone() throws CloneNotSupportedException {
		LogTableData cloned = (LogTableData) super.clone();
		cloned.rowList = null;
		return cloned;
	}
}
