/*
 * Sorts NameObjects by name through ComparatorUtils.compare: null names first, others in String
 * order.
 */
package com.fr.base.core;

import java.util.Comparator;

/**
 * Orders NameObjects by name.
 */
public class NameObjectComparator implements Comparator {
	public int compare(Object obj1, Object obj2) {
		return ComparatorUtils.compare(((NameObject) obj1).getName(), ((NameObject) obj2).getName());
	}
}
