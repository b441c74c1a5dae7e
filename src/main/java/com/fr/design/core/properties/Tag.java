package com.fr.design.core.properties;

/**
 * A value offered in a property's drop-down, with the text shown for it.
 */
public class Tag {
	private Object value;
	private String label;

	public Tag(Object value, String label) {
		this.value = value;
		this.label = label;
	}

	public Object getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public String toString() {
		return label;
	}
}
