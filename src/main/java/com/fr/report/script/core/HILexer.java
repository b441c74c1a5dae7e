package com.fr.report.script.core;

import antlr.Token;
import antlr.TokenStreamException;

import com.fr.report.script.core.parser.FRLexer;

import java.io.Reader;

/**
 * Lexer for rewriting formula text: type 4 a cell reference, 5 a cell reference starting with
 * "&", 6 a name before "(", 7 any other text; never fails on unknown characters.
 */
public class HILexer extends FRLexer {
	public static final int CELL = 4;
	public static final int INDEX_CELL = 5;
	public static final int FUNCTION_NAME = 6;
	public static final int OTHER = 7;

	public HILexer(Reader in) {
		super(in);
	}

	public Token nextToken() throws TokenStreamException {
		Token t = super.nextToken();
		int type = t.getType();
		if (type != Token.EOF_TYPE) {
			t.setType(type == COLUMNROW ? CELL : type == INDEX ? INDEX_CELL : type == FUNCTION ? FUNCTION_NAME : OTHER);
		}
		return t;
	}

	/**
	 * Takes the unknown character as a token of its own.
	 */
	protected int unexpected() throws antlr.CharStreamException {
		if (LA(1) != EOF_CHAR) {
			consume();
		}
		return OTHER;
	}
}
