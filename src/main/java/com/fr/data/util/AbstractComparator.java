package com.fr.data.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Base of the comparators saved with a template; subclasses give innerCompare.
 */
public abstract class AbstractComparator implements Comparator, Serializable {

	public int compare(Object obj1, Object obj2) {
		return innerCompare(obj1, obj2);
	}

	protected abstract int innerCompare(Object obj1, Object obj2);
}
