/*
 * Stand-in for the AR System Java API (com.remedy.arsys.api), which no registry serves.
 * Forms, fields, entries and users come from the data folder named by the system property
 * remedy.data.dir (see ARServerUser).
 */
package com.remedy.arsys.api;

public class FieldKey {
	private NameID schema;
	private FieldID fieldID;

	public FieldKey(NameID schema, FieldID fieldID) {
		this.schema = schema;
		this.fieldID = fieldID;
	}

	public NameID getSchema() {
		return schema;
	}

	public FieldID getFieldID() {
		return fieldID;
	}
}
