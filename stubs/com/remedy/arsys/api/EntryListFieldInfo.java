/*
 * Stand-in for the AR System Java API (com.remedy.arsys.api), which no registry serves.
 * Forms, fields, entries and users come from the data folder named by the system property
 * remedy.data.dir (see ARServerUser).
 */
package com.remedy.arsys.api;

/**
 * A field to retrieve in an entry list.
 */
public class EntryListFieldInfo {
	private FieldID fieldID;

	public EntryListFieldInfo(FieldID fieldID) {
		this.fieldID = fieldID;
	}

	public FieldID getFieldID() {
		return fieldID;
	}
}
