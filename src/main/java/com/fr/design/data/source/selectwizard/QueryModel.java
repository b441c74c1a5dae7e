package com.fr.design.data.source.selectwizard;

import com.fr.design.data.source.selectwizard.syntax.QueryExpression;

/**
 * The query the builder edits; its text is the SQL.
 */
public class QueryModel {
	private QueryExpression queryExpression;

	public QueryModel(QueryExpression queryExpression) {
		this.queryExpression = queryExpression;
	}

	public QueryExpression getQueryExpression() {
		return queryExpression;
	}

	public String toString() {
		return queryExpression.toString(false);
	}
}
