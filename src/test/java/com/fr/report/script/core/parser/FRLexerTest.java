/*
 * Lexes text into a line of "type:text@column" entries and compares it with the expected tokens,
 * which checks token boundaries and 1-based columns.
 */
package com.fr.report.script.core.parser;

import antlr.Token;

import java.io.StringReader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FRLexerTest {

	private static String lex(String text) throws Exception {
		FRLexer lexer = new FRLexer(new StringReader(text));
		StringBuffer sb = new StringBuffer();
		Token t;
		// The token at the end of input has null text, and that ends the loop.
		while ((t = lexer.nextToken()).getText() != null) {
			sb.append(t.getType()).append(':').append(t.getText()).append('@').append(t.getColumn()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void tokensKeepTheirSourceTextAndColumn() throws Exception {
		// No token is listed for the parenthesis at column 6; a range, a sheet reference, && and
		// an &-reference each come out as one token.
		assertEquals("24:LOG10@1 19:A1:B2@7 17:)@12 9:+@13 19:Sheet1!A1@14 7:&&@24 20:&C3@27",
				lex("LOG10(A1:B2)+Sheet1!A1 && &C3"));
		// After the ?, the range splits into A1, : and B2, while a reference carrying [...] and
		// {...} stays one token.
		assertEquals("18:x@1 4:?@2 19:A1@3 5::@5 19:B2@6 8:!=@8 22:\"a b\"@10 21:A1[B1:+1]{C1>2}@15",
				lex("x?A1:B2!=\"a b\"A1[B1:+1]{C1>2}"));
		assertEquals("18:$$page_number@1 8:<=@14 23:1.5@16", lex("$$page_number<=1.5"));
	}
}
