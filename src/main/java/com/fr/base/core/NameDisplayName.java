package com.fr.base.core;

/**
 * A name with an optional display name; shows the display name, or else the name.
 */
public class NameDisplayName {
	private String name;
	private String displayName;

	public NameDisplayName(String name) {
		this.name = name;
	}

	public NameDisplayName(String name, String displayName) {
		this.name = name;
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return displayName == null || displayName.length() == 0 ? name : displayName;
	}
}
