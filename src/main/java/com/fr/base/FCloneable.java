package com.fr.base;

/**
 * An object with a public clone.
 */
public interface FCloneable extends Cloneable {
	public Object clone() throws CloneNotSupportedException;
}
