package com.fr.base.core.util;

import java.util.LinkedHashMap;

/**
 * A map that keeps its keys in insertion order.
 */
public class ListMap extends LinkedHashMap {
	public ListMap() {
	}

	public Object clone() {
		return super.clone();
	}
}
