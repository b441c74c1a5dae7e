package com.fr.base.core;

import java.io.Serializable;

/**
 * A named object, as shown in lists and trees. Equal when name and object are equal.
 */
public class NameObject implements Serializable {
	private String name;
	private Object object;

	public NameObject(String name, Object object) {
		this.name = name;
		this.object = object;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * The text to show instead of the name; null here.
	 */
	public String getDisplayName() {
		return null;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof NameObject)) {
			return false;
		}
		NameObject other = (NameObject) obj;
		return ComparatorUtils.equals(name, other.name) && ComparatorUtils.equals(object, other.object);
	}

	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	public String toString() {
		return name;
	}
}
