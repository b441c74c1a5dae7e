/*
 * Stand-in for the AR System Java API (com.remedy.arsys.api), which no registry serves.
 * Forms, fields, entries and users come from the data folder named by the system property
 * remedy.data.dir (see ARServerUser).
 */
package com.remedy.arsys.api;

public class EntryItem {
	private FieldID fieldID;
	private Value value;

	public EntryItem(FieldID fieldID, Value value) {
		this.fieldID = fieldID;
		this.value = value;
	}

	public FieldID getFieldID() {
		return fieldID;
	}

	public Value getValue() {
		return value;
	}
}
