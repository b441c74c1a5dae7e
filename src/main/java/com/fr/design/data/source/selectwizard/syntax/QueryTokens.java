package com.fr.design.data.source.selectwizard.syntax;

/**
 * The pieces a select query is made of.
 */
public class QueryTokens {

	/**
	 * An item of a select list: a plain expression or a sub query.
	 */
	public interface _Expression {
	}

	/**
	 * An expression kept as its SQL text, e.g. "ORDERS.AMOUNT * 2 AS TOTAL".
	 */
	public static class DefaultExpression implements _Expression {
		private String value;

		public DefaultExpression(String value) {
			set(value);
		}

		public boolean isEmpty() {
			return value.length() == 0;
		}

		public void set(String value) {
			this.value = value == null ? "" : value.trim();
		}

		public String toString() {
			return value;
		}
	}
}
