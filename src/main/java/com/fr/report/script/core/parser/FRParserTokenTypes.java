/*
 * Token type numbers that FRLexer returns and the parser matches; FRLexer implements this
 * interface so that it can use the names unqualified.
 */
package com.fr.report.script.core.parser;

/**
 * Token types shared by FRLexer and FRParser; the numbers index FRParser._tokenNames.
 */
public interface FRParserTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	/**
	 * 4 through 25 are the only types FRLexer's rules return; HILexer reuses 4 to 7 as its own
	 * rewritten types.
	 */
	int ASK = 4;
	int COLON = 5;
	int CONOR = 6;
	int CONAND = 7;
	int RELATION = 8;
	int PLUS = 9;
	int MINUS = 10;
	int MULTI = 11;
	int DIV = 12;
	int MOD = 13;
	int POWER = 14;
	int EXCL = 15;
	int LPAREN = 16;
	int RPAREN = 17;
	int FIELD = 18;
	int COLUMNROW = 19;
	int INDEX = 20;
	int HIBERARCHY = 21;
	int STRING_LITERAL = 22;
	int NUMBER_LITERAL = 23;
	int FUNCTION = 24;
	int COMMA = 25;
	/**
	 * LETTER through WS are never returned by FRLexer's nextToken.
	 */
	int LETTER = 26;
	int ALPHA = 27;
	int DIGIT = 28;
	int INT = 29;
	int QUOT = 30;
	int EQ = 31;
	int NQ = 32;
	int NEQ = 33;
	int LTEQ = 34;
	int GTEQ = 35;
	int GT = 36;
	int LT = 37;
	int AMP = 38;
	int ABS = 39;
	int POINT = 40;
	int SEMI = 41;
	int LBRACK = 42;
	int RBRACK = 43;
	int LCURLY = 44;
	int RCURLY = 45;
	int OR = 46;
	int WS = 47;
}
