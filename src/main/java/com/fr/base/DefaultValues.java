package com.fr.base;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * The engine-wide defaults: style, font and date formats. Each call gives a new object, so
 * callers may change what they get.
 */
public class DefaultValues {
	/**
	 * A new default cell style.
	 */
	public Style getStyle() {
		return new Style();
	}

	/**
	 * A new default font.
	 */
	public FRFont getFRFont() {
		return new FRFont("Dialog", Font.PLAIN, 12);
	}

	/**
	 * The date format "yyyy-MM-dd".
	 */
	public DateFormat getDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}

	/**
	 * The date and time format "yyyy-MM-dd HH:mm:ss".
	 */
	public DateFormat getDataTimeFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
}
