package com.fr.base.core;

/**
 * A physical database table, named with its display name.
 */
public class TableNameObject extends NameObject {
	private String displayName;

	public TableNameObject(String name, String displayName, Object tableData) {
		super(name, tableData);
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
