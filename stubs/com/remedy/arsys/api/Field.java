/*
 * Stand-in for the AR System Java API (com.remedy.arsys.api), which no registry serves.
 * Forms, fields, entries and users come from the data folder named by the system property
 * remedy.data.dir (see ARServerUser).
 */
package com.remedy.arsys.api;

public class Field {
	private NameID name;
	private FieldID fieldID;

	public Field(NameID name, FieldID fieldID) {
		this.name = name;
		this.fieldID = fieldID;
	}

	public NameID getName() {
		return name;
	}

	public FieldID getFieldID() {
		return fieldID;
	}
}
