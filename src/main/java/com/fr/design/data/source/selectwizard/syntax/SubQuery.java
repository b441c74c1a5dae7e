/*
 * Renders the inherited query text inside parentheses so the query can stand as a nested
 * expression.
 */
package com.fr.design.data.source.selectwizard.syntax;

public class SubQuery extends QueryExpression implements QueryTokens._Expression {

	public String toString(boolean sub) {
		return "( "+  super.toString(sub)  +" )";
	}
	
}
