package com.fr.base.core;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Core helpers: column letters, formula text and XML parsing.
 */
public class BaseCoreUtils {
	private BaseCoreUtils() {
	}

	/**
	 * 1 gives "A", 26 "Z", 27 "AA".
	 */
	public static String convertIntToABC(int index) {
		StringBuffer sb = new StringBuffer();
		while (index > 0) {
			int rem = (index - 1) % 26;
			sb.insert(0, (char) ('A' + rem));
			index = (index - 1) / 26;
		}
		return sb.toString();
	}

	/**
	 * "A" gives 1, "AA" 27 (letters of either case); 0 for an empty text.
	 */
	public static int convertABCToInt(String letters) {
		int index = 0;
		for (int i = 0; i < letters.length(); i++) {
			index = index * 26 + (Character.toUpperCase(letters.charAt(i)) - 'A' + 1);
		}
		return index;
	}

	/**
	 * Removes the white space of a formula, except inside quoted strings.
	 */
	public static String eraseFormulaBlank(String formula) {
		StringBuffer sb = new StringBuffer();
		char quote = 0;
		for (int i = 0; i < formula.length(); i++) {
			char ch = formula.charAt(i);
			if (quote != 0) {
				if (ch == quote) {
					quote = 0;
				}
			} else if (ch == '"' || ch == '\'') {
				quote = ch;
			} else if (Character.isWhitespace(ch)) {
				continue;
			}
			sb.append(ch);
		}
		return sb.toString();
	}

	/**
	 * Parses an XML document from the stream.
	 */
	public static Document parseXML(InputStream in) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
	}
}
