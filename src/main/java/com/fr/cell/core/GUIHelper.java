package com.fr.cell.core;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers of the grid editors.
 */
public class GUIHelper {
	private static final String[] DATE_PATTERNS = {
			"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "HH:mm:ss"
	};

	private GUIHelper() {
	}

	/**
	 * Reads typed text the way a spreadsheet's "General" format does: a whole number becomes an
	 * Integer (a Long when it is too big), another number a Double, TRUE/FALSE a Boolean, a date
	 * a Date; anything else stays the String.
	 */
	public static Object convertGeneralStringAccordingToExcel(String text) {
		if (text == null) {
			return null;
		}
		String str = text.trim();
		if (str.length() == 0) {
			return text;
		}
		if (str.matches("[-+]?\\d+")) {
			try {
				long value = Long.parseLong(str.startsWith("+") ? str.substring(1) : str);
				if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
					return new Integer((int) value);
				}
				return new Long(value);
			} catch (NumberFormatException exp) {
				return new Double(str);
			}
		}
		if (str.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
			return new Double(str);
		}
		if (str.equalsIgnoreCase("true")) {
			return Boolean.TRUE;
		}
		if (str.equalsIgnoreCase("false")) {
			return Boolean.FALSE;
		}
		for (int i = 0; i < DATE_PATTERNS.length; i++) {
			SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERNS[i]);
			format.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = format.parse(str, pos);
			if (date != null && pos.getIndex() == str.length()) {
				return date;
			}
		}
		return text;
	}
}
