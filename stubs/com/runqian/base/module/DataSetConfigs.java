/*
 * Stand-in for the other report product's model API (com.runqian.*), which no registry serves:
 * the data sets of a report definition (see ReportDefine for the file format).
 */
package com.runqian.base.module;

import java.util.Properties;

public class DataSetConfigs {
	private Properties properties;

	public DataSetConfigs(Properties properties) {
		this.properties = properties;
	}

	/**
	 * The names listed by the "datasets" entry, comma separated.
	 */
	public String[] getDataSetNames() {
		String names = properties.getProperty("datasets", "").trim();
		return names.length() == 0 ? new String[0] : names.split("\\s*,\\s*");
	}

	public DataSetConfig get(String name) {
		return new DataSetConfig(name, properties);
	}
}
