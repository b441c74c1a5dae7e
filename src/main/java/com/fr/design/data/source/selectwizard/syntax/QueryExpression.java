package com.fr.design.data.source.selectwizard.syntax;

import java.util.ArrayList;
import java.util.List;

/**
 * A select query: its select items (QueryTokens._Expression), the tables it reads and a where
 * condition.
 */
public class QueryExpression {
	private List selectList = new ArrayList();
	private List tableList = new ArrayList();
	private QueryTokens.DefaultExpression where = new QueryTokens.DefaultExpression("");

	public List getSelectList() {
		return selectList;
	}

	/**
	 * The table names of the from clause.
	 */
	public List getTableList() {
		return tableList;
	}

	public QueryTokens.DefaultExpression getWhere() {
		return where;
	}

	/**
	 * The SQL text: on one line when the query is a sub query, else a clause a line.
	 */
	public String toString(boolean sub) {
		String separator = sub ? " " : "\n";
		StringBuffer sql = new StringBuffer("SELECT ");
		sql.append(selectList.isEmpty() ? "*" : join(selectList, sub));
		if (!tableList.isEmpty()) {
			sql.append(separator).append("FROM ").append(join(tableList, sub));
		}
		if (!where.isEmpty()) {
			sql.append(separator).append("WHERE ").append(where);
		}
		return sql.toString();
	}

	private static String join(List list, boolean sub) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			Object item = list.get(i);
			text.append(i == 0 ? "" : ", ").append(item instanceof QueryExpression ? ((QueryExpression) item).toString(true) : item.toString());
		}
		return text.toString();
	}

	public String toString() {
		return toString(false);
	}
}
