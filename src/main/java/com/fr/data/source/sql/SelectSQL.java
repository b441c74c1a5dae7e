/*
 * Collects the parts of a query in lists, in call order, and createSQLString joins them into one
 * statement. Each part's text comes from its own toSQLString or getName. The database is only
 * stored and returned here.
 */
package com.fr.data.source.sql;

import com.fr.data.impl.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a SELECT statement from columns, tables, WHERE terms, GROUP BY and ORDER BY columns.
 * Without columns it selects *, and a plain query ends with the table name.
 */
public class SelectSQL {
	private List selectColumnList = new ArrayList();
	private List tableList = new ArrayList();
	private List whereConditionList = new ArrayList();
	private List groupByColumnList = new ArrayList();
	private List orderByColumnList = new ArrayList();
	private Database database;

	public void addSelectColumn(SQLColumn column) {
		selectColumnList.add(column);
	}

	public void addSQLTable(SQLTable table) {
		tableList.add(table);
	}

	public void addWhereCondition(SQLWhereCondition whereCondition) {
		whereConditionList.add(whereCondition);
	}

	public void addGroupByColumn(SQLColumn column) {
		groupByColumnList.add(column);
	}

	public void addOrderByColumn(SQLOrderByColumn orderByColumn) {
		orderByColumnList.add(orderByColumn);
	}

	/**
	 * The database the statement runs on.
	 */
	public Database getDatabase() {
		return database;
	}

	public void setDatabase(Database database) {
		this.database = database;
	}

	public String createSQLString() {
		// Column names are prefixed with the table alias or name only when there is more than one
		// table, since a single table needs no qualifier.
		boolean qualify = tableList.size() > 1;
		StringBuffer sb = new StringBuffer("SELECT ");
		if (selectColumnList.isEmpty()) {
			sb.append("*");
		}
		for (int i = 0; i < selectColumnList.size(); i++) {
			sb.append(i > 0 ? ", " : "").append(((SQLColumn) selectColumnList.get(i)).toSQLString(qualify));
		}
		sb.append(" FROM ");
		for (int i = 0; i < tableList.size(); i++) {
			sb.append(i > 0 ? ", " : "").append(((SQLTable) tableList.get(i)).getName());
		}
		for (int i = 0; i < whereConditionList.size(); i++) {
			SQLWhereCondition wc = (SQLWhereCondition) whereConditionList.get(i);
			// The first term opens WHERE, and its own join is not written; each later term is
			// preceded by its own AND or OR. For terms on columns a and b, the second with join
			// OR, the clause reads WHERE, the term on a, OR, then the term on b.
			sb.append(i == 0 ? " WHERE " : " " + wc.joinString() + " ").append(wc.toSQLString(qualify));
		}
		for (int i = 0; i < groupByColumnList.size(); i++) {
			// GROUP BY and ORDER BY columns are comma-separated after their keyword, which appears
			// only when its list is non-empty.
			sb.append(i == 0 ? " GROUP BY " : ", ").append(((SQLColumn) groupByColumnList.get(i)).toSQLString(qualify));
		}
		for (int i = 0; i < orderByColumnList.size(); i++) {
			sb.append(i == 0 ? " ORDER BY " : ", ").append(((SQLOrderByColumn) orderByColumnList.get(i)).toSQLString(qualify));
		}
		return sb.toString();
	}
}
