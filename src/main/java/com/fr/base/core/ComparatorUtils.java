package com.fr.base.core;

import java.util.Date;

/**
 * Null-safe equality and ordering of cell values.
 */
public class ComparatorUtils {
	private ComparatorUtils() {
	}

	/**
	 * True when both are null, both are numbers of the same value, or they are equal.
	 */
	public static boolean equals(Object obj1, Object obj2) {
		if (obj1 == obj2) {
			return true;
		}
		if (obj1 == null || obj2 == null) {
			return false;
		}
		if (obj1 instanceof Number && obj2 instanceof Number) {
			return ((Number) obj1).doubleValue() == ((Number) obj2).doubleValue();
		}
		return obj1.equals(obj2);
	}

	/**
	 * Orders nulls first, then numbers by value (a text that reads as a number counts as one),
	 * dates by time, other comparables of one class by their order, the rest by their texts.
	 */
	public static int compare(Object obj1, Object obj2) {
		if (obj1 == null || obj2 == null) {
			return obj1 == null ? (obj2 == null ? 0 : -1) : 1;
		}
		Double num1 = toNumber(obj1);
		Double num2 = toNumber(obj2);
		if (num1 != null && num2 != null && (obj1 instanceof Number || obj2 instanceof Number)) {
			return num1.compareTo(num2);
		}
		if (obj1 instanceof Date && obj2 instanceof Date) {
			long time1 = ((Date) obj1).getTime();
			long time2 = ((Date) obj2).getTime();
			return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
		}
		if (obj1 instanceof Comparable && obj1.getClass() == obj2.getClass()) {
			return ((Comparable) obj1).compareTo(obj2);
		}
		return obj1.toString().compareTo(obj2.toString());
	}

	private static Double toNumber(Object obj) {
		if (obj instanceof Number) {
			return Double.valueOf(((Number) obj).doubleValue());
		}
		if (obj instanceof String) {
			try {
				return Double.valueOf(((String) obj).trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}
}
