/*
 * Stand-in for the other report product's model API (com.runqian.*), which no registry serves:
 * one data set, read from the dataset.<name>.* entries (see ReportDefine for the file format).
 */
package com.runqian.base.module;

import java.util.Properties;

public class DataSetConfig {
	/**
	 * The SQL type of a data set whose "SQL" holds its rows (built-in data).
	 */
	public static final int SQL_TYPE_BUILTIN = 8;

	private String name;
	private Properties properties;

	public DataSetConfig(String name, Properties properties) {
		this.name = name;
		this.properties = properties;
	}

	public static String getSqlTypeName(int sqlType) {
		return sqlType == SQL_TYPE_BUILTIN ? "builtin" : "sql";
	}

	public String getName() {
		return name;
	}

	public int getSQLType() {
		return Integer.parseInt(get("sqlType", "0"));
	}

	public String getSQL() {
		return properties.getProperty("dataset." + name + ".sql");
	}

	public String getDataSourceName() {
		return properties.getProperty("dataset." + name + ".dataSource");
	}

	public int getBeginRow() {
		return Integer.parseInt(get("beginRow", "0"));
	}

	public int getEndRow() {
		return Integer.parseInt(get("endRow", "0"));
	}

	public String[] getSqlArguments() {
		String arguments = get("arguments", "");
		return arguments.length() == 0 ? new String[0] : arguments.split("\\s*,\\s*");
	}

	private String get(String key, String defaultValue) {
		return properties.getProperty("dataset." + name + "." + key, defaultValue).trim();
	}
}
