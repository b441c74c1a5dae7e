package com.fr.data.core.define;

/**
 * Where a chart takes its data from.
 */
public interface FilterDefinition extends Cloneable {
	public Object clone() throws CloneNotSupportedException;
}
