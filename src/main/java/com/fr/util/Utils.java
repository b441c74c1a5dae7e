package com.fr.util;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Text, stream and file helpers.
 */
public class Utils {
	private Utils() {
	}

	/**
	 * Splits at every sep; a text without sep gives one element, null gives none.
	 */
	public static String[] splitString(String text, char sep) {
		return splitString(text, String.valueOf(sep));
	}

	/**
	 * Splits at every occurrence of sep, keeping empty parts.
	 */
	public static String[] splitString(String text, String sep) {
		if (text == null) {
			return new String[0];
		}
		if (sep == null || sep.length() == 0) {
			return new String[] { text };
		}
		List parts = new ArrayList();
		int start = 0;
		int index;
		while ((index = text.indexOf(sep, start)) != -1) {
			parts.add(text.substring(start, index));
			start = index + sep.length();
		}
		parts.add(text.substring(start));
		return (String[]) parts.toArray(new String[parts.size()]);
	}

	/**
	 * Splits and parses ints; any part that is not a number gives an empty array.
	 */
	public static int[] splitStringToIntArray(String text, String sep) {
		String[] parts = splitString(text, sep);
		int[] values = new int[parts.length];
		try {
			for (int i = 0; i < parts.length; i++) {
				values[i] = Integer.parseInt(parts[i].trim());
			}
		} catch (NumberFormatException e) {
			return new int[0];
		}
		return values;
	}

	/**
	 * Replaces every occurrence of from (plain text) with to.
	 */
	public static String replaceAllString(String text, String from, String to) {
		if (text == null || from == null || from.length() == 0) {
			return text;
		}
		StringBuffer sb = new StringBuffer();
		int start = 0;
		int index;
		while ((index = text.indexOf(from, start)) != -1) {
			sb.append(text.substring(start, index)).append(to);
			start = index + from.length();
		}
		sb.append(text.substring(start));
		return sb.toString();
	}

	/**
	 * Copies all characters of the reader to the writer.
	 */
	public static void copyCharTo(Reader reader, Writer writer) throws IOException {
		char[] buf = new char[4096];
		int len;
		while ((len = reader.read(buf)) != -1) {
			writer.write(buf, 0, len);
		}
		writer.flush();
	}

	/**
	 * Copies all bytes of the input to the output.
	 */
	public static void copyBinaryTo(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		out.flush();
	}

	/**
	 * Makes the directory and its parents when missing.
	 */
	public static void mkdirs(File dir) {
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * The CSS form of a colour: "rgb(r,g,b)".
	 */
	public static String javaColorToCSSColor(Color color) {
		if (color == null) {
			return "transparent";
		}
		return "rgb(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ")";
	}
}
