/*
 * Escapes text for an XML attribute value by walking it one char at a time and appending either
 * the char itself or its entity to a buffer.
 */
package com.fr.base.core;

/**
 * XML text helpers.
 */
public class BaseXMLUtils {
	private BaseXMLUtils() {
	}

	/**
	 * Escapes a text for an XML attribute value; null gives "".
	 */
	public static String xmlAttrEncode(String text) {
		if (text == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			switch (ch) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			// Line breaks and tabs become character references so that XML attribute normalization
			// does not turn them into spaces.
			case '\n':
				sb.append("&#10;");
				break;
			case '\r':
				sb.append("&#13;");
				break;
			case '\t':
				sb.append("&#9;");
				break;
			default:
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}
