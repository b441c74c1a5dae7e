package com.fr.data.source.sql;

import java.io.Serializable;
import java.util.Date;

/**
 * A column of a table in a query, with its display names and Java class.
 */
public class SQLColumn implements Serializable {
	private String name;
	private String displayName;
	private Class columnClass;
	private String tableName;
	private String tableDisplayName;
	private String tableAlias;

	public SQLColumn(String name, String displayName, Class columnClass, String tableName,
			String tableDisplayName, String tableAlias) {
		this.name = name;
		this.displayName = displayName;
		this.columnClass = columnClass;
		this.tableName = tableName;
		this.tableDisplayName = tableDisplayName;
		this.tableAlias = tableAlias;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName == null ? name : displayName;
	}

	public Class getColumnClass() {
		return columnClass;
	}

	public String getTableName() {
		return tableName;
	}

	public String getTableDisplayName() {
		return tableDisplayName;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	/**
	 * Whether values of this column are written quoted in SQL (text and dates).
	 */
	public boolean needQuotation() {
		return columnClass == null || String.class.equals(columnClass) || Date.class.isAssignableFrom(columnClass);
	}

	/**
	 * The column as written in SQL: qualified by the table alias (or name) when qualify is set.
	 */
	public String toSQLString(boolean qualify) {
		String table = tableAlias != null ? tableAlias : tableName;
		return qualify && table != null ? table + "." + name : name;
	}
}
