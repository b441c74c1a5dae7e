/*
 * Stand-in for the AR System Java API (com.remedy.arsys.api), which no registry serves.
 * Forms, fields, entries and users come from the data folder named by the system property
 * remedy.data.dir (see ARServerUser).
 */
package com.remedy.arsys.api;

/**
 * The forms of a type changed since a time.
 */
public class SchemaListCriteria {
	private Timestamp changedSince;

	public SchemaListCriteria(SchemaType type, boolean includeHidden, Timestamp changedSince, NameID referencedSchema, FieldID[] fieldIDs) {
		this.changedSince = changedSince;
	}

	public Timestamp getChangedSince() {
		return changedSince;
	}
}
