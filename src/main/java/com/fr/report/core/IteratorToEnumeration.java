/*
 * Adapts an Iterator to the Enumeration interface by forwarding each call to the wrapped iterator;
 * it keeps no state of its own.
 */
package com.fr.report.core;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * 把Iterator当作Enumeration用.
 */
public class IteratorToEnumeration implements Enumeration {
	private Iterator iterator;

	public IteratorToEnumeration(Iterator iterator) {
		this.iterator = iterator;
	}

	public boolean hasMoreElements() {
		return iterator.hasNext();
	}

	public Object nextElement() {
		return iterator.next();
	}
}
