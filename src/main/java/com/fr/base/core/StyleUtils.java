package com.fr.base.core;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

/**
 * Helpers for cell styles.
 */
public class StyleUtils {
	private StyleUtils() {
	}

	/**
	 * The pattern of a decimal or date format; "" for null, else the format's text.
	 */
	public static String formatToPattern(Format format) {
		if (format == null) {
			return "";
		}
		if (format instanceof DecimalFormat) {
			return ((DecimalFormat) format).toPattern();
		}
		if (format instanceof SimpleDateFormat) {
			return ((SimpleDateFormat) format).toPattern();
		}
		return format.toString();
	}
}
