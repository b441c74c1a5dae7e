/*
 * Turns SQL text into a QueryModel by locating the top-level SELECT, FROM and WHERE keywords,
 * splitting the select and from sections at top-level commas, and recursing into parenthesised sub
 * selects. indexOfKeyword and split both track parenthesis depth, so keywords and commas inside
 * nested expressions are passed over; only indexOfKeyword also skips quoted text. Text without a
 * leading SELECT, with WHERE before FROM, or with a top-level JOIN, GROUP, ORDER or UNION is
 * rejected with an exception.
 */
package com.fr.design.data.source.selectwizard.syntax;

import com.fr.design.data.source.selectwizard.QueryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads "SELECT items FROM tables [WHERE condition]" into a query model. A select item in
 * parentheses holding a select becomes a sub query.
 */
public class SQLParser {

	/**
	 * A blank text gives an empty query; a text of another form throws.
	 */
	public static QueryModel toQueryModel(String sql) throws Exception {
		// Null or blank text skips parsing, so the model renders as SELECT *.
		QueryExpression queryExpression = new QueryExpression();
		if (sql != null && sql.trim().length() > 0) {
			parse(sql.trim(), queryExpression);
		}
		return new QueryModel(queryExpression);
	}

	private static void parse(String sql, QueryExpression queryExpression) throws Exception {
		int fromIndex = indexOfKeyword(sql, "FROM");
		int whereIndex = indexOfKeyword(sql, "WHERE");
		if (indexOfKeyword(sql, "SELECT") != 0 || whereIndex >= 0 && whereIndex < fromIndex
				|| indexOfKeyword(sql, "JOIN") >= 0 || indexOfKeyword(sql, "GROUP") >= 0
				|| indexOfKeyword(sql, "ORDER") >= 0 || indexOfKeyword(sql, "UNION") >= 0) {
			throw new Exception("Unsupported SQL: " + sql);
		}
		// The select items end at FROM, else at WHERE, else at the end of the text. In "SELECT a,
		// (SELECT b FROM t) FROM u" the inner FROM lies inside parentheses, so selectEnd is the
		// outer FROM.
		int selectEnd = fromIndex >= 0 ? fromIndex : whereIndex >= 0 ? whereIndex : sql.length();
		List selectItems = split(sql.substring("SELECT".length(), selectEnd));
		for (int i = 0; i < selectItems.size(); i++) {
			String item = (String) selectItems.get(i);
			// An item counts as a sub query only when it is wrapped in parentheses and its inner
			// text starts with SELECT, so "(a + b)" stays a plain expression. The recursive parse
			// applies the same rejections to the inner text.
			if (item.startsWith("(") && item.endsWith(")") && indexOfKeyword(item.substring(1).trim(), "SELECT") == 0) {
				SubQuery subQuery = new SubQuery();
				parse(item.substring(1, item.length() - 1).trim(), subQuery);
				queryExpression.getSelectList().add(subQuery);
			} else if (!"*".equals(item)) {
				queryExpression.getSelectList().add(new QueryTokens.DefaultExpression(item));
			}
		}
		if (fromIndex >= 0) {
			queryExpression.getTableList().addAll(split(sql.substring(fromIndex + "FROM".length(), whereIndex >= 0 ? whereIndex : sql.length())));
		}
		if (whereIndex >= 0) {
			queryExpression.getWhere().set(sql.substring(whereIndex + "WHERE".length()));
		}
	}

	/**
	 * Where the keyword stands as a word outside parentheses and quotes, or -1.
	 */
	private static int indexOfKeyword(String sql, String keyword) {
		// A quote flips the quoted state, and parentheses count only outside quotes. A match
		// ignores case and needs no letter or digit on either side, so the FROM in FROMAGE is not
		// found.
		int depth = 0;
		boolean quoted = false;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == '(') {
				depth++;
			} else if (!quoted && c == ')') {
				depth--;
			} else if (!quoted && depth == 0 && sql.regionMatches(true, i, keyword, 0, keyword.length())
					&& (i == 0 || !Character.isLetterOrDigit(sql.charAt(i - 1)))
					&& (i + keyword.length() == sql.length() || !Character.isLetterOrDigit(sql.charAt(i + keyword.length())))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The trimmed parts of a list between commas outside parentheses.
	 */
	private static List split(String text) {
		// Every section yields an entry, even an empty one: "a," gives "a" and "", and empty text
		// gives one empty string.
		List parts = new ArrayList();
		int depth = 0;
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (c == ',' && depth == 0) {
				parts.add(text.substring(start, i).trim());
				start = i + 1;
			}
		}
		parts.add(text.substring(start).trim());
		return parts;
	}
}
