/*
 * Stand-in for the other report product's model API (com.runqian.*), which no registry serves:
 * only what RQImporter calls. Its original file format can't be read here, so the definition is
 * read from a properties file of this stand-in's own (UTF-8):
 *   type=<report type, CellPropertyDefine.CRT_*>   rows=<n>   columns=<n>
 *   datasets=<name,...>   dataset.<name>.sqlType|sql|dataSource|beginRow|endRow|arguments=...
 *   connection.<name>=...   macro.<name>=...   param.<name>=...   dbType=...
 *   cell.<row>.<col>=<value>   cell.<row>.<col>.<property code>=<value>
 *   column.<col>.<property code>=<value> and default.<property code>=<value> apply to every
 *   cell of the column / of the report that doesn't set the property itself.
 * Rows and columns count from 1; row 0 and column 0 are the empty headers.
 */
package com.runqian.report.usermodel;

import com.runqian.base.module.DataSetConfigs;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class ReportDefine {
	private Properties properties = new Properties();

	public ReportDefine(InputStream inputStream) throws Exception {
		properties.load(new InputStreamReader(inputStream, "UTF-8"));
	}

	public DataSetConfigs getDataSetConfigs() {
		return new DataSetConfigs(properties);
	}

	public int getReportType() {
		return Integer.parseInt(properties.getProperty("type", "0").trim());
	}

	/**
	 * The number of rows, the header row 0 included.
	 */
	public int getRowCount() {
		return Integer.parseInt(properties.getProperty("rows", "0").trim()) + 1;
	}

	/**
	 * The number of columns, the header column 0 included.
	 */
	public int getColCount() {
		return Integer.parseInt(properties.getProperty("columns", "0").trim()) + 1;
	}

	/**
	 * The cell's value: an Integer or Double when the text is a number, else the text.
	 */
	public Object getValue(int row, int col) {
		String text = properties.getProperty("cell." + row + "." + col);
		if (text == null) {
			return null;
		}
		try {
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			try {
				return Double.valueOf(text.trim());
			} catch (NumberFormatException e2) {
				return text;
			}
		}
	}

	/**
	 * A property of the cell, typed by its code: expression, merge and font name are texts, font
	 * bold/italic/underline Booleans, border widths Floats, the rest Integers (colours as #RRGGBB).
	 */
	public Object getValue(int row, int col, short prop) {
		String text = getProperty(row, col, prop);
		if (text == null) {
			return null;
		}
		text = text.trim();
		switch (prop) {
			case 4102: case 4103: case 4301:
				return text;
			case 4304: case 4305: case 4306:
				return Boolean.valueOf(text);
			case 4402: case 4405: case 4408: case 4411:
				return Float.valueOf(text);
			default:
				return Integer.decode(text);
		}
	}

	public String getExp(int row, int col, short prop) {
		return (String) getValue(row, col, prop);
	}

	private String getProperty(int row, int col, short prop) {
		String text = properties.getProperty("cell." + row + "." + col + "." + prop);
		if (text == null) {
			text = properties.getProperty("column." + col + "." + prop);
		}
		if (text == null) {
			text = properties.getProperty("default." + prop);
		}
		return text;
	}

	/**
	 * The entries whose keys start with the prefix, keyed by the rest of the key.
	 */
	Map getEntries(String prefix) {
		Map map = new HashMap();
		Iterator it = properties.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			if (key.startsWith(prefix)) {
				map.put(key.substring(prefix.length()), properties.getProperty(key));
			}
		}
		return map;
	}

	String getDBType() {
		return properties.getProperty("dbType");
	}
}
