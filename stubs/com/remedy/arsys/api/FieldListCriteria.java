/*
 * Stand-in for the AR System Java API (com.remedy.arsys.api), which no registry serves.
 * Forms, fields, entries and users come from the data folder named by the system property
 * remedy.data.dir (see ARServerUser).
 */
package com.remedy.arsys.api;

/**
 * The fields of a form changed since a time; fieldType 1 asks for the data fields.
 */
public class FieldListCriteria {
	private NameID schema;
	private Timestamp changedSince;
	private int fieldType;

	public FieldListCriteria(NameID schema, Timestamp changedSince, int fieldType) {
		this.schema = schema;
		this.changedSince = changedSince;
		this.fieldType = fieldType;
	}

	public NameID getSchema() {
		return schema;
	}

	public Timestamp getChangedSince() {
		return changedSince;
	}

	public int getFieldType() {
		return fieldType;
	}
}
