package com.fr.report.script.core.parser;

import antlr.CharBuffer;
import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.NoViableAltForCharException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Lexer of the formula language. Token texts are the exact source characters (strings keep their
 * quotes); a FUNCTION token is a name whose "(" is consumed but left out of the text.
 * Whitespace is skipped; columns are 1-based.
 */
public class FRLexer extends CharScanner implements FRParserTokenTypes {
	/**
	 * Paren depths of the "?" still waiting for their ":"; at such a depth "A1:B2" is not a range.
	 */
	private List askDepths = new ArrayList();
	private int depth = 0;

	public FRLexer(Reader in) {
		super(new CharBuffer(in));
	}

	/**
	 * A tab counts as one column, so token columns index the raw text.
	 */
	public void tab() {
		setColumn(getColumn() + 1);
	}

	public Token nextToken() throws TokenStreamException {
		try {
			while (true) {
				resetText();
				char c = LA(1);
				if (c == EOF_CHAR) {
					uponEOF();
					return makeToken(Token.EOF_TYPE);
				}
				if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
					consume();
					if (c == '\n') {
						newline();
					}
					continue;
				}
				int type = token(c);
				Token t = makeToken(type);
				String s = getText();
				// the "(" of a function is consumed but not part of its text
				t.setText(type == FUNCTION ? s.substring(0, s.length() - 1) : s);
				return t;
			}
		} catch (RecognitionException e) {
			throw new TokenStreamRecognitionException(e);
		} catch (CharStreamException e) {
			throw new TokenStreamIOException(new java.io.IOException(e.getMessage()));
		}
	}

	private int token(char c) throws RecognitionException, CharStreamException {
		if (c == '"') {
			consume();
			while (LA(1) != '"') {
				if (LA(1) == EOF_CHAR) {
					return unexpected();
				}
				consume();
			}
			consume();
			return STRING_LITERAL;
		}
		if (isDigit(c) || (c == '.' && isDigit(LA(2)))) {
			while (isDigit(LA(1))) {
				consume();
			}
			if (LA(1) == '.') {
				consume();
				while (isDigit(LA(1))) {
					consume();
				}
			}
			return NUMBER_LITERAL;
		}
		if (isNameChar(c) || c == '$' || c == '\'') {
			return name();
		}
		if (c == '&') {
			if (LA(2) == '&') {
				return op(2, CONAND);
			}
			int n = cellLength(2);
			if (n > 0) {
				consume(n + 1);
				return INDEX;
			}
			return unexpected();
		}
		switch (c) {
		case '?':
			askDepths.add(new Integer(depth));
			return op(1, ASK);
		case ':':
			if (!askDepths.isEmpty()) {
				askDepths.remove(askDepths.size() - 1);
			}
			return op(1, COLON);
		case '|':
			return LA(2) == '|' ? op(2, CONOR) : unexpected();
		case '+':
			return op(1, PLUS);
		case '-':
			return op(1, MINUS);
		case '*':
			return op(1, MULTI);
		case '/':
			return op(1, DIV);
		case '%':
			return op(1, MOD);
		case '^':
			return op(1, POWER);
		case ',':
			return op(1, COMMA);
		case '(':
			depth++;
			return op(1, LPAREN);
		case ')':
			depth--;
			return op(1, RPAREN);
		case '!':
			return LA(2) == '=' ? op(2, RELATION) : op(1, EXCL);
		case '=':
			return op(LA(2) == '=' ? 2 : 1, RELATION);
		case '<':
			return op(LA(2) == '=' || LA(2) == '>' ? 2 : 1, RELATION);
		case '>':
			return op(LA(2) == '=' ? 2 : 1, RELATION);
		default:
			return unexpected();
		}
	}

	/**
	 * A name: function (before "("), cell reference or range (optionally sheet-qualified, or with
	 * a location part "[...]" and filter "{...}"), or a field ($param, column name, true...).
	 */
	private int name() throws RecognitionException, CharStreamException {
		int n = cellLength(1);
		if (n > 0) {
			consume(n);
			if (LA(1) == '[') {
				consumeBlock(']');
				if (LA(1) == '{') {
					consumeBlock('}');
				}
				return HIBERARCHY;
			}
			// a ":" answering a pending "?" at this depth separates, it does not make a range
			boolean asked = !askDepths.isEmpty()
					&& ((Integer) askDepths.get(askDepths.size() - 1)).intValue() == depth;
			while (LA(1) == ':' && !asked && (n = cellLength(2)) > 0) {
				consume(n + 1);
			}
			return COLUMNROW;
		}
		if (LA(1) == '\'') {
			return unexpected();
		}
		int i = 1;
		while (LA(i) == '$') {
			i++;
		}
		while (isNameChar(LA(i))) {
			i++;
		}
		int j = i;
		while (LA(j) == ' ' || LA(j) == '\t') {
			j++;
		}
		int k = summaryLength(i);
		if (k > 0) {
			consume(i - 1 + k);
			return FIELD;
		}
		if (LA(j) == '(' && LA(1) != '$') {
			consume(j);
			depth++;
			return FUNCTION;
		}
		consume(i - 1);
		return FIELD;
	}

	/**
	 * Length of a summary name's suffix "(Page)" or "(G:column)" at LA(i), or 0 if none: the group
	 * engine sets SumOfAmount(Page) and SumOfAmount(G:Region) as variables (DefaultFunctionRender).
	 */
	private int summaryLength(int i) throws CharStreamException {
		if (LA(i) != '(') {
			return 0;
		}
		int j = i + 1;
		if (LA(j) == 'G' && LA(j + 1) == ':') {
			j += 2;
			while (isNameChar(LA(j))) {
				j++;
			}
		} else if (LA(j) == 'P' && LA(j + 1) == 'a' && LA(j + 2) == 'g' && LA(j + 3) == 'e') {
			j += 4;
		}
		return j > i + 1 && LA(j) == ')' ? j - i + 1 : 0;
	}

	/**
	 * Length of the cell reference ([sheet!]letters digits) starting at LA(i), or 0 if none.
	 */
	private int cellLength(int i) throws CharStreamException {
		int start = i;
		if (LA(i) == '\'') {
			i++;
			while (LA(i) != '\'' && LA(i) != EOF_CHAR) {
				i++;
			}
			if (LA(i) != '\'' || LA(i + 1) != '!') {
				return 0;
			}
			i += 2;
		} else {
			int k = i;
			while (isNameChar(LA(k))) {
				k++;
			}
			if (k > i && LA(k) == '!' && LA(k + 1) != '=') {
				i = k + 1;
			}
		}
		int letters = i;
		while (isCellLetter(LA(i))) {
			i++;
		}
		int digits = i;
		while (isDigit(LA(i))) {
			i++;
		}
		int j = i;
		while (LA(j) == ' ' || LA(j) == '\t') {
			j++;
		}
		// the reference ends where the name ends; a function name is no cell
		if (i == digits || digits == letters || isNameChar(LA(i)) || LA(j) == '(') {
			return 0;
		}
		return i - start;
	}

	private void consumeBlock(char close) throws RecognitionException, CharStreamException {
		while (LA(1) != close) {
			if (LA(1) == EOF_CHAR) {
				unexpected();
				return;
			}
			consume();
		}
		consume();
	}

	private int op(int length, int type) throws CharStreamException {
		consume(length);
		return type;
	}

	private void consume(int n) throws CharStreamException {
		for (int i = 0; i < n; i++) {
			consume();
		}
	}

	/**
	 * Called on a character no rule takes; throws here, subclasses may take it instead.
	 */
	protected int unexpected() throws RecognitionException, CharStreamException {
		throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	private static boolean isCellLetter(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_';
	}

	private static boolean isNameChar(char c) {
		return c != EOF_CHAR && (Character.isLetterOrDigit(c) || c == '_');
	}
}
