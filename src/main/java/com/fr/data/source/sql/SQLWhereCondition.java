package com.fr.data.source.sql;

import com.fr.data.condition.JoinCondition;
import com.fr.data.core.Compare;

import java.io.Serializable;

/**
 * One WHERE term "column op value", joined to the terms before it by AND / OR
 * (JoinCondition.AND, JoinCondition.OR).
 */
public class SQLWhereCondition implements Serializable {
	private int join;
	private SQLColumn column;
	private Compare compare;

	public SQLWhereCondition(int join, SQLColumn column, Compare compare) {
		this.join = join;
		this.column = column;
		this.compare = compare;
	}

	public int getJoin() {
		return join;
	}

	public SQLColumn getColumn() {
		return column;
	}

	public Compare getCompare() {
		return compare;
	}

	public String toSQLString(boolean qualify) {
		return column.toSQLString(qualify) + " " + compare.toSQLString(column.needQuotation());
	}

	public String joinString() {
		return join == JoinCondition.OR ? "OR" : "AND";
	}
}
