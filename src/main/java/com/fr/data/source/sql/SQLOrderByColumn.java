/*
 * Pairs a column with a sort direction for an ORDER BY list.
 */
package com.fr.data.source.sql;

import java.io.Serializable;

/**
 * An ORDER BY column, ascending or descending.
 */
public class SQLOrderByColumn implements Serializable {
	private SQLColumn column;
	private boolean ascending;

	public SQLOrderByColumn(SQLColumn column, boolean ascending) {
		this.column = column;
		this.ascending = ascending;
	}

	public String toSQLString(boolean qualify) {
		// A descending column id on table alias o, when qualified, gives o.id DESC.
		return column.toSQLString(qualify) + (ascending ? " ASC" : " DESC");
	}
}
